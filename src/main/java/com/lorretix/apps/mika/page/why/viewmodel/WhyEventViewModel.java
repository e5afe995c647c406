/*
 * Holds a single shared flow of integer triples that any holder of this ViewModel can emit to and
 * collect from.
 */
package com.lorretix.apps.mika.page.why.viewmodel;

import androidx.lifecycle.ViewModel;

import kotlin.Triple;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

public final class WhyEventViewModel extends ViewModel {
    /**
     * With no replay and no extra buffer, emit suspends until every current collector has taken
     * the value. A value emitted while there are no collectors is dropped.
     */
    private final MutableSharedFlow<Triple<Integer, Integer, Integer>> events = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);

    public final MutableSharedFlow<Triple<Integer, Integer, Integer>> getEvents() {
        return this.events;
    }
}
