/*
 * Runs the screen for an outgoing call to a device. It starts the call with the "unique_id"
 * argument, then turns DeviceCallViewModel's flows into UI changes: the outgoing or connected
 * look, the remote video view, and an exit with a toast when the call ends. Once connected, the
 * user can flip the card's aspect ratio and capture a remote frame, which goes to the
 * application-scoped UploadViewModel. Its result events come back as toasts. The screen is kept on
 * while the view exists, and onDestroyView undoes that together with the timer, the video view and
 * the engine's session callback.
 */
package com.lorretix.apps.mika.page.gear

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.fragment.app.viewModels
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentGearDeviceCallBinding
import com.lorretix.apps.mika.page.gear.viewmodel.DeviceCallViewModel
import com.lorretix.apps.mika.publish.UploadViewModel
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.design.dialog.BAFDAlertDialog
import com.lorretix.baf.util.net.BAFNetStateUtil
import com.lorretix.baf.webrtc.BAFWebRTCManager
import com.lorretix.business.kotlin.extension.viewBinding
import com.dds.skywebrtc.EnumType
import kotlinx.coroutines.launch
import org.webrtc.EglRenderer
import org.webrtc.SurfaceViewRenderer
import app.click.DebouncedClickListener
import app.event.AppContextUtil
import app.event.DateUtil
import ui.viewmodel.ViewModelHelper
import toast.ToastUtils
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The switch, capture and disconnect views all route here through onClick, each wrapped in a
 * DebouncedClickListener; the left action button has its own handler instead.
 */
class DeviceCallFragment : MikaBaseFragment(R.layout.mk_fragment_gear_device_call), View.OnClickListener {

    private val binding by viewBinding { MkFragmentGearDeviceCallBinding.bind(it) }

    private val callViewModel by viewModels<DeviceCallViewModel>()

    // Application-scoped: store and factory come from the application context
    private val uploadViewModel: UploadViewModel by ViewModelHelper.fragmentViewModels(
        this,
        UploadViewModel::class,
        { (requireActivity().applicationContext as ViewModelStoreOwner).viewModelStore },
        { (requireActivity().applicationContext as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory }
    )

    /**
     * Set only by setupRemoteVideo when the engine returns a SurfaceViewRenderer; while null,
     * captureImage does nothing.
     */
    private var remoteRenderer: SurfaceViewRenderer? = null

    /**
     * Has minute resolution, so the date text only visibly changes once a minute even though it is
     * rewritten on every chronometer tick.
     */
    private val timeFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())

    /**
     * True while the card is at 4:3. It is flipped only when the switch animation ends, not when
     * it starts.
     */
    private var horizontal: Boolean = true

    /**
     * Kept so toggleOrientation can ignore taps while an animation is still running.
     */
    private var switchAnimator: Animator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called from onCreate rather than onViewCreated, so it runs on fragment creation and not
        // again when only the view is rebuilt; a missing argument is passed through as null.
        callViewModel.startOutCall(arguments?.getString("unique_id"))
    }

    override fun onDestroyView() {
        binding.mkGearCallVideoContainer.removeAllViews()
        binding.mkGearCallTimeDuration.stop()
        // Clears the keep-screen-on flag that onViewCreated sets.
        requireActivityOrThrow().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onDestroyView()
        BAFWebRTCManager.getSkyEngine().setSessionCallback(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners and flow collectors are registered before startWaiting and initState are asked
        // to run.
        requireActivityOrThrow().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        bindClickListeners()
        registerListeners()
        callViewModel.startWaiting()
        callViewModel.initState()
    }

    private fun bindClickListeners() {
        binding.mkGearCallActionLayout.setLeftClick(this::onLeftActionClick)
        binding.mkGearCallSwitchLayout.setOnClickListener(DebouncedClickListener(this))
        binding.mkGearCallCaptureLayout.setOnClickListener(DebouncedClickListener(this))
        binding.mkGearCallDisconnectButton.setOnClickListener(DebouncedClickListener(this))
    }

    private fun onLeftActionClick(v: View) {
        // Ends the call with no confirmation, unlike the disconnect button in onClick.
        endCall()
    }

    private fun registerListeners() {
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Back presses become a click on the action layout's leftIvBtn. The callback
                    // is tied to viewLifecycleOwner, so it goes away with the view.
                    binding.mkGearCallActionLayout.leftIvBtn.performClick()
                }
            })
        binding.mkGearCallTimeDuration.setOnChronometerTickListener { timeUpdate() }
        viewLifecycleOwner.lifecycleScope.launch {
            callViewModel.initialStateFlow.collect { handleCallState(it) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            callViewModel.callStateFlow.collect {
                // Only Connected is handled here; other values from this flow are ignored, because
                // exits come from initialStateFlow and endReasonFlow.
                if (it == EnumType.CallState.Connected) {
                    showConnected()
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            callViewModel.remoteUserFlow.collect { uid -> setupRemoteVideo(uid) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            callViewModel.endReasonFlow.collect { showCallEndReason(it) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            uploadViewModel.events.collect { event ->
                if (event.isSuccess) {
                    ToastUtils.show(AppContextUtil.getAppContext(), "已发布至Mika相册")
                } else {
                    ToastUtils.show(
                        AppContextUtil.getAppContext(),
                        event.msg ?: "保存照片失败"
                    )
                }
            }
        }
    }

    private fun timeUpdate() {
        binding.mkGearCallTimeDate.text = DateUtil.format(timeFormat, System.currentTimeMillis())
    }

    private fun showConnected() {
        // Marks the call as live, enables switching and capture, and lets updateCallTimer resume
        // counting from the session's start.
        binding.mkGearCallTimeState.setBackgroundResource(R.drawable.mk_oval_24f361)
        binding.mkGearCallTimeDate.text =
            DateUtil.format(timeFormat, System.currentTimeMillis())
        binding.mkGearCallSwitchLayout.isEnabled = true
        binding.mkGearCallCaptureLayout.isEnabled = true
        ToastUtils.show(
            AppContextUtil.getAppContext(),
            R.string.mk_gear_scan_connected
        )
        updateCallTimer()
    }

    private fun showOutgoing() {
        // Disables switching and capture. updateCallTimer resets the chronometer to zero here
        // unless the session already reports Connected.
        binding.mkGearCallTimeState.setBackgroundResource(R.drawable.mk_oval_66ffffff)
        binding.mkGearCallTimeDate.text =
            DateUtil.format(timeFormat, System.currentTimeMillis())
        binding.mkGearCallSwitchLayout.isEnabled = false
        binding.mkGearCallCaptureLayout.isEnabled = false
        updateCallTimer()
    }


    private fun setupRemoteVideo(uid: String?) {
        try {
            val surfaceView: View? =
                BAFWebRTCManager.getSkyEngine().currentSession.setupRemoteVideo(uid, false)
            if (surfaceView is SurfaceViewRenderer) {
                // The container is emptied first, so at most one remote view is shown.
                binding.mkGearCallVideoContainer.removeAllViews()
                val parent: Any? = surfaceView.getParent()
                // A View can have only one parent, and addView throws if the renderer is still
                // attached elsewhere, so it is detached first.
                if (parent is ViewGroup) {
                    parent.removeView(surfaceView)
                }
                surfaceView.setEnableHardwareScaler(true)
                // If the engine returns anything other than a SurfaceViewRenderer, nothing is
                // added and the previous remoteRenderer stays.
                remoteRenderer = surfaceView
                binding.mkGearCallVideoContainer.addView(
                    surfaceView, FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
            }
        } catch (t: Throwable) {
            // Any failure is only printed. If it happens after removeAllViews, the container is
            // left empty.
            t.printStackTrace()
        }
    }

    private fun updateCallTimer() {
        val session = BAFWebRTCManager.getSkyEngine().currentSession
        if (session != null && session.state == EnumType.CallState.Connected) {
            // Continue counting from the session's start time
            val pastTime: Long = System.currentTimeMillis() - session.startTime
            // Example: if the session started 90,000 ms ago by wall clock, base becomes
            // elapsedRealtime minus 90,000 and the chronometer shows 01:30. This treats
            // session.startTime as System.currentTimeMillis-based.
            binding.mkGearCallTimeDuration.base = SystemClock.elapsedRealtime() - pastTime
            binding.mkGearCallTimeDuration.start()
        } else {
            binding.mkGearCallTimeDuration.stop()
            // Not connected: the chronometer is stopped and its base set to now, so it reads
            // 00:00.
            binding.mkGearCallTimeDuration.base = SystemClock.elapsedRealtime()
        }
    }

    override fun onClick(v: View?) {
        if (v == binding.mkGearCallSwitchLayout) {
            toggleOrientation()
        } else if (v == binding.mkGearCallCaptureLayout) {
            captureImage()
        } else if (v == binding.mkGearCallDisconnectButton) {
            // Disconnecting asks for confirmation first. Touching outside does not dismiss the
            // dialog, and only the positive button calls endCall.
            val dialog = BAFDAlertDialog(requireActivityOrThrow())
            dialog.setTitleText(requireActivityOrThrow().getString(R.string.mk_gear_call_close_confirm))
            dialog.setNegativeButton(
                requireActivityOrThrow().getString(R.string.mk_cancel),
                R.color.baf_d_color_gray_2
            ) { v ->
                dialog.dismiss()
            }
            dialog.setPositiveButton(
                requireActivityOrThrow().getString(R.string.mk_sure),
                R.color.baf_d_color_navyblue_7
            ) { v ->
                dialog.dismiss()
                endCall()
            }
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }
    }

    private fun toggleOrientation() {
        // A second tap during the 500 ms animation is ignored.
        if (switchAnimator?.isRunning == true)
            return
        val layout = binding.root
        // Animates the card's aspect ratio between 4:3 and 3:4
        switchAnimator = ValueAnimator.ofFloat(if (horizontal) 4f / 3f else 3f / 4f, if (horizontal) 3f / 4f else 4f / 3f).also {
            it.duration = 500L
            it.addUpdateListener {
                // On each frame the current constraints are cloned from the layout, so only the
                // card's ratio changes. The float is passed as a string, such as "1.3333334".
                val constraintSet = ConstraintSet()
                constraintSet.clone(layout)
                constraintSet.setDimensionRatio(
                    R.id.mk_gear_call_card_layout,
                    it.animatedValue.toString()
                )
                constraintSet.applyTo(layout)
            }
            it.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    horizontal = !horizontal
                }
            })
            it.start()
        }
        // This runs right after start, while horizontal still holds its old value. Leaving 4:3
        // sets the _w icon and the horizital text; leaving 3:4 sets the _h icon and the vertical
        // text.
        if (horizontal) {
            binding.mkGearCallSwitchIcon.setImageResource(R.drawable.mk_gear_icon_switch_w)
            binding.mkGearCallSwitchText.setText(R.string.mk_gear_call_switch_horizital)
        } else {
            binding.mkGearCallSwitchIcon.setImageResource(R.drawable.mk_gear_icon_switch_h)
            binding.mkGearCallSwitchText.setText(R.string.mk_gear_call_switch_vertical)
        }
    }

    private fun captureImage() {
        if (remoteRenderer == null) return
        // Capture stays disabled until saveCapturedFrame re-enables it, which blocks overlapping
        // requests.
        binding.mkGearCallCaptureLayout.isEnabled = false
        val frameListener = object : EglRenderer.FrameListener {
            override fun onFrame(bitmap: Bitmap) {
                saveCapturedFrame(this, bitmap)
            }
        }
        // Scale 1f asks for the frame at the renderer's full size. invalidate requests a redraw so
        // that a frame is delivered.
        remoteRenderer?.addFrameListener(frameListener, 1f)
        remoteRenderer?.invalidate()
    }

    private fun saveCapturedFrame(
        frameListener: EglRenderer.FrameListener,
        bitmap: Bitmap
    ) {
        // The frame callback hands its work to lifecycleScope, so the listener removal, the toast,
        // the upload and the view update run there. The listener removes itself, so each capture
        // delivers one frame.
        lifecycleScope.launch {
            remoteRenderer?.removeFrameListener(frameListener)
            ToastUtils.show(AppContextUtil.getAppContext(), "拍摄画面中...")
            uploadViewModel.onPostFrame(bitmap)
            // Capture is re-enabled only after onPostFrame returns.
            binding.mkGearCallCaptureLayout.isEnabled = true
        }
    }

    private fun handleCallState(state: EnumType.CallState?) {
        when(state) {
            EnumType.CallState.Connected -> {
                showConnected()
            }
            EnumType.CallState.Outgoing -> {
                showOutgoing()
            }
            else -> {
                // Any state other than Connected or Outgoing, including null, leaves the screen.
                findNavController().popBackStack()
            }
        }
    }

    private fun showCallEndReason(endReason: EnumType.CallEndReason?) {
        when (endReason) {
            EnumType.CallEndReason.MediaError -> {
                ToastUtils.show(AppContextUtil.getAppContext(), "媒体错误")
            }
            EnumType.CallEndReason.Busy -> {
                ToastUtils.show(AppContextUtil.getAppContext(), "对方忙线中")
            }
            EnumType.CallEndReason.RemoteHangup -> {
                ToastUtils.show(AppContextUtil.getAppContext(), "对方挂断")
            }
            EnumType.CallEndReason.SignalError -> {
                ToastUtils.show(AppContextUtil.getAppContext(), "连接断开")
            }
            EnumType.CallEndReason.OpenCameraFailure -> {
                ToastUtils.show(AppContextUtil.getAppContext(), "打开摄像头错误")
            }
            EnumType.CallEndReason.AcceptByOtherClient -> {
                ToastUtils.show(AppContextUtil.getAppContext(), "在其它设备接听")
            }
            EnumType.CallEndReason.Timeout -> {
                ToastUtils.show(AppContextUtil.getAppContext(), "对方未接听")
            }
            EnumType.CallEndReason.RemoteSignalError -> {
                ToastUtils.show(AppContextUtil.getAppContext(), "对方网络断开")
            }
            EnumType.CallEndReason.Hangup -> {
                // A plain Hangup shows a toast only when the network is down or the ViewModel
                // reports a timeout; otherwise the screen closes silently.
                if (!BAFNetStateUtil.isNetworkAvailable(context)) {
                    ToastUtils.show(AppContextUtil.getAppContext(), "网络异常断开")
                } else if (callViewModel.isTimedOut()) {
                    ToastUtils.show(AppContextUtil.getAppContext(), "连接超时退出")
                }
            }
            else -> {
                // Reached for null and for any reason not listed above.
                ToastUtils.show(AppContextUtil.getAppContext(), "未知错误")
            }
        }
        // Every end reason, whichever toast was shown, ends in leaving the screen.
        findNavController().popBackStack()
    }

    private fun endCall() {
        val session = BAFWebRTCManager.getSkyEngine().currentSession
        // With no session, or one whose engine is already released, there is nothing to hang up,
        // so the screen just closes.
        if (session == null || session.isEngineReleased) {
            findNavController().popBackStack()
        } else {
            // This branch does not navigate. It only asks the ViewModel to end the call.
            callViewModel.onEndCall()
        }
    }
}
