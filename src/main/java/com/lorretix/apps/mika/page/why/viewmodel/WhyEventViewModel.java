package com.lorretix.apps.mika.page.why.viewmodel;

import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

public final class WhyEventViewModel extends ViewModel {
    /**
     * Exposed as mutable, so any holder of this view model can both emit and collect.
     */
    private final MutableSharedFlow events = SharedFlowKt.b(0, 0, null, 7, null);

    public final MutableSharedFlow getEvents() {
        return this.events;
    }
}
