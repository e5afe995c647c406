// Stand-in for the SkyWebRTC video-call library's CallSession (com.dds.skywebrtc, not served): one
// outgoing call. There is no media engine: the far end answers after ANSWER_DELAY_MS and its video
// is a renderer showing a generated picture. Callbacks run on the main looper.
package com.dds.skywebrtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.webrtc.SurfaceViewRenderer;

public class CallSession {
    public static final long ANSWER_DELAY_MS = 1000;

    public interface CallSessionCallback {
        void didCallEndWithReason(EnumType.CallEndReason reason);

        void didChangeState(EnumType.CallState state);

        void didChangeMode(EnumType.MediaMode mode);

        void didCreateLocalVideoTrack();

        void didReceiveRemoteVideoTrack(String userId);

        void didUserLeave(String userId);

        void didError(String error);

        void didDisconnected(String userId);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String targetId;
    private final EnumType.MediaMode mode;
    private CallSessionCallback callback;
    private EnumType.CallState state = EnumType.CallState.Outgoing;
    private long startTime;
    private boolean engineReleased;
    private SurfaceViewRenderer remoteRenderer;

    CallSession(Context context, String targetId, EnumType.MediaMode mode) {
        this.context = context.getApplicationContext();
        this.targetId = targetId;
        this.mode = mode;
        handler.postDelayed(this::answered, ANSWER_DELAY_MS);
    }

    private void answered() {
        if (state != EnumType.CallState.Outgoing) return;
        state = EnumType.CallState.Connected;
        startTime = System.currentTimeMillis();
        // Only didChangeState, didReceiveRemoteVideoTrack and didCallEndWithReason are ever called
        // in this stub, and a callback set after the answer misses the first two; the library also
        // reports local video, mode changes, users leaving, errors and disconnects.
        if (callback != null) {
            callback.didChangeState(state);
            callback.didReceiveRemoteVideoTrack(targetId);
        }
    }

    public void setSessionCallback(CallSessionCallback callback) {
        this.callback = callback;
    }

    public EnumType.CallState getState() {
        return state;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isEngineReleased() {
        return engineReleased;
    }

    public EnumType.MediaMode getMediaMode() {
        return mode;
    }

    /** The far end's video, once connected; null before. */
    public View setupRemoteVideo(String userId, boolean isOverlay) {
        if (state != EnumType.CallState.Connected) return null;
        if (remoteRenderer == null) {
            remoteRenderer = new SurfaceViewRenderer(context);
        }
        return remoteRenderer;
    }

    void end(EnumType.CallEndReason reason) {
        handler.removeCallbacksAndMessages(null);
        if (engineReleased) return;
        engineReleased = true;
        state = EnumType.CallState.Idle;
        CallSessionCallback cb = callback;
        if (cb != null) {
            handler.post(() -> {
                cb.didChangeState(EnumType.CallState.Idle);
                cb.didCallEndWithReason(reason);
            });
        }
    }
}
