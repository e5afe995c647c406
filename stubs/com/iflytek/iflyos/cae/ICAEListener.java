// Stand-in for the iFlytek CAE wake-up SDK's ICAEListener (vendor SDK, not served).
package com.iflytek.iflyos.cae;

public interface ICAEListener {
    void onAudioCallback(byte[] audio, int len);

    void onIvwAudioCallback(byte[] audio, int len);

    void onWakeup(String message);
}
