// Stand-in for the iFlytek CAE wake-up engine (vendor SDK with native code, not served). A plain
// single-microphone engine: audio written to it is handed back unchanged as the audio for
// recognition, and a wake-up is reported when triggerWakeup is called (no keyword spotting here).
package com.iflytek.iflyos.cae;

public final class CAE {
    private static ICAEListener listener;
    private static String resPath;
    private static int logLevel;

    private CAE() {
    }

    public static void loadLib() {
        // No native library in the stand-in.
    }

    /** Returns 0 on success, 10107 (invalid argument) without a listener. */
    public static int CAENew(String sn, String res, ICAEListener cb) {
        if (cb == null) return 10107;
        listener = cb;
        resPath = res;
        return 0;
    }

    public static int CAEAudioWrite(byte[] audio, int len) {
        ICAEListener l = listener;
        if (l == null) return 10108;
        l.onAudioCallback(audio, len);
        return 0;
    }

    public static void CAESetShowLog(int level) {
        logLevel = level;
    }

    public static void CAEDestory() {
        listener = null;
        resPath = null;
    }

    /** Reports a wake-up for keyword with the given score, as the engine does when it hears it. */
    public static boolean triggerWakeup(String keyword, int score) {
        ICAEListener l = listener;
        if (l == null) return false;
        l.onWakeup("{\"ivw\":{\"start_ms\":0,\"end_ms\":800,\"physical\":0,\"score\":" + score
                + ",\"angle\":0,\"keyword\":\"" + keyword + "\"}}");
        return true;
    }
}
