/*
 * Handles the end of the 4-second ambient test take. On success it sends the test file path to the
 * ViewModel's natural check and hides the loading overlay in that check's callback. On error it
 * hides the overlay at once. Both paths release the test recorder.
 */
package com.lorretix.apps.mika.page.ai.activity

import android.view.View
import app.logging.LogHelper
import app.upload2.ResponseCallback
import com.lorretix.apps.mika.page.ai.record.Recorder

class PauseResultListener(
    private val fragment: AIRecordVoiceFragment,
    private val path: String,
    private val recorder: Recorder
) : ResponseCallback {
    override fun onSuccess(result: String?) {
        LogHelper.logMessage(AIRecordVoiceFragment.TAG, "暂停")
        fragment.viewModel.requestCheckNatural(path) {
            fragment.loadingView.visibility = View.GONE
            fragment.loadingLottie.cancelAnimation()
        }
        recorder.release()
    }

    override fun onError(e: Exception?) {
        fragment.loadingView.visibility = View.GONE
        fragment.loadingLottie.cancelAnimation()
        recorder.release()
    }
}
