/*
 * Drives the full-screen AI story player: it binds the layout's views, mirrors the shared audio
 * player's state and progress into them, and turns taps into player or view-model calls. Control
 * enters through onViewCreated, which looks up views, prepares the voice list, registers
 * audioListener and then starts two flow collectors. From then on, the audio callbacks update the
 * play/pause icon, the seek bar and the current detail request. The flow collectors refresh the
 * title, cover, like state and voice list. Page-flip and control MotionLayout transitions share
 * the transitioning flag and the last state stored in flagState.
 */
package com.lorretix.apps.mika.page.ai.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.click.DebouncedClickListener
import com.airbnb.lottie.LottieAnimationView
import com.lorretix.apps.mika.page.ai.adapter.AIMusicVoiceListAdapter
import com.lorretix.apps.mika.page.ai.util.BabySongPlayUtils
import com.lorretix.apps.mika.page.ai.util.TimeFormatter
import com.lorretix.apps.mika.page.ai.viewmodel.AILikeViewModel
import com.lorretix.apps.mika.page.ai.viewmodel.AIMusicViewModel
import com.lorretix.apps.mika.page.ai.viewmodel.AIPlayerViewModel
import com.lorretix.apps.mika.page.ai.widget.ResultSpaceItemDecoration
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.common.textview.BAFTextView
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView
import com.lorretix.business.base.BizBaseFragment
import com.lorretix.business.kotlin.extension.DimenUtils
import com.lorretix.videoplayer.audio.BAFAudioPlayData
import config.FragmentConfig
import exposure.ExposureHelper
import imageloader.ImageLoaderFacade
import kotlinx.coroutines.launch
import app.logging.LogHelper
import model.AIMusicItem
import model.AudioDetail
import app.audio.player.AudioPlayManager
import app.audio.player.AudioPlayUtils
import app.audio.player.AudioProgressAdapter
import app.tokens.LottieUrls
import app.navigation.AppNavigator
import toast.ToastUtils

/**
 * Fragment that is also the seek bar's change listener. Nearly every view field is lateinit and
 * assigned only in onViewCreated, so no member that touches views may run before that method.
 */
@FragmentConfig(isSupportWindow = false)
class AIStoryPlayerFragment : AIObserveVoiceFragment(), SeekBar.OnSeekBarChangeListener {

    var rootLayout: ConstraintLayout? = null
        private set
    private var bottomMotionLayout: MotionLayout? = null
    /**
     * Hosts three transitions switched at runtime: the book flip and the two control-button
     * transitions. Whichever was set last is the one transitionToEnd plays.
     */
    lateinit var centerMotionLayout: MotionLayout

    lateinit var titleText: BAFTextView
    lateinit var bookButton: ImageView
    lateinit var bookButton2: ImageView
    lateinit var topPicView: ImageView
    lateinit var bottomPicView: ImageView
    lateinit var typeButton: ImageView
    var centerButton: ImageView? = null
        private set
    var centerIcon: ImageView? = null
        private set
    var startTimeText: TextView? = null
        private set
    var endTimeText: TextView? = null
        private set
    lateinit var rightButton: ImageView
    lateinit var leftButton: ImageView
    lateinit var listButton: ImageView
    lateinit var likeButton: ImageView
    lateinit var loadingLottie: LottieAnimationView

    lateinit var alarmIcon: ImageView
    lateinit var alarmTopIcon: ImageView

    // 时间文本
    lateinit var alarmTimeText: TextView
    lateinit var alarmClickView: View

    /**
     * Its progress is read as a percentage: onStopTrackingTouch divides it by 100 to get a
     * fraction of the track duration.
     */
    var progressBar: AppCompatSeekBar? = null
        private set
    /**
     * Last state passed to onAllowedState. States 1, 2 and 3 count as playing in
     * showSwitchAnimation. State 7 blocks the second control transition on the next non-playing
     * callback.
     */
    var flagState: Int = 0

    lateinit var toastGroup: Group
    lateinit var toastBackground: View

    lateinit var voiceGroup: Group

    private var voiceRecyclerView: RecyclerBaseView? = null
    lateinit var voiceAdapter: AIMusicVoiceListAdapter
    lateinit var voiceText: TextView

    lateinit var flagCloseIcon: ImageView
    lateinit var flagTitleText: TextView

    lateinit var flagGroup: Group

    lateinit var musicViewModel: AIMusicViewModel
    lateinit var likeViewModel: AILikeViewModel
    lateinit var playerViewModel: AIPlayerViewModel

    /**
     * Exposure tracker for the voice list: bound to the RecyclerView in onViewCreated, refreshed
     * in onResume, checked in onPause and unbound in onDestroy.
     */
    private val playbackHelper = ExposureHelper()

    /**
     * True from the start of the book flip until the flip and any follow-up control transition
     * finish. While it is set, state callbacks start no control transition and collectPlayerInfo
     * skips cover loading, so images chosen for the flip are not replaced mid-animation.
     */
    var transitioning = false
        private set

    /**
     * Only ever set to true here, so the generating or generated banner is shown at most once per
     * fragment instance.
     */
    var flagVisible = false

    /**
     * Click target of the empty-state toast background set in collectVoiceList; it opens the
     * recording entry screen.
     */
    private fun onEmptyStateClick(
        fragment: AIStoryPlayerFragment,
        it: View
    ) {
        AppNavigator.openRecordPreAttention(fragment.findNavController())
    }

    /**
     * Banner action for the generated-voices case: navigates to the voice list, then hides the
     * banner.
     */
    private fun onFlagNavigateAndHide(
        fragment: AIStoryPlayerFragment,
        it: View
    ) {
        AppNavigator.openAiVoiceList(fragment.findNavController())
        fragment.flagGroup.visibility = View.GONE
    }

    /**
     * Close action for the generated-voices banner; it only hides the banner group.
     */
    private fun hideFlagOnDismiss(fragment: AIStoryPlayerFragment, it: View) {
        fragment.flagGroup.visibility = View.GONE
    }

    private fun hideFlagOnClose(fragment: AIStoryPlayerFragment, it: View) {
        fragment.flagGroup.visibility = View.GONE
    }

    /**
     * Banner action for the still-generating case: hides the banner before navigating to the voice
     * list.
     */
    private fun onFlagNavigateClick(
        fragment: AIStoryPlayerFragment,
        it: View
    ) {
        fragment.flagGroup.visibility = View.GONE
        AppNavigator.openAiVoiceList(fragment.findNavController())
    }

    /**
     * Mode 1 shows the single-track loop icon and mode 2 the list loop icon. Any other value
     * leaves the current icon as it is.
     */
    private fun updateTypeIcon(playMode: Int) {
        when (playMode) {
            // 单曲循环
            1 -> typeButton.setImageResource(R.drawable.song_ai_music_type_alone)

            // 列表循环
            2 -> typeButton.setImageResource(R.drawable.song_ai_music_type_default)
        }
    }

    /**
     * Called last in onViewCreated, because every lateinit view, the adapter and the view models
     * must already be assigned. Both collectors run in the view lifecycle scope, so they stop when
     * the view is destroyed.
     */
    private fun bindListeners() {
        val fragment = this
        typeButton.setOnClickListener(DebouncedClickListener { onTypeClick(fragment, it) })
        voiceText.setOnClickListener(DebouncedClickListener { hideFlagAndNavigate(fragment, it) })
        centerButton?.setOnClickListener(DebouncedClickListener { onCenterButtonClick(fragment, it) })
        leftButton.setOnClickListener(DebouncedClickListener { onPrevClick(fragment, it) })
        rightButton.setOnClickListener(DebouncedClickListener { onNextClick(fragment, it) })
        listButton.setOnClickListener(DebouncedClickListener { showVoiceList(fragment, it) })

        /**
         * 进度条 SeekBar 监听
         */
        progressBar?.setOnSeekBarChangeListener(this)

        voiceText.setOnClickListener(DebouncedClickListener { hideFlagAndNavigate(fragment, it) })
        // The adapter reports the tapped voice, and onVoiceItemClick dispatches on its type.
        voiceAdapter.setOnItemClickListener { view, position, voice ->
            onVoiceItemClick(fragment, view, position, voice)
        }

        alarmClickView.setOnClickListener(DebouncedClickListener({ onNoOpClick(it) }))
        // One listener instance is shared by both book buttons; either opens the text dialog.
        val textDialogListener = DebouncedClickListener { showPlayerTextDialog(fragment, it) }
        bookButton.setOnClickListener(textDialogListener)
        bookButton2.setOnClickListener(textDialogListener)

        // 使用协程和 lifecycleScope 观察 StateFlow
        viewLifecycleOwner.lifecycleScope.launch {
            // Each emitted voice list rebuilds the voice row or shows the empty state.
            musicViewModel.musicListFlow.collect { voiceList -> collectVoiceList(voiceList) }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Each emitted current item refreshes title, like state and covers.
            musicViewModel.currentMusicFlow.collect { musicItem -> collectPlayerInfo(musicItem) }
        }
    }

    private fun hideFlagAndNavigate(fragment: AIStoryPlayerFragment, it: View) {
        fragment.flagGroup.visibility = View.GONE
        AppNavigator.openAiVoiceList(fragment.findNavController())
    }

    /**
     * Called after a detail-only fetch for a different track. It zeroes the seek bar and start
     * time and puts the current album name in the end-time slot until the next progress callback
     * overwrites it with a duration.
     */
    private fun resetPlaybackUi(fragment: AIStoryPlayerFragment) {
        progressBar?.progress = 0
        startTimeText?.text = "00:00"
        endTimeText?.text = fragment.musicViewModel.currentMusic?.album?.name
    }

    /**
     * Player callback registered under the flag "audio_flag_ai_music". States 1–3 are handled as
     * active playback; every other state shows the start icon.
     */
    private val audioListener = object : AudioProgressAdapter("audio_flag_ai_music") {
        override fun onAllowedState(flag: String, state: Int) {
            when (state) {

                // For an active state, the pause icon replaces the loading animation. The view
                // model then adopts the player's current track if it has none, or if the track id
                // changed while no load is running.
                1, 2, 3 -> {
                    centerIcon?.visibility = View.VISIBLE
                    loadingLottie.visibility = View.GONE
                    loadingLottie.cancelAnimation()
                    centerIcon?.setImageResource(R.drawable.song_ai_music_pauce)
                    if (musicViewModel.currentPlayData == null
                        || (musicViewModel.currentPlayData?.mId != BabySongPlayUtils.getCurrentTrack()?.mId
                                && !musicViewModel.isLoading)
                    ) {
                        // Read before currentPlayData is overwritten, so the new track's album can
                        // be compared with the old one. Same album A → A fetches only the detail;
                        // album A → B also reloads the list through getMusicDetail.
                        val previousAlbumId = musicViewModel.currentPlayData?.mAlbumId
                        musicViewModel.currentPlayData = BabySongPlayUtils.getCurrentTrack()
                        progressBar?.progress = 0
                        if (previousAlbumId == musicViewModel.currentPlayData?.mAlbumId) {
                            LogHelper.logMessage(BizBaseFragment.TAG, "只请求详情页")
                            musicViewModel.getOnlyDetail(musicViewModel.currentPlayData?.mId ?: "")
                        } else {
                            LogHelper.logMessage(BizBaseFragment.TAG, "列表也要请求")
                            musicViewModel.getMusicDetail(
                                mActivity,
                                musicViewModel.currentPlayData?.mId ?: "",
                                musicViewModel.currentPlayData?.mAlbumId ?: ""
                            )
                        }
                    }

                    // 处理主操作按钮
                    if (state == 3 && !transitioning) {
                        // The control transition runs only for state 3, and not while a page flip
                        // owns the MotionLayout.
                        centerMotionLayout.setTransition(R.id.song_ai_scene_control)
                        centerMotionLayout.transitionToEnd()
                    }
                    centerButton?.isEnabled = true
                }

                else -> {
                    // Non-playing states show the start icon and end any loading animation.
                    centerIcon?.setImageResource(R.drawable.song_ai_player_start)
                    centerIcon?.visibility = View.VISIBLE
                    loadingLottie.visibility = View.GONE
                    loadingLottie.cancelAnimation()
                    // flagState still holds the previous state here, because it is updated after
                    // the when block. A previous state of 7 therefore skips this transition.
                    if (!transitioning && flagState != 7) {
                        centerMotionLayout.setTransition(R.id.song_ai_scene_control_2)
                        centerMotionLayout.transitionToEnd()
                    }
                    centerButton?.isEnabled = true
                }
            }
            // Stored last, so the checks above and showSwitchAnimation always see the state from
            // the prior callback.
            this@AIStoryPlayerFragment.flagState = state
        }

        /**
         * 绘本 播放progress-进度回调
         */
        override fun onProgressUpdate(progress: Int, currentMs: Int, totalMs: Int) {
            // Times arrive in milliseconds and are formatted as whole seconds. For example,
            // currentMs 65400 → 65 and totalMs 180000 → 180 are passed to the formatter.
            progressBar?.progress = progress
            startTimeText?.text = TimeFormatter.formatDuration(currentMs / 1000L)
            endTimeText?.text = TimeFormatter.formatDuration(totalMs / 1000L)
            if (AudioPlayUtils.isPlaying()) {
                AudioPlayUtils.stop("audio_flag_ai_music")
            }
        }
    }

    /**
     * A null emission changes nothing. The like listener is re-attached on every non-null item,
     * and covers are reloaded only when no flip is running.
     */
    private fun collectPlayerInfo(musicItem: AIMusicItem?) {
        val fragment = this
        musicItem?.let {
            titleText.text = it.title
            likeButton.isSelected = musicItem.likeStatus == 1
            if (!transitioning) {
                ImageLoaderFacade.builderFor(bottomPicView).setUri(musicItem.cover?.url).load()
                ImageLoaderFacade.builderFor(topPicView).setUri(musicItem.cover?.url).load()
            }
            likeButton.setOnClickListener(DebouncedClickListener { view -> onLikeClick(fragment, view) })
        }
    }

    /**
     * Reads currentMusic at tap time, not the item captured by the collector. Liked (1) triggers
     * unlike; any other status triggers like.
     */
    private fun onLikeClick(
        fragment: AIStoryPlayerFragment,
        it: View
    ) {
        fragment.musicViewModel.currentMusic?.let { musicItem ->
            if (musicItem.likeStatus == 1) {
                // 已点赞
                fragment.likeViewModel.unLikeMusic(musicItem.id) { success -> onUnlikeResult(musicItem, fragment, success) }
            } else {
                fragment.likeViewModel.likeMusic(musicItem.id) { success -> onLikeResult(musicItem, fragment, success) }
            }
        }
    }

    /**
     * Success updates the item's status in place to 0. Either way the button is re-synced to the
     * item's status, so a failure leaves it showing the old state.
     */
    private fun onUnlikeResult(musicItem: AIMusicItem, fragment: AIStoryPlayerFragment, it: Boolean) {
        if (it) {
            musicItem.setLikeStatus(0)
            ToastUtils.show(fragment.mActivity, R.string.song_ai_remove_like_list)
        } else {
            ToastUtils.show(fragment.mActivity, R.string.song_ai_like_failure)
        }
        fragment.likeButton.isSelected = musicItem.likeStatus == 1
    }

    /**
     * Mirror of onUnlikeResult: success sets status 1. On failure the button reverts to the
     * unchanged status.
     */
    private fun onLikeResult(musicItem: AIMusicItem, fragment: AIStoryPlayerFragment, it: Boolean) {
        if (it) {
            musicItem.setLikeStatus(1)
            ToastUtils.show(fragment.mActivity, R.string.song_ai_add_like_list)
        } else {
            ToastUtils.show(fragment.mActivity, R.string.song_ai_like_failure)
        }
        fragment.likeButton.isSelected = musicItem.likeStatus == 1
    }

    /**
     * audioListener touches view fields, so it is detached when the view goes away while the
     * fragment may live on.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // 移除进度变化
        BabySongPlayUtils.removePlayerListener(audioListener)
    }

    /**
     * Exposure tracking is released with the fragment, not with its view.
     */
    override fun onDestroy() {
        super.onDestroy()
        playbackHelper.unbind()
    }

    /**
     * Re-reads the player value on every resume, so the type icon reflects changes made elsewhere
     * while paused.
     */
    override fun onResume() {
        super.onResume()
        playbackHelper.refresh()

        updateTypeIcon(BabySongPlayUtils.getCurrentIndex())
    }

    override fun onPause() {
        super.onPause()
        playbackHelper.checkExposure()
    }

    /**
     * View models come from the activity's ViewModelProvider, so they are shared with other
     * fragments of the same activity. The cast fails if mActivity is not a FragmentActivity.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) { // 初始化 ViewModel
        super.onViewCreated(view, savedInstanceState)
        musicViewModel = ViewModelProvider(mActivity as FragmentActivity).get(AIMusicViewModel::class.java)
        likeViewModel = ViewModelProvider(mActivity as FragmentActivity).get(AILikeViewModel::class.java)
        playerViewModel = ViewModelProvider(mActivity as FragmentActivity).get(AIPlayerViewModel::class.java)

        rootLayout = view.findViewById(R.id.song_ai_player_root)
        bottomMotionLayout = view.findViewById(R.id.song_ai_player_bottom)
        centerMotionLayout = view.findViewById(R.id.song_ai_center)
        titleText = view.findViewById(R.id.song_ai_player_title)

        topPicView = view.findViewById(R.id.song_ai_pic_top)
        bottomPicView = view.findViewById(R.id.song_ai_pic_bottom)

        bookButton = view.findViewById(R.id.song_ai_left_page_top)
        bookButton2 = view.findViewById(R.id.song_ai_left_page_bottom)

        centerButton = view.findViewById(R.id.song_ai_center_btn)
        typeButton = view.findViewById(R.id.song_ai_player_type)
        centerIcon = view.findViewById(R.id.song_ai_center_icon)
        startTimeText = view.findViewById(R.id.song_ai_player_start_time)
        endTimeText = view.findViewById(R.id.song_ai_player_end_time)

        rightButton = view.findViewById(R.id.song_ai_player_next)
        leftButton = view.findViewById(R.id.song_ai_player_last)
        progressBar = view.findViewById(R.id.song_ai_player_seek_bar)
        listButton = view.findViewById(R.id.song_ai_player_list)
        loadingLottie = view.findViewById(R.id.song_ai_center_lottie_loading)

        endTimeText?.isFocusableInTouchMode = false
        startTimeText?.isFocusableInTouchMode = false

        likeButton = view.findViewById(R.id.song_ai_like)
        alarmIcon = view.findViewById(R.id.song_ai_alarm_iv)
        alarmTopIcon = view.findViewById(R.id.song_ai_alarm_iv_top)
        alarmTimeText = view.findViewById(R.id.song_ai_alarm_tv_time)
        alarmClickView = view.findViewById(R.id.song_ai_alarm_click)

        toastGroup = view.findViewById(R.id.song_ai_group_toast)
        toastBackground = view.findViewById(R.id.song_ai_re_toast_bg)
        voiceGroup = view.findViewById(R.id.song_ai_group_voice_list)
        voiceRecyclerView = view.findViewById(R.id.song_ai_re_rv_select_voice)
        voiceText = view.findViewById(R.id.song_ai_re_tv_voice_admin)

        voiceAdapter = AIMusicVoiceListAdapter(mActivity)
        // Stable ids can only be switched on before the adapter is attached to a RecyclerView,
        // which is why this precedes the adapter assignment below.
        voiceAdapter.setHasStableIds(true)

        flagCloseIcon = view.findViewById(R.id.song_ai_re_flag_close)
        flagTitleText = view.findViewById(R.id.song_ai_re_flag_title)

        flagGroup = view.findViewById(R.id.song_ai_group_flag)

        // Horizontal voice row with a 6dp item spacing.
        voiceRecyclerView?.addItemDecoration(
            ResultSpaceItemDecoration(DimenUtils.dimenToPx(R.dimen.dp_6), 0, false)
        )
        voiceRecyclerView?.layoutManager = LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false)
        voiceRecyclerView?.adapter = voiceAdapter

        // The exposure helper is bound after the adapter is attached, and then handed to the
        // adapter.
        playbackHelper.bindRecyclerView(voiceRecyclerView)
        voiceAdapter.bindExposure(playbackHelper, null)

        // 初始化 LottieAnimation
        loadingLottie.setAnimationFromUrl(LottieUrls.loadingUrl)
        // The loading animation stays stopped until onPlayCompleted calls playAnimation.
        loadingLottie.cancelAnimation()
        // A marquee only scrolls while the TextView is focused, hence the focus request.
        titleText.ellipsize = TextUtils.TruncateAt.MARQUEE
        titleText.requestFocus()
        // initPlayback registers the audio listener before bindListeners starts the collectors.
        initPlayback()
        bindListeners()
    }

    /**
     * Modes above 2 are clamped and written back; a stored 3 becomes 2 both in the player and on
     * the icon. Removing before adding keeps the listener from being registered twice when the
     * view is recreated.
     */
    private fun initPlayback() {
        // 初始化播放类型
        var playMode = BabySongPlayUtils.getPlayMode()
        if (playMode > 2) {
            BabySongPlayUtils.setPlayMode(2)
            playMode = 2
        }
        updateTypeIcon(playMode)
        AudioPlayUtils.removeListener(audioListener)
        AudioPlayUtils.addListener(audioListener, true)
    }

    /**
     * Toggles between 1 and 2, saves the new mode, updates the icon and shows a toast. Any other
     * value does nothing.
     */
    private fun onTypeClick(
        fragment: AIStoryPlayerFragment,
        it: View
    ) {
        when (BabySongPlayUtils.getCurrentIndex()) {
            1 -> {
                BabySongPlayUtils.setPlayMode(2)
                fragment.updateTypeIcon(2)
                ToastUtils.show(fragment.mActivity, R.string.song_ai_type_repeat_toast)
            }

            2 -> {
                BabySongPlayUtils.setPlayMode(1)
                fragment.updateTypeIcon(1)
                ToastUtils.show(fragment.mActivity, R.string.song_ai_type_single_toast)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.song_ai_fragment_player

    /**
     * Types 0 and 1 select the voice and then refetch the current detail; they differ only in the
     * toast text. Type 2 is the add entry, which opens recording unless the adapter already holds
     * 7 or more items.
     */
    private fun onVoiceItemClick(
        fragment: AIStoryPlayerFragment,
        view: View,
        position: Int,
        voiceItem: AudioDetail.Voice
    ) {
        when (voiceItem.type) {
            0 -> {
                fragment.musicViewModel.selectVoice(
                    fragment.mActivity,
                    voiceItem.id
                ) { it ->
                    onDefaultVoiceChanged(fragment, voiceItem, it)
                }
            }

            1 -> {
                fragment.musicViewModel.selectVoice(
                    fragment.mActivity,
                    voiceItem.id
                ) { it ->
                    onVoiceChanged(fragment, voiceItem, it)
                }
            }

            2 -> {
                if (fragment.voiceAdapter.itemCount >= 7) {
                    ToastUtils.show(fragment.context, "你的语音包超过5条，无法添加")
                } else {
                    AppNavigator.openRecordPreAttention(fragment.findNavController())
                }
            }
        }
    }

    /**
     * The detail is refetched whether or not selection succeeded; only the toast depends on the
     * result.
     */
    private fun onVoiceChanged(
        fragment: AIStoryPlayerFragment,
        voiceItem: AudioDetail.Voice,
        isSuccess: Boolean
    ) {
        if (isSuccess) {
            ToastUtils.show(fragment.mActivity, "已切换${voiceItem.name}为默认声音")
        }
        // 切换后重新请求
        fragment.musicViewModel.getMusicDetail(
            fragment.mActivity,
            fragment.musicViewModel.currentMusic?.id ?: "",
            fragment.musicViewModel.currentMusic?.albumId ?: ""
        )
    }

    /**
     * Same flow as onVoiceChanged with a differently worded toast.
     */
    private fun onDefaultVoiceChanged(
        fragment: AIStoryPlayerFragment,
        voiceItem: AudioDetail.Voice,
        isSuccess: Boolean
    ) {
        if (isSuccess) {
            ToastUtils.show(fragment.mActivity, "已切换${voiceItem.name}声音为默认声音")
        }
        // 切换后重新请求
        fragment.musicViewModel.getMusicDetail(
            fragment.mActivity,
            fragment.musicViewModel.currentMusic?.id ?: "",
            fragment.musicViewModel.currentMusic?.albumId ?: ""
        )
    }

    /**
     * A list of at most 2 voices while pageIndex is 0 shows the empty state instead of the row.
     * Otherwise the row is rebuilt, and the banner may appear first. A pageIndex above 0 takes
     * precedence over playPosition: pageIndex 2 with playPosition 1 shows the "2 generating" text.
     */
    private fun collectVoiceList(voiceList: List<AudioDetail.Voice>) {
        if (voiceList.size <= 2 && musicViewModel.pageIndex == 0) {
            toastBackground.setOnClickListener { onEmptyStateClick(this, it) }
            voiceGroup.visibility = View.GONE
            toastGroup.visibility = View.VISIBLE
        } else {
            if (musicViewModel.pageIndex > 0 && !flagVisible) {
                flagGroup.visibility = View.VISIBLE
                flagTitleText.setOnClickListener { onFlagNavigateClick(this, it) }
                flagVisible = true
                flagTitleText.text = "你有${musicViewModel.pageIndex}条声音正在生成中，点击可查看生成进度"
                flagCloseIcon.setOnClickListener { hideFlagOnClose(this, it) }
            } else if (musicViewModel.playPosition > 0 && !flagVisible) {
                flagGroup.visibility = View.VISIBLE
                flagTitleText.setOnClickListener { onFlagNavigateAndHide(this, it) }
                flagVisible = true
                flagTitleText.text = "你有${musicViewModel.playPosition}条声音已成功生成，快去试试吧"
                flagCloseIcon.setOnClickListener { hideFlagOnDismiss(this, it) }
            }
            voiceGroup.visibility = View.VISIBLE
            toastGroup.visibility = View.GONE
            // Clear, set and a full notify rebind every item on each emission.
            voiceAdapter.clear()
            voiceAdapter.setData(voiceList)
            voiceAdapter.notifyDataSetChanged()
        }
    }

    private fun onNoOpClick(it: View) {
    }

    private fun showPlayerTextDialog(
        fragment: AIStoryPlayerFragment,
        it: View
    ) {
        AIPlayerTextDialog().show(fragment.childFragmentManager, "ai")
    }

    /**
     * Acts only when the item is the current music and the voice id is the loaded one. It marks
     * the packet successful and returns the center control to its idle start state.
     */
    override fun onPlayStatus(voiceUrl: BAFAudioPlayData?, voiceId: String) {
        if (voiceUrl?.mId == musicViewModel.currentMusic?.id && voiceId == BabySongPlayUtils.loadVoiceId()) {
            musicViewModel.updateCurrentPacketSuccess()
            centerIcon?.setImageResource(R.drawable.song_ai_player_start)
            centerIcon?.visibility = View.VISIBLE
            loadingLottie.visibility = View.GONE
            loadingLottie.cancelAnimation()
            centerButton?.isEnabled = true
        }
    }

    /**
     * Shows a toast with the name cut to 8 characters, only when both the track id and the loaded
     * voice id match.
     */
    override fun onPlayProgress(voiceUrl: BAFAudioPlayData?, voiceId: String, position: Int) {
        if (voiceUrl?.mId == musicViewModel.currentPlayData?.mId && voiceId == BabySongPlayUtils.loadVoiceId()) {
            ToastUtils.show(
                mActivity,
                "<<${truncateMusicName(voiceUrl?.musicName ?: "")}换音失败，请稍后重试~"
            )
        }
    }

    /**
     * Only a successful result acts. It locks the center button behind the loading animation and
     * reloads home data. A different track gets a detail-only fetch that resets the progress UI
     * when done; the same track with the loaded voice is marked as making.
     */
    override fun onPlayCompleted(voiceUrl: BAFAudioPlayData?, voiceId: String, success: Boolean) {
        if (success) {
            centerButton?.isEnabled = false
            centerIcon?.visibility = View.INVISIBLE
            loadingLottie.visibility = View.VISIBLE
            loadingLottie.playAnimation()
            playerViewModel.loadHomeData()
            if (voiceUrl?.mId != musicViewModel.currentPlayData?.mId) {
                musicViewModel.getOnlyDetail(voiceUrl?.mId ?: "") {
                    resetPlaybackUi(this)
                }
            } else if (voiceId == BabySongPlayUtils.loadVoiceId()) {
                musicViewModel.updateCurrentPacketMaking()
            }
        }
    }

    /**
     * Names longer than 8 UTF-16 chars keep the first 8 plus "..."; 10 chars → 8 + "...". Exactly
     * 8 or fewer are returned unchanged.
     */
    fun truncateMusicName(voiceUrl: String): String {
        return if (voiceUrl.length > 8) {
            return voiceUrl.subSequence(0, 8).toString() + "..."
        } else {
            voiceUrl
        }
    }

    fun updateBottomProgress(progress: Float) {
        // Sets the bottom MotionLayout's progress directly; it is a no-op before the view is
        // bound.
        bottomMotionLayout?.progress = progress
    }

    private fun onCenterButtonClick(
        fragment: AIStoryPlayerFragment,
        it: View
    ) {
        fragment.togglePlayback()
    }

    /**
     * Checks run in a fixed order: playing → pause, paused → resume, completed → replay, anything
     * else → fresh play with the list and audioListener. With no current track, the default one is
     * played; if that is also null, nothing happens.
     */
    private fun togglePlayback() {
        if (BabySongPlayUtils.getCurrentTrack() != null) {
            val currentTrack = BabySongPlayUtils.getCurrentTrack()
            if (BabySongPlayUtils.isPlaying(currentTrack)) {
                BabySongPlayUtils.pause(currentTrack)
            } else if (BabySongPlayUtils.isPaused(currentTrack)) {
                BabySongPlayUtils.resume(currentTrack)
            } else if (BabySongPlayUtils.isCompleted(currentTrack)) {
                BabySongPlayUtils.replay(mActivity, currentTrack)
            } else {
                BabySongPlayUtils.play(context, currentTrack, musicViewModel.playList, audioListener)
            }
        } else {
            // 没有当前曲目时，播放默认曲目
            val defaultTrack = BabySongPlayUtils.getDefaultTrack()
            if (defaultTrack != null) {
                BabySongPlayUtils.play(context, defaultTrack, musicViewModel.playList, audioListener)
            }
        }
    }

    /**
     * Ignored while a load is running. The next item is only peeked here so its icon can sit under
     * the flip; playNextSong performs the actual switch.
     */
    private fun onNextClick(
        fragment: AIStoryPlayerFragment,
        it: View
    ) {
        if (fragment.musicViewModel.isLoading) {
            return
        }
        val nextPlayData: BAFAudioPlayData? = fragment.musicViewModel.peekNextPlayData()
        fragment.showSwitchAnimation(nextPlayData?.musicIcon) { fragment.playNextSong(fragment) }
    }

    /**
     * Same flow as onNextClick, using the previous item.
     */
    private fun onPrevClick(
        fragment: AIStoryPlayerFragment,
        it: View
    ) {
        if (fragment.musicViewModel.isLoading) {
            return
        }
        val nextPlayData: BAFAudioPlayData? = fragment.musicViewModel.peekPreviousPlayData()
        fragment.showSwitchAnimation(nextPlayData?.musicIcon) { fragment.playPrevSong(fragment) }
    }

    private fun playPrevSong(fragment: AIStoryPlayerFragment) {
        fragment.musicViewModel.playPrevious(fragment.mActivity)
    }

    private fun showVoiceList(
        fragment: AIStoryPlayerFragment,
        it: View
    ) {
        AIPlayerListFragment().show(fragment.childFragmentManager, "list")
    }

    /**
     * The top image shows the outgoing track and the bottom the incoming one. The switch runs
     * before the flip starts. In a non-playing state such as 4, isSwitchAnimation is true, so the
     * control transition follows the flip.
     */
    private fun showSwitchAnimation(url: String?, nextSong: () -> Unit) {
        val currentState = flagState
        // 非播放状态时，翻页动画结束后再执行控制按钮动画
        val isSwitchAnimation = !(currentState == 1 || currentState == 2 || currentState == 3)

        // 图片处理
        ImageLoaderFacade.builderFor(topPicView).setUri(BabySongPlayUtils.getCurrentTrack()?.musicIcon).load()
        ImageLoaderFacade.builderFor(bottomPicView).setUri(url).load()

        nextSong()

        transitioning = true
        centerMotionLayout.setTransition(R.id.song_ai_scene_book)
        centerMotionLayout.transitionToEnd { onSwitchAnimationEnd(this, isSwitchAnimation) }
    }

    /**
     * Reloads the top image from the player's current track. When not playing, the control
     * transition runs and the flag clears only after it ends; otherwise the flag clears at once.
     */
    private fun onSwitchAnimationEnd(fragment: AIStoryPlayerFragment, isSwitchAnimation: Boolean) {
        ImageLoaderFacade.builderFor(topPicView).setUri(BabySongPlayUtils.getCurrentTrack()?.musicIcon).load()
        if (isSwitchAnimation) {
            centerMotionLayout.setTransition(R.id.song_ai_scene_control)
            centerMotionLayout.transitionToEnd { resetTransitionFlag(fragment) }
        } else {
            transitioning = false
        }
    }

    private fun resetTransitionFlag(fragment: AIStoryPlayerFragment) {
        transitioning = false
    }

    private fun playNextSong(fragment: AIStoryPlayerFragment) {
        fragment.musicViewModel.playNext(fragment.mActivity)
    }

    /**
     * 调整进度
     * 1. 松手才回调播放位置。
     * 2. 调用更新进度的方法。
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        seekBar?.let {
            val durationMs = AudioPlayUtils.getDuration()
            val newPositionMs = (seekBar.progress / 100f * durationMs).toInt()
            AudioPlayManager.getInstance().seekFor(
                "audio_flag_ai_music",
                BabySongPlayUtils.getCurrentTrack(),
                newPositionMs
            )
        }
    }

    /**
     * Empty, so dragging moves only the thumb; progress callbacks keep setting it until release.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) { // 用户按下 SeekBar 时触发
    }
}
