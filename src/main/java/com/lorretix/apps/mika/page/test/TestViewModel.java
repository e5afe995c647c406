package com.lorretix.apps.mika.page.test;

import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.flow.b1_2;
import kotlinx.coroutines.flow.v0_2;

public final class TestViewModel extends ViewModel {

    /**
     * Built once per ViewModel, so every caller shares this one flow.
     */
    private final v0_2 eventFlow = b1_2.b(0, 0, null, 7, null);

    public final v0_2 getEventFlow() {
        return eventFlow;
    }
}
