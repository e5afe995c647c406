/*
 * A screen that guides the user through recording a series of prompt pages and checks each take
 * through the shared activity-scoped AIRecordViewModel. On view creation it sets up a PCM player
 * and a fresh session directory and binds the views. After the microphone permission is granted it
 * records 4 seconds of ambient sound for the ViewModel to check. Flows from the ViewModel then
 * drive the page list, the top indicator, the progress label and the bottom bar. Bottom-bar taps
 * start a take, stop it, play it back, move to the next page or upload. TimerStartListener,
 * AutoStopTask and PauseResultListener reach back into this fragment's recorder, timer, loading
 * views and ViewModel, so bindViews must run before any of them fire.
 */
package com.lorretix.apps.mika.page.ai.activity

import android.Manifest
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import config.FragmentConfig
import app.audio.player.AudioPlayerManager
import app.click.DebouncedClickListener
import app.config2.AudioConfig
import app.logging.LogHelper
import audio.file.AudioFile
import app.navigation.AppNavigator
import toast.ToastUtils
import app.tokens.LottieUrls
import app.upload2.FileTaskListener
import app.upload2.RecordStartCallback
import app.upload2.ResponseCallback
import app.util.file.FileUtils
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.page.ai.fragment.ChooseVoiceBelongDialog
import com.lorretix.apps.mika.page.ai.record.PcmPlayer
import com.lorretix.apps.mika.page.ai.record.Recorder
import com.lorretix.apps.mika.page.ai.record.RecorderBuilder
import com.lorretix.apps.mika.page.ai.viewmodel.AIRecordViewModel
import com.lorretix.apps.mika.page.ai.widget.AIControlBottomBar
import com.lorretix.apps.mika.page.ai.widget.AIRecordRecyclerView
import com.lorretix.apps.mika.page.ai.widget.AITopIndicator
import com.lorretix.apps.mika.widget.MikaActionBar
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.design.dialog.BAFDAlertOnlyTitleDialog
import com.lorretix.baf.usercenter.UserSession
import com.facebook.drawee.view.SimpleDraweeView
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import imageloader.ImageLoaderFacade
import kotlinx.coroutines.delay
import java.io.File
import java.util.Timer

/**
 * AI 录制音色的主页面 Fragment。
 * 负责协调界面组件、权限、播放和录制流程。
 */
@FragmentConfig(isSupportWindow = false)
class AIRecordVoiceFragment : MikaBaseFragment(R.layout.song_activity_ai_record_voice) {
    /**
     * Plays back the PCM file of the current page. It is created in onViewCreated, and resetPlayer
     * stops it before every record, page change, next or upload.
     */
    lateinit var pcmPlayer: PcmPlayer

    // 与宿主 Activity 共享的录音 ViewModel
    val viewModel: AIRecordViewModel by activityViewModels()

    /**
     * Holds the take in progress. It is null until the first record tap, and each tap builds a new
     * one. finishRecording stops and releases it, and onDestroy releases it and clears it.
     */
    protected var recorder: Recorder? = null

    lateinit var audioManager: AudioPlayerManager

    /**
     * Controls the auto-stop for a take. A cancelled java.util.Timer cannot schedule again, so
     * TimerStartListener replaces it with a new Timer at each take start, while finishRecording
     * and onDestroy cancel it.
     */
    var pollTimer = Timer()

    lateinit var bottomBar: AIControlBottomBar
    lateinit var bgView: SimpleDraweeView
    lateinit var topIndicator: AITopIndicator
    lateinit var recordView: AIRecordRecyclerView
    lateinit var actionBar: MikaActionBar
    lateinit var finishLabel: TextView
    lateinit var loadingView: View
    lateinit var recordingLottie: LottieAnimationView
    lateinit var loadingLottie: LottieAnimationView
    lateinit var helpText: TextView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        audioManager = AudioPlayerManager.getInstance()
        pcmPlayer = PcmPlayer(this, AudioConfig.DEFAULT)
        // When playback starts, fails or is cancelled, the bottom bar is set back to
        // STATE_RECORDED. A failure also shows its message as a toast.
        pcmPlayer.setPlaybackListener(object : FileTaskListener {

            override fun onTaskStart(task: AudioFile) {
                viewModel.setBottomState(AIControlBottomBar.STATE_RECORDED)
            }

            override fun onTaskComplete(task: AudioFile) {
            }

            override fun onTaskFailed(msg: String) {
                viewModel.setBottomState(AIControlBottomBar.STATE_RECORDED)
                ToastUtils.show(context, msg)
            }

            override fun onTaskProgress(task: AudioFile, progress: Int) {
            }

            override fun onTaskCancel(task: AudioFile) {
                viewModel.setBottomState(AIControlBottomBar.STATE_RECORDED)
            }

            override fun onTaskRetry(task: AudioFile) {
            }
        })


        // The base path must be set before startRecording and buildPcmPath run, because both build
        // their file paths from it.
        viewModel.setBasePath(createRecordDirectory())
        viewModel.registerPlayerListener()
        bindViews(view)
        // 申请录音权限后开始录制
        checkRecordPermission { startRecording() }
        // Observers and click callbacks are attached only after bindViews, because they use the
        // lateinit views directly.
        initObserver()
        viewModel.getData()
    }

    /**
     * Each launchWhenStarted collector suspends while the fragment is below STARTED. The view
     * callbacks below are plain assignments, so each one replaces any earlier handler.
     */
    fun initObserver() {
        // 错误提示流
        lifecycleScope.launchWhenStarted {
            viewModel.errorFlow.collect {
                ToastUtils.show(context, it)
            }
        }

        lifecycleScope.launchWhenStarted {
            viewModel.pagesFlow.collect {
                // The list refresh is skipped when the fragment is detached, but the indicator
                // total and the label are still updated. For example, 20 pages with 3 passed gives
                // "已完成3/20".
                if (context != null) {
                    recordView.refreshList(it)
                }
                topIndicator.sum = it.size
                finishLabel.text = "已完成${viewModel.getPassCount()}/${topIndicator.sum}"
            }
        }

        // 当前索引变化监听
        lifecycleScope.launchWhenStarted {
            viewModel.positionFlow.collect {
                //如果有position流变更，需要主动更新UI
                recordView.mViewPager.adapter?.notifyItemChanged(it)
                //更新完成进度
                finishLabel.text = "已完成${viewModel.getPassCount()}/${topIndicator.sum}"
            }
        }

        // 当前通过数量变化监听
        lifecycleScope.launchWhenStarted {
            // When the pass count reaches the adapter's item count, every page has passed, so the
            // ownership dialog opens. Otherwise the collector waits 2 s and advances one page if
            // the user has not moved. For example, with 5 pages, if pass count 3 arrives while on
            // page 2 and the user is still there after 2 s, the pager moves to page 3.
            viewModel.passCountFlow.collect {
                topIndicator.finishNum = it
                recordView.mFinishedNum = it
                finishLabel.text = "已完成${viewModel.getPassCount()}/${topIndicator.sum}"
                //自动切换下一页
                val oldPosition = recordView.currentIndex
                if (it == recordView.mViewPager.adapter?.itemCount) {
                    //全部做完，弹窗
                    showChooseBelongDialog()
                    // This leaves only the handling of the current value. The collector keeps
                    // receiving later pass counts.
                    return@collect
                }
                //等待画面更新完成
                delay(2000)
                //等待后仍停留在原页时，自动切换到下一页
                if (recordView.currentIndex == oldPosition) {
                    // When the adapter is missing, the item count is taken as 0, so the page
                    // change is skipped.
                    if (recordView.currentIndex < (recordView.mViewPager.adapter?.itemCount ?: 0)) {
                        recordView.mViewPager.setCurrentItem(
                            recordView.currentIndex + 1,
                            true
                        )
                    }
                }
            }
        }

        // 当前底部按钮状态变化监听
        lifecycleScope.launchWhenStarted {
            // Each value is a pair. The first part is the bar state and the second is the finish
            // flag. Entering STATE_RECORDING fades the recording animation in over 200 ms and
            // starts it when the fade begins.
            viewModel.bottomStateFlow.collect {
                if (it.first == AIControlBottomBar.STATE_RECORDING) {
                    val alphaIn = AlphaAnimation(0.0f, 1.0f)
                    alphaIn.duration = 200
                    recordingLottie.startAnimation(alphaIn)
                    alphaIn.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {
                            recordingLottie.setVisibility(View.VISIBLE)
                            recordingLottie.playAnimation()
                        }

                        override fun onAnimationEnd(animation: Animation?) {

                        }

                        override fun onAnimationRepeat(animation: Animation?) {}
                    })
                } else if (recordingLottie.getVisibility() == View.VISIBLE) {
                    val alphaOut = AlphaAnimation(1.0f, 0.0f)
                    alphaOut.duration = 200
                    recordingLottie.startAnimation(alphaOut)
                    alphaOut.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {

                        }

                        override fun onAnimationEnd(animation: Animation?) {
                            recordingLottie.setVisibility(View.INVISIBLE)
                            recordingLottie.cancelAnimation()
                        }

                        override fun onAnimationRepeat(animation: Animation?) {}
                    })
                }
                bottomBar.finish = it.second
                bottomBar.setState(it.first)
            }
        }

        // This observer is tied to the view lifecycle. Any playing-state change redraws only the
        // current page item.
        viewModel.playingState.observe(viewLifecycleOwner) {
            val adapter = recordView.mViewPager.adapter
            adapter?.notifyItemChanged(recordView.currentIndex)
        }

        // On a page change, global audio is paused, the indicator and the ViewModel's current page
        // are synced, and PCM playback is stopped.
        recordView.mSelectIndexCallBack = {
            AudioPlayerManager.getInstance().pause()
            //更新顶部选择
            topIndicator.index = it
            viewModel.setCurrentPage(it)
            resetPlayer()

        }

        // The target path is taken for the current page before the player reset. Permission is
        // checked again at each tap, and each take gets a new recorder whose start arms the 14.5 s
        // auto-stop through TimerStartListener.
        bottomBar.onClickRecord = {
            if (AudioPlayerManager.getInstance().isPlaying) AudioPlayerManager.getInstance().pause()
            val path = viewModel.buildPcmPath(recordView.currentIndex)
            resetPlayer()
            checkRecordPermission {
                recorder =
                    RecorderBuilder.forContext(requireContext()).setAudioConfig(AudioConfig.DEFAULT)
                        .setFileName(path).build()
                recorder?.start(TimerStartListener(this@AIRecordVoiceFragment))

            }

        }

        // A manual stop goes through the same finishRecording path as the timed auto-stop.
        bottomBar.onClickStopRecord = {
            finishRecording()
        }

        // This works as a toggle. If the PCM player is playing, playback stops and the bar returns
        // to STATE_RECORDED. Otherwise the current page's pcmPath is loaded, or null when no page
        // exists at that index, then played with the bar set to STATE_PLAYBACK.
        bottomBar.onClickListener = {
            AudioPlayerManager.getInstance().pause()
            if (pcmPlayer.isPlaying()) {
                resetPlayer()
                viewModel.setBottomState(AIControlBottomBar.STATE_RECORDED)
            } else {
                val item = viewModel.pages.getOrNull(recordView.currentIndex)?.pcmPath
                pcmPlayer.loadFile(item)
                pcmPlayer.start()
                viewModel.setBottomState(AIControlBottomBar.STATE_PLAYBACK)
            }
        }

        // Next is allowed only while the target index is at most the pass count. With 3 passed,
        // index 2 can move to 3, but index 3 cannot move to 4.
        bottomBar.onClickNext = {
            AudioPlayerManager.getInstance().pause()
            resetPlayer()
            if (recordView.currentIndex + 1 <= viewModel.getPassCount())
                recordView.mViewPager.setCurrentItem(recordView.currentIndex + 1, true)
        }

        bottomBar.onClickUpload = {
            AudioPlayerManager.getInstance().pause()
            resetPlayer()
            showChooseBelongDialog()
        }

        // The back button asks for confirmation through showExitDialog instead of leaving
        // directly.
        actionBar.setLeftClick(DebouncedClickListener {
            AudioPlayerManager.getInstance().pause()
            showExitDialog()
        })


        helpText.setOnClickListener(DebouncedClickListener {
            AudioPlayerManager.getInstance().pause()
            AppNavigator.openRecordHelp(findNavController())
        })


    }

    /**
     * This must run before initObserver and startRecording, since both touch the lateinit views
     * assigned here.
     */
    fun bindViews(view: View) {
        helpText = view.findViewById(R.id.song_ai_help)
        bottomBar = view.findViewById(R.id.song_ai_bottom_bar)
        recordView = view.findViewById(R.id.song_ai_record_rv)
        bgView = view.findViewById(R.id.song_ai_record_bg)
        topIndicator = view.findViewById(R.id.song_ai_record_indicator)
        finishLabel = view.findViewById(R.id.song_ai_record_num)
        actionBar = view.findViewById(R.id.song_ai_record_action_bar)
        loadingView = view.findViewById(R.id.song_ai_loading_view)
        // 拦截加载层下方的点击
        loadingView.setOnClickListener({})
        loadingLottie = view.findViewById<LottieAnimationView>(R.id.song_ai_lottie_loading)
        // Both animations loop forever, so they run until they are cancelled.
        loadingLottie.setAnimationFromUrl(LottieUrls.loadingUrl)
        loadingLottie.repeatCount = LottieDrawable.INFINITE
        recordingLottie = view.findViewById<LottieAnimationView>(R.id.song_ai_lottie)
        recordingLottie.setAnimationFromUrl(LottieUrls.recordingUrl)
        recordingLottie.repeatCount = LottieDrawable.INFINITE
        // 绑定适配器（最简做法）
        recordView.setAdapter(viewModel)

        ImageLoaderFacade.builderFor(bgView)
            .setUri(getString(R.string.song_ai_attention_bottom_bg)).load()
    }

    /**
     * The dialog's "type" argument is 241 when the login string equals "male" and 240 otherwise.
     * The dialog is shown on the parent fragment manager with the tag "choose".
     */
    fun showChooseBelongDialog() {
        val dialog = ChooseVoiceBelongDialog()
        if ("male" == UserSession.UserSessionAccessor.getLoginString()) {
            dialog.arguments?.putInt("type", 241)
        } else {
            dialog.arguments?.putInt("type", 240)
        }
        dialog.show(
            parentFragmentManager,
            "choose"
        )
    }

    /**
     * Builds the path "<external cache>/audio/audio<millis>", creating the parent before the
     * child. Each visit gets its own directory, for example ".../audio/audio123456", so takes from
     * different sessions stay separate.
     */
    private fun createRecordDirectory(): String {
        val basePath = FileUtils.getExternalCacheDirectory(requireContext())
            .toString() + "/audio"
        FileUtils.createDirectory(basePath);
        val s = basePath + "/audio" + System.currentTimeMillis();
        FileUtils.createDirectory(s)
        return s;
    }

    // 先录制 4 秒环境音，交给 ViewModel 检测
    private fun startRecording() {
        loadingView.visibility = View.VISIBLE
        loadingLottie.playAnimation()
        // The ambient sample goes into the session directory as "test<millis>.pcm" and is marked
        // for deletion when the JVM exits.
        val path = viewModel.getBasePath() + "/test" + System.currentTimeMillis() + ".pcm"
        File(path).deleteOnExit()
        val testRecorder =
            RecorderBuilder.forContext(requireContext()).setAudioConfig(AudioConfig.DEFAULT)
                .setFileName(path).build()
        // Once recording starts, a stop is posted on loadingView 4000 ms later.
        // PauseResultListener then sends the file for the ambient check, hides the overlay and
        // releases this recorder.
        testRecorder.start(object : RecordStartCallback {
            override fun onStart() {
                LogHelper.logMessage(TAG, "开始")
                loadingView.postDelayed({
                    testRecorder.stop(PauseResultListener(this@AIRecordVoiceFragment, path, testRecorder))
                }, 4000L)
            }
        })
    }

    fun resetPlayer() {
        pcmPlayer.reset()
    }

    /**
     * 录音权限检查，拒绝时退出页面。
     */
    private fun checkRecordPermission(action: () -> Unit) {
        // If permission is already granted, the action runs at once. Otherwise it runs
        // asynchronously after the user grants it. A denial pops this screen off the back stack.
        if (XXPermissions.isGranted(
                requireActivityOrThrow(),
                Manifest.permission.RECORD_AUDIO
            )
        ) {
            action.invoke()
            return
        }
        XXPermissions.with(this)
            .permission(Manifest.permission.RECORD_AUDIO)
            .request(object : OnPermissionCallback {
                override fun onGranted(
                    permissions: MutableList<String>,
                    allGranted: Boolean
                ) {
                    action.invoke()
                }

                override fun onDenied(
                    permissions: MutableList<String>,
                    doNotAskAgain: Boolean
                ) {
                    findNavController().popBackStack()
                }
            })
    }

    /**
     * This is reached from the stop button and from AutoStopTask. Cancelling the timer first keeps
     * the auto-stop from firing after a manual stop.
     */
    fun finishRecording() {
        pollTimer.cancel()
        recorder?.stop(object : ResponseCallback {
            override fun onSuccess(path: String?) {
                // The result is read before release, and an empty string is sent when it is null,
                // together with the current page index.
                viewModel.requestCheckVoice(
                    recorder?.result ?: "",
                    recordView.currentIndex
                )
                recorder?.release()
            }

            // On failure a toast is shown, the recorder is released, and the bar goes to
            // STATE_RESET so the user can record again.
            override fun onError(e: Exception?) {
                ToastUtils.show(context, "录制出错")
                LogHelper.logMessage(TAG, e.toString())
                recorder?.release()
                viewModel.setBottomState(AIControlBottomBar.STATE_RESET)
            }
        })
    }

    /**
     * With no unchecked items left, the dialog offers leaving or uploading. Otherwise the title
     * shows how many remain, for example "再坚持5句" for 5. Confirming the exit then deletes the whole
     * session directory before leaving.
     */
    fun showExitDialog() {
        if (viewModel.countUncheckedItems() == 0) {
            val dialog: BAFDAlertOnlyTitleDialog =
                BAFDAlertOnlyTitleDialog(requireContext())
            dialog.setTitleText(getString(R.string.song_ai_finish_dialog))
                .setNegativeText("硬要离开").setNegativeListener { v: View? ->
                    dialog.dismiss()
                    findNavController().popBackStack()
                }
                .setPositiveText("上传录音").setPositiveListener { v: View? ->
                    dialog.dismiss()
                    showChooseBelongDialog()
                }
                .show()
        } else {
            val dialog: BAFDAlertOnlyTitleDialog =
                BAFDAlertOnlyTitleDialog(requireContext())
            dialog.setTitleText("确定要放弃吗？再坚持${viewModel.countUncheckedItems()}句就可以合成你的声音了").setNegativeText("确认退出")
                .setNegativeListener { v: View? ->
                    File(viewModel.getBasePath()).deleteRecursively()
                    dialog.dismiss()
                    findNavController().popBackStack()
                }.setPositiveText("继续录制").setPositiveListener { v: View? -> dialog.dismiss() }
                .show()
        }

    }


    /**
     * The ViewModel is scoped to the activity and outlives this fragment, so reset clears its
     * state after the timer is cancelled and the recorder released.
     */
    override fun onDestroy() {
        pollTimer.cancel()
        recorder?.release()
        recorder = null
        super.onDestroy()
        viewModel.reset()
    }

    override fun onResume() {
        super.onResume()
    }

    companion object {
        /**
         * PauseResultListener uses this tag too, for its log lines.
         */
        val TAG: String = AIRecordVoiceFragment::class.java.name
    }
}
