// Stand-in for the SkyWebRTC video-call library's EnumType (com.dds.skywebrtc, not served).
package com.dds.skywebrtc;

public class EnumType {
    public enum CallState { Idle, Outgoing, Incoming, Connecting, Connected }

    public enum CallEndReason {
        Busy, SignalError, RemoteSignalError, Hangup, MediaError, RemoteHangup, OpenCameraFailure,
        Timeout, AcceptByOtherClient
    }

    public enum MediaMode { Video_Only, Audio_Only, Video_Audio }
}
