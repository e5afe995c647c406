// Stand-in for the SkyWebRTC video-call library's SkyEngineKit (com.dds.skywebrtc, not served):
// holds the one current call session (see CallSession for what the stand-in does).
package com.dds.skywebrtc;

import android.content.Context;

public class SkyEngineKit {
    private static final SkyEngineKit INSTANCE = new SkyEngineKit();
    private CallSession currentSession;
    private CallSession.CallSessionCallback sessionCallback;

    public static SkyEngineKit Instance() {
        return INSTANCE;
    }

    /** Starts a call to targetId; false while another call is going on or without a target. */
    public boolean startOutCall(Context context, String inviteId, String targetId, EnumType.MediaMode mode) {
        if (targetId == null || (currentSession != null && !currentSession.isEngineReleased())) {
            return false;
        }
        currentSession = new CallSession(context, targetId, mode);
        currentSession.setSessionCallback(sessionCallback);
        return true;
    }

    public CallSession getCurrentSession() {
        return currentSession;
    }

    public void setSessionCallback(CallSession.CallSessionCallback callback) {
        sessionCallback = callback;
        if (currentSession != null) currentSession.setSessionCallback(callback);
    }

    public void endCall() {
        if (currentSession != null) {
            currentSession.end(EnumType.CallEndReason.Hangup);
        }
    }
}
