/*
 * A timer task that ends the current take by calling finishRecording on the fragment.
 */
package com.lorretix.apps.mika.page.ai.activity

import java.util.TimerTask

class AutoStopTask(private val fragment: AIRecordVoiceFragment) : TimerTask() {
    override fun run() {
        fragment.finishRecording()
    }
}
