// Stand-in for the iFlytek AIUI SDK's AIUIListener (vendor SDK, not served).
package com.iflytek.aiui;

public interface AIUIListener {
    void onEvent(AIUIEvent event);
}
