/*
 * Callback contract for code that handles AIUIEvent objects.
 */
package com.lorretix.speech.event;

import com.iflytek.aiui.AIUIEvent;

public interface AiuiEventListener {

    void onEvent(AIUIEvent event);

}
