/*
 * Exposes a Boolean event flow with no replay and no buffer, so emit waits for current collectors,
 * and values sent before anyone collects are lost.
 */
package com.lorretix.apps.mika.page.test;

import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

public final class TestViewModel extends ViewModel {

    private final MutableSharedFlow<Boolean> eventFlow = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);

    public final MutableSharedFlow<Boolean> getEventFlow() {
        return eventFlow;
    }
}
