/*
 * Runs a voice-driven idiom chain screen. On view creation it asks for the record-audio
 * permission; once that is granted, it starts audio recording on the hosting MainActivity and
 * requests a speech session for the game through MikaViewModel. A pass count from IdiomViewModel
 * is collected for the view's lifetime and shown as text. Exit or do-not-play voice intents speak
 * an acknowledgement and pop the back stack. Teardown cancels speech and sessions, resets the
 * count, then sends a session-close request off the main thread.
 */
package com.lorretix.apps.mika.page.idiom

import aiui.config.Semantic
import android.Manifest
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.chat.SessionCloseRequest
import app.http2.BaseRequest
import app.http2.ResponseCallback
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentIdiomChainBinding
import com.lorretix.apps.mika.page.MainActivity
import com.lorretix.apps.mika.page.idiom.viewmodel.IdiomViewModel
import com.lorretix.apps.mika.page.mika.skill.impl.PageCmdSkill
import com.lorretix.apps.mika.page.mika.viewmodel.MikaViewModel
import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.ApiThrowable
import com.lorretix.business.kotlin.extension.viewBinding
import com.lorretix.speech.AIUIManager
import com.hjq.permissions.XXPermissions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import ui.viewmodel.ViewModelHelper
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class IdiomChainFragment : MikaBaseFragment(R.layout.mk_fragment_idiom_chain),
    PageCmdSkill.PageIntent.ExitHandler, PageCmdSkill.PageIntent.DoNotPlayHandler {

    private val TAG = "IdiomChainFragment"

    /**
     * Cleared in onViewCreated and set in onDestroyView; stopVoiceRecognition checks it so a
     * permission result that arrives after teardown starts nothing.
     */
    var hasEnded = false

    private val binding by viewBinding(MkFragmentIdiomChainBinding::bind)

    private fun requestRecordPermission() {
        // 申请录音权限
        XXPermissions.with(this)
            .permission(
                Manifest.permission.RECORD_AUDIO
            ).request { p, _ ->
                if (p.contains(Manifest.permission.RECORD_AUDIO)) {
                    // Recording starts only when the host is MainActivity, but the session request
                    // below runs either way.
                    if (requireActivityOrThrow() is MainActivity) {
                        (requireActivityOrThrow() as MainActivity).startRecordAudio()
                    }
                    // Reached only when RECORD_AUDIO is in the granted list; a denial leaves no
                    // session requested.
                    stopVoiceRecognition()
                }
            }
    }

    // Shared with the activity through the application's ViewModelStore
    private val mikaViewModel by ViewModelHelper.fragmentViewModels(
        this,
        MikaViewModel::class,
        { (requireActivity().applicationContext as ViewModelStoreOwner).viewModelStore },
        { (requireActivity().applicationContext as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory }
    )

    private fun stopVoiceRecognition() {
        if (hasEnded) return
        AIUIManager.getInstance().setExit(false)
        // TAG is passed as the wakeup source, after exit is set to false on the shared manager.
        AIUIManager.getInstance().wakeup(TAG)
        mikaViewModel.hideBubbleCustom()
        // The session shares the application-scoped MikaViewModel, so onDestroyView must cancel it
        // explicitly.
        mikaViewModel.requestSessions("成语接龙")
    }

    // 成语接龙相关内容
    private val idiomViewModel by viewModels<IdiomViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hasEnded = false
        requestRecordPermission()
        observeCount()
        idiomViewModel.loadPassTimes()
    }

    private fun observeCount() {
        // Scoped to the view lifecycle, so collection stops at onDestroyView, before the binding
        // used by updateCount is released.
        viewLifecycleOwner.lifecycleScope.launch {
            idiomViewModel.passTimes.collect { count ->
                updateCount(count)
            }
        }
    }

    private fun updateCount(count: Int) {
        binding.mkIdiomChainCountText.text = count.toString()
    }

    private fun dismissWithAck() {
        mikaViewModel.speakBubble("好的")
        findNavController().popBackStack()
    }

    /**
     * Returning true marks the intent as handled by this page.
     */
    override suspend fun handleExit(semantic: Semantic, text: String): Boolean {
        dismissWithAck()
        return true
    }

    /**
     * Shares the exit path, so either intent speaks the acknowledgement and leaves the page.
     */
    override suspend fun handleDoNotPlay(semantic: Semantic, text: String): Boolean {
        dismissWithAck()
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Set first so any permission callback still in flight becomes a no-op.
        hasEnded = true
        AIUIManager.getInstance().cancelTTS()
        mikaViewModel.hideBubbleCustom()
        mikaViewModel.cancelAllSession()
        // The count lives in the shared view model and would otherwise carry over to other
        // screens.
        mikaViewModel.setCount(0)
        // Uses the fragment's lifecycleScope because the view's scope is ending, and IO keeps the
        // network call off the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val request = SessionCloseRequest()
                // Turns the callback into a suspend call; onError resumes with ApiThrowable, which
                // the catch below only prints, and the returned request is not used.
                suspendCoroutine<BaseRequest?> { cont ->
                    request.executeNetwork(object : ResponseCallback<BaseRequest> {
                        override fun onResponse(baseRequest: BaseRequest?, jSONObject: JSONObject?) {
                            cont.resume(baseRequest)
                        }

                        override fun onError(baseRequest: BaseRequest?) {
                            cont.resumeWithException(ApiThrowable(baseRequest!!.detail, baseRequest))
                        }

                    })
                }
            }  catch (t: Throwable) {
                t.printStackTrace()
            }

        }
    }
}
