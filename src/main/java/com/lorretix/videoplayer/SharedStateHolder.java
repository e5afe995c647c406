package com.lorretix.videoplayer;

import callback.ErrorCallback;

public final class SharedStateHolder {
    public static final SharedStateHolder INSTANCE = new SharedStateHolder();
    /**
     * Process-wide reference: the last setState wins, and it is null until set.
     */
    private static ErrorCallback state;

    private SharedStateHolder() {

    }

    public static final ErrorCallback getState() {
        return state;
    }

    public static final void setState(ErrorCallback protectedStateProvider) {
        state = protectedStateProvider;
    }
}
