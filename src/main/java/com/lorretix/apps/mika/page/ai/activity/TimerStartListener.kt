/*
 * When a take starts, it installs a fresh Timer that calls finishRecording after 14.5 seconds and
 * switches the bottom bar to the recording state.
 */
package com.lorretix.apps.mika.page.ai.activity

import app.upload2.RecordStartCallback
import com.lorretix.apps.mika.page.ai.widget.AIControlBottomBar
import java.util.Timer

class TimerStartListener(private val fragment: AIRecordVoiceFragment) : RecordStartCallback {
    override fun onStart() {
        fragment.pollTimer = Timer()
        //14.5秒超时
        fragment.pollTimer.schedule(AutoStopTask(fragment), 14500L)
        fragment.viewModel.setBottomState(AIControlBottomBar.STATE_RECORDING)
    }
}
