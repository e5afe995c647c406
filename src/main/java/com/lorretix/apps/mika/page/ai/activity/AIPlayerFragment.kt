/*
 * Runs the AI voice-story player screen. onViewCreated binds the views, registers with the event
 * bus and the voice-change manager, requests home data and starts three flow collectors. Home data
 * decides which child fills the frame (the story player or the no-voice default), which track to
 * load, and which tabs fill the ViewPager; play-info results then start playback through
 * BabySongPlayUtils. While the story player is shown, a HeaderOffsetListener fades header controls
 * as the app bar collapses. Each player toast emission sends a small toast view flying toward a
 * tab title, and onDestroy undoes the registrations and clears the shared view models.
 */
package com.lorretix.apps.mika.page.ai.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.page.ai.fragment.AIHistoryStoryFragment
import com.lorretix.apps.mika.page.ai.fragment.AILIkeStoryFragment
import com.lorretix.apps.mika.page.ai.fragment.AINoVoiceDefaultFragment
import com.lorretix.apps.mika.page.ai.fragment.AIStoryPlayerFragment
import com.lorretix.apps.mika.page.ai.fragment.AISuggestStoryFragment
import com.lorretix.apps.mika.page.ai.fragment.AIVoiceStoryFragment
import com.lorretix.apps.mika.page.ai.manager.AIVoiceControlManager
import com.lorretix.apps.mika.page.ai.util.BabySongPlayUtils
import com.lorretix.apps.mika.page.ai.viewmodel.AIHistoryViewModel
import com.lorretix.apps.mika.page.ai.viewmodel.AILikeViewModel
import com.lorretix.apps.mika.page.ai.viewmodel.AIMusicViewModel
import com.lorretix.apps.mika.page.ai.viewmodel.AIPlayListViewModel
import com.lorretix.apps.mika.page.ai.viewmodel.AIPlayerViewModel
import com.lorretix.apps.mika.page.ai.widget.AITipView
import com.lorretix.apps.mika.widget.MikaActionBar
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.tab.BAFTabLayout
import com.lorretix.baf.ui.common.BAFFragmentHashAdapter
import com.lorretix.baf.ui.common.textview.BAFTextView
import com.lorretix.business.kotlin.extension.DimenUtils
import com.lorretix.videoplayer.audio.BAFAudioPlayData
import com.google.android.material.appbar.AppBarLayout
import app.tokens.TaggedCount
import app.tokens.VoiceEventType
import app.navigation.AppNavigator
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import app.event.EventBusHelper
import toast.ToastUtils
import app.audio.player.AudioPlayManager
import app.audio.player.AudioPlayerManager
import config.FragmentConfig
import app.logging.LogHelper
import model.SongListResult
import app.click.DebouncedClickListener
import java.util.ArrayList
import kotlin.math.abs

@FragmentConfig(isSupportWindow = false)
class AIPlayerFragment : MikaBaseFragment(R.layout.song_activity_ai_voice_story_player) {
    /**
     * The lateinit views are assigned only in onViewCreated, so any handler that runs before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mFlFragment: FrameLayout
    lateinit var mAppLayoutBar: AppBarLayout
    lateinit var mTabLayout: BAFTabLayout
    lateinit var mActionBar: MikaActionBar
    lateinit var mTipView: AITipView
    lateinit var mToastView: BAFTextView
    lateinit var mVoiceNum: BAFTextView
    lateinit var mIvShare: ImageView
    lateinit var mTvInvited: BAFTextView
    lateinit var mTvVoiceAdmin: BAFTextView

    /**
     * True only while the no-voice default fragment fills the frame; handlePlayState reads it to
     * swap in the story player once a track arrives.
     */
    var showingDefault = false
        private set
    private var storyMode = false
    /**
     * Kept so each showStoryFragment call can remove the previous listener before adding one for
     * the new story fragment, leaving one listener on the app bar.
     */
    private var headerOffsetListener: HeaderOffsetListener? = null
    var appBarCollapsed = false
    /**
     * An empty songId means no track has been chosen yet; handleTabData then falls back to the
     * locally stored ids, and handlePlayState overwrites both with each emitted track.
     */
    var songId: String = ""
    var albumId: String = ""

    /**
     * Guards showToast so a request made while the fly animation runs is dropped;
     * ToastAnimatorListener clears it on end or cancel.
     */
    var toastAnimating = false
    lateinit var mPager: ViewPager
    /**
     * These view models are scoped to the activity and outlive this fragment, so onDestroy clears
     * each one explicitly.
     */
    val playerViewModel: AIPlayerViewModel by activityViewModels()
    val musicViewModel: AIMusicViewModel by activityViewModels()
    val historyViewModel: AIHistoryViewModel by activityViewModels()
    val likeViewModel: AILikeViewModel by activityViewModels()
    val playListViewModel: AIPlayListViewModel by activityViewModels()

    lateinit var mContext: Context

    /**
     * Held in a field so the same lambda instance is passed to both addStatusListener and
     * removeStatusListener; a null message is passed on as an empty string.
     */
    private val changeCallback = { data: BAFAudioPlayData?, taskId: String, status: Int, message: String? ->
        onVoiceChangeCallback(data, taskId, status, message ?: "")
    }

    private val changeDoneCallback = { data: BAFAudioPlayData?, status: String? ->
        onVoiceChangeDone(data, status)
    }

    /**
     * Unlike showStoryFragment, this attaches no header offset listener and drops the frame's
     * minimum height to 0.
     */
    private fun showNoVoiceFragment() {
        mActionBar.titleView.text = ""
        showingDefault = true
        mFlFragment.minimumHeight = 0
        replaceChildFragment(
            R.id.song_ai_fl_fragment,
            AINoVoiceDefaultFragment()
        )
    }

    /**
     * The three collectors run in the view lifecycle scope and are cancelled when the view is
     * destroyed. The progress callback stays set on the singleton until onDestroy replaces it with
     * a no-op.
     */
    private fun initObserve() {
        AIVoiceControlManager.getInstance().setProgressCallback { num: Int, autoShow: Boolean ->
            updateVoiceNum(num, autoShow) }
        mTvVoiceAdmin.setOnClickListener {
            onVoiceAdminClick()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            musicViewModel.playInfoFlow.collect { result ->
                handlePlayState(result)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            playerViewModel.toast.collect { req ->
                handleSongId(req)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            playerViewModel.homeData.collect { data ->
                handleTabData(data)
            }
        }
    }

    /**
     * The Triple carries the track, its playlist and a direct-play flag. When the flag is true,
     * playAiPlaylist always runs. When it is false, isAiMode picks between playAiPlaylist and
     * playAiSongs.
     */
    private fun handlePlayState(it: Triple<BAFAudioPlayData?, MutableList<BAFAudioPlayData?>?, Boolean>) {
        it.first?.let {
            songId = it.mId
            albumId = it.mAlbumId
        }
        // On the default screen, a null track only shows a load-failure toast and nothing plays; a
        // non-null track swaps in the story player first.
        if (showingDefault) {
            if (it.first == null) {
                ToastUtils.show(mContext, "音频加载失败请重试")
            } else {
                showStoryFragment()
            }
        }
        it.first?.let { first ->
            if (musicViewModel.playList.isEmpty()) {
                musicViewModel.playList.add(first)
            }
            if (it.third) {
                LogHelper.logMessage(
                    TAG, "直接播放，id:${it.first?.mId} albumid: ${it.first?.mAlbumId} url:${it.first?.musicUrl}"
                )
                BabySongPlayUtils.playAiPlaylist(mContext, it.first, it.second, null)
            } else {
                LogHelper.logMessage(
                    TAG, "根据状态播放，id:${it.first?.mId} albumid: ${it.first?.mAlbumId} url:${it.first?.musicUrl}"
                )
                if (BabySongPlayUtils.isAiMode()) {
                    BabySongPlayUtils.playAiPlaylist(mContext, it.first, it.second, null)
                } else {
                    BabySongPlayUtils.playAiSongs(mContext, it.first, it.second, null)
                }
            }
        }
    }

    /**
     * Every emission of playerViewModel.toast starts the fly-to-tab toast.
     */
    private fun handleSongId(songId: String) {
        showToast()
    }

    /**
     * Picks what to show and play from home data. A null result shows the tip text. On success, a
     * router-given songId is used; otherwise the stored id is used. Example: stored id "0" with
     * voice count 0 gives the default screen, while with voice count 3 the first album's first
     * track is requested.
     */
    private fun handleTabData(it: SongListResult?) {
        if (it == null) {
            mTipView.showText()
        } //异常，显示文案
        if (it != null && it.isSuccess()) {
            mTipView.showLottie()
            if (songId.isEmpty()) {
                songId = BabySongPlayUtils.getMusicId() //播放id
                albumId = BabySongPlayUtils.getAlbumId()
                LogHelper.logMessage(
                    TAG, "本地 保存的id: $songId 和本地保存的 专辑id $albumId"
                )
            } else {
                LogHelper.logMessage(TAG, "router 传入的id: $songId")
            }
            mTipView.visibility = View.GONE
            BabySongPlayUtils.setVoiceId(it.getVoiceId())
            // An AI track that is still loaded and not stopped in the player is resumed, and no
            // new track is picked.
            if (BabySongPlayUtils.hasAiPlayback()
                && BabySongPlayUtils.getPlayingTrack() != null
                && !AudioPlayerManager.getInstance().isStopped()
            ) {
                LogHelper.logMessage(TAG, "后台正在播放走后台逻辑")
                playCurrentSong()
            } else {
                // The id "0" is treated like an empty id.
                if (songId.isNotEmpty() && songId != "0") {
                    //id不为空，播放id对应的音频
                    LogHelper.logMessage(TAG, "id不为空走直接创建逻辑")
                    showStoryFragment()
                    musicViewModel.getMusicDetailOrDefault(mContext, songId, albumId, autoPlay = false)
                } else {
                    if (it.getVoiceCount() == 0) {
                        LogHelper.logMessage(TAG, "语音包数量为零进入默认界面")
                        showNoVoiceFragment()
                    } else {
                        LogHelper.logMessage(TAG, "语音包数量不为零，播放推荐列表")
                        //id为空，播放第一条音频
                        showStoryFragment()
                        val playlist = it.getAlbumList()
                        // With a null or empty album list, the story player is still shown but no
                        // music detail is requested.
                        if (playlist != null && playlist.size > 0) {
                            val album = playlist[0]
                            // This takes the first track of the first album, or an empty id when
                            // that album's music list is empty.
                            songId = album?.getMusicList()?.getOrNull(0)?.getMusicId() ?: ""
                            albumId = album?.getAlbumId() ?: ""
                            musicViewModel.getMusicDetail(
                                mContext,
                                songId,
                                AIMusicViewModel.TAG_MUSIC_KEY, album?.getMusicList() ?: mutableListOf(), false
                            )
                        }
                    }
                }
            }
        }
        if (it != null && it.getShareInfo() != null) {
            mIvShare.visibility = View.GONE
            mIvShare.setOnClickListener(DebouncedClickListener { view ->
                onShareClick(view)
            })
        }
        if (it != null) {
            it.getPopupInfo()
        }
        // Tabs are built only when the pager has no adapter. Later emissions call
        // notifyDataSetChanged on the existing adapter, and the titles and fragments from the
        // first build stay.
        if (it != null) {
            val tabs = it.getTabList()
            if (tabs != null) {
                val tabSize = tabs.size
                // A null tab entry gives an empty title and type 0, which createTabFragment maps
                // to the suggest fragment.
                val tabItems = (0 until tabSize).map { i -> tabs[i]?.getTab() }
                if (mPager.adapter == null) {
                    val tabTitleList = ArrayList<String>()
                    val mFragmentList = ArrayList<Fragment>()
                    for (item in tabItems) {
                        tabTitleList.add(item?.getName() ?: "")
                        mFragmentList.add(
                            createTabFragment(item?.getType() ?: 0)
                        )
                    }
                    val mMainAdapterList = BAFFragmentHashAdapter<Fragment>(
                        childFragmentManager,
                        mFragmentList,
                        tabTitleList
                    )
                    mPager.adapter = (mMainAdapterList)
                    mTabLayout.setupWithViewPager(mPager)
                } else {
                    (mPager.adapter as BAFFragmentHashAdapter<*>?)?.notifyDataSetChanged()
                }
            }
        }
    }

    private fun onShareClick(view: View) {
    }

    /**
     * Types 1 to 4 map to suggest, like, history and voice fragments; any other value, including
     * 0, falls back to suggest.
     */
    private fun createTabFragment(
        tabType: Int
    ): Fragment {
        return when (tabType) {
            1 -> AISuggestStoryFragment()
            2 -> AILIkeStoryFragment()
            3 -> AIHistoryStoryFragment()
            4 -> AIVoiceStoryFragment()
            else -> {
                AISuggestStoryFragment()
            }
        }
    }

    /**
     * A positive count always updates the text but only makes the badge visible when showLottie is
     * true; zero or a negative count hides it.
     */
    private fun updateVoiceNum(num: Int, showLottie: Boolean) {
        if (num > 0) {
            mVoiceNum.text = num.toString()
            if (showLottie) {
                mVoiceNum.visibility = View.VISIBLE
            }
        } else {
            mVoiceNum.visibility = View.GONE
        }
    }

    private fun onVoiceAdminClick() {
        AppNavigator.openAiVoiceList(findNavController())
    }

    /**
     * Each call builds a new AIStoryPlayerFragment, sets a 60dp minimum height on the frame and
     * moves the header listener to the new fragment, so repeated calls from different paths leave
     * one live listener.
     */
    private fun showStoryFragment() {
        storyMode = true
        showingDefault = false
        mActionBar.titleView.text = getString(R.string.song_ai_player_title)
        val fragment = AIStoryPlayerFragment()
        mFlFragment.minimumHeight = DimenUtils.dimenToPx(R.dimen.dp_60)
        replaceChildFragment(
            R.id.song_ai_fl_fragment,
            fragment
        )
        headerOffsetListener?.let { mAppLayoutBar.removeOnOffsetChangedListener(it) }
        val listener = HeaderOffsetListener(fragment)
        headerOffsetListener = listener
        mAppLayoutBar.addOnOffsetChangedListener(listener)
    }

    private fun prepareViews() {
    }

    /**
     * Handles three failure codes, and any other status shows nothing. The song name is cut to 8
     * characters plus "...", so "abcdefghijk" becomes "abcdefgh...". A request failure with an
     * empty message shows nothing.
     */
    private fun onVoiceChangeCallback(data: BAFAudioPlayData?, taskId: String?, status: Int, message: String) {
        if (status == AIVoiceControlManager.CODE_QUEUE_FULL) {
            ToastUtils.show(mContext, "换音中音频超过10条，请稍后再试")
        } else if (status == AIVoiceControlManager.CODE_NUM_FAILED) {
            var musicName: String = data?.musicName ?: ""
            if (musicName.length > 8) musicName = musicName.substring(0, 8) + "..."
            ToastUtils.show(mContext, "《$musicName》换音失败，请稍后重试~")
        } else if (status == AIVoiceControlManager.CODE_REQUEST_FAILED) {
            if (message.length > 0) {
                ToastUtils.show(mContext, message)
            }
        }
    }

    /**
     * Shows the completion toast for every callback, using the same 8-character name cut; the
     * status argument does not change the text.
     */
    private fun onVoiceChangeDone(data: BAFAudioPlayData?, taskId: String?) {
        var musicName: String = data?.musicName ?: ""
        if (musicName.length > 8) musicName = musicName.substring(0, 8) + "..."
        ToastUtils.show(mContext, "《$musicName》已换音完成，快去听听吧~")
    }

    /**
     * The app bar reports offset as zero or negative. Past the threshold (root height minus 90dp),
     * rate grows by 1 per 30dp of further scroll. Example: root 600px, 90dp=270px, 30dp=90px gives
     * a threshold of 330. Offset -375 then gives rate 0.5, so admin alpha is 0.5 and invite and
     * share alpha are 0.5.
     */
    private inner class HeaderOffsetListener(val storyFragment: AIStoryPlayerFragment) : AppBarLayout.OnOffsetChangedListener {

        override fun onOffsetChanged(layout: AppBarLayout, offset: Int) {
            // No header changes are made until the story fragment's root layout exists.
            val rootLayout = storyFragment.rootLayout ?: return
            val fromOffset = rootLayout.height - DimenUtils.dimenToPx(R.dimen.dp_90)
            if (abs(offset) >= fromOffset) {
                //滑到底部了
                if (!appBarCollapsed) {
                    appBarCollapsed = true
                }
                val rate = (abs(offset) - fromOffset).toFloat() / (DimenUtils.dimenToPx(R.dimen.dp_30))
                storyFragment.updateBottomProgress(rate)
                mTvVoiceAdmin.alpha = rate
                mTvInvited.alpha = (1 - rate)
                mIvShare.alpha = (1 - rate)
                mIvShare.isClickable = false
                mTvInvited.isClickable = false
                // When collapsed, the title shows the current track's title in place of the player
                // title, and stick is turned off.
                val currentMusic = musicViewModel.currentMusic
                mActionBar.titleView.text = currentMusic?.title
                playerViewModel.setStick(false)
            } else {
                //未滑动到底部
                playerViewModel.setStick(true)
                appBarCollapsed = false
                storyFragment.updateBottomProgress(0.0f)
                mTvVoiceAdmin.alpha = 0f
                mTvInvited.alpha = 1f
                mIvShare.alpha = 1f
                mIvShare.isClickable = true
                mTvInvited.isClickable = true
                mActionBar.titleView.text = getString(R.string.song_ai_player_title)
            }
        }
    }

    /**
     * End and cancel both restore the badge, hide the toast and clear toastAnimating, so an
     * interrupted animation does not block later toasts.
     */
    private inner class ToastAnimatorListener : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            mVoiceNum.visibility = View.VISIBLE
            mToastView.visibility = View.GONE
            toastAnimating = false
        }

        override fun onAnimationCancel(animation: Animator) {
            mVoiceNum.visibility = View.VISIBLE
            mToastView.visibility = View.GONE
            toastAnimating = false
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }

    /**
     * Resets the transforms a previous run left on the toast. It then waits 1000ms, posted on the
     * app bar, before the fly animation starts, so the toast sits visible for a second first.
     */
    private fun showToast() {
        if (!toastAnimating) {
            toastAnimating = true
            mToastView.scaleX = 1f
            mToastView.scaleY = 1f
            mToastView.alpha = 1f
            mToastView.translationX = 0f
            mToastView.translationY = 0f
            mToastView.visibility = View.VISIBLE
            mAppLayoutBar.postDelayed({ runToastAnimation() }, 1000)
        }
    }

    /**
     * Moves the toast by the window-position difference, shifted 5dp left on X. Example: toast at
     * (100,200), target at (400,80), 5dp=15px gives translation (285,-120). setDuration on the set
     * applies 1500ms to each child, so the pop and then the fly take about 3s in all.
     */
    private fun runToastAnimation() {
        val fromInts = IntArray(2).apply {
            mToastView.getLocationInWindow(this)
        }
        val fromX = fromInts[0]
        val fromY = fromInts[1]

        val toInts = IntArray(2).apply {
            // The target is the title of the tab at index 3. With fewer than four tabs there is
            // none, and the toast shrinks where it is.
            (mTabLayout.getTitleView(3) as View? ?: mToastView).getLocationInWindow(this)
        }
        val toX = toInts[0]
        val toY = toInts[1]
        val translationX = toX - fromX - DimenUtils.dimenToPx(R.dimen.dp_5)
        val translationY = toY - fromY
        val animatorSet = AnimatorSet()
        val scaleXAnim1 = ObjectAnimator.ofFloat(mToastView, "scaleX", 1f, 1.1f)
        val scaleYAnim1 = ObjectAnimator.ofFloat(mToastView, "scaleY", 1f, 1.1f)
        val translateXAnim = ObjectAnimator.ofFloat(mToastView, "translationX", 0f, translationX.toFloat())
        val translateYAnim = ObjectAnimator.ofFloat(mToastView, "translationY", 0f, translationY.toFloat())
        val scaleXAnim2 = ObjectAnimator.ofFloat(mToastView, "scaleX", 1f, 0.3f)
        val scaleYAnim2 = ObjectAnimator.ofFloat(mToastView, "scaleY", 1f, 0.3f)
        val alphaAnim = ObjectAnimator.ofFloat(mToastView, "alpha", 1f, 0.3f)
        val toastAnim = AnimatorSet()
        toastAnim.play(translateXAnim)
            .with(translateYAnim)
            .with(scaleXAnim2)
            .with(scaleYAnim2)
            .with(alphaAnim)
        animatorSet.play(scaleXAnim1).with(scaleYAnim1).before(toastAnim)
        animatorSet.duration = 1500L
        animatorSet.addListener(ToastAnimatorListener())
        animatorSet.start()
    }

    /**
     * Resets the music view model, then requests detail for the current play data's id, or "-1"
     * when there is none.
     */
    private fun playCurrentSong() {
        showStoryFragment()
        musicViewModel.reset()
        val currentPlayData = musicViewModel.currentPlayData
        val musicId = currentPlayData?.mId ?: "-1"
        musicViewModel.getOnlyDetailOrDefault(musicId)
    }

    /**
     * Cleanup happens in onDestroy, not onDestroyView. The progress callback is swapped for a
     * no-op so the singleton manager stops calling updateVoiceNum on this fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        AIVoiceControlManager.getInstance().removeStatusListener(changeCallback)
        AIVoiceControlManager.getInstance().removeTaskListener(changeDoneCallback)
        AIVoiceControlManager.getInstance().setProgressCallback { _: Int, _: Boolean -> }
        musicViewModel.clearData()
        playerViewModel.clearPlayerData()
        historyViewModel.clearHistoryList()
        likeViewModel.reset()
        playListViewModel.clearCache()
    }

    /**
     * For FAV_MUSIC events with a TaggedCount payload, every playlist entry whose mId equals the
     * payload text gets its like count set to the payload count; other events are ignored.
     */
    fun onEventMainThread(event: EventBusHelper.Event) {
        if (event.tag == VoiceEventType.FAV_MUSIC) {
            val data = event.payload
            if (data != null && data is TaggedCount) {
                val playList = BabySongPlayUtils.getPlayList()
                playList?.forEach {
                    if (it?.mId == data.text && it != null) {
                        it.like = data.count
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Voice listeners are registered and getNum is requested before the views are bound. The view
     * lookups must come before initObserve, because its handlers touch those views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.mContext = requireContext()
        prepareViews()
        EventBusHelper.register(this)
        AIVoiceControlManager.getInstance().addStatusListener(changeCallback)
        AIVoiceControlManager.getInstance().addTaskListener(changeDoneCallback)
        AIVoiceControlManager.getInstance().getNum()
        BabySongPlayUtils.bindToActivity(activity)
        mPager = view.findViewById(R.id.song_ai_viewpager)
        mPager.offscreenPageLimit = (3)
        mFlFragment = view.findViewById(R.id.song_ai_fl_fragment)
        mAppLayoutBar = view.findViewById(R.id.app_bar)
        mTabLayout = view.findViewById(R.id.song_ai_tab_layout)
        mActionBar = view.findViewById(R.id.song_ai_action_bar)
        mTipView = view.findViewById(R.id.song_ai_player_tip_view)
        mToastView = view.findViewById(R.id.song_ai_player_toast)
        mVoiceNum = view.findViewById(R.id.song_ai_voice_num)
        mIvShare = view.findViewById(R.id.song_ai_iv_share)
        mTvInvited = view.findViewById(R.id.song_ai_tv_invite_code)
        mTvVoiceAdmin = view.findViewById(R.id.song_ai_voice_admin)
        playerViewModel.loadHomeData() //加载首页数据
        initObserve()
        // Without AI playback, the currently playing track is saved as the current AI track and
        // the default player is stopped.
        if (!BabySongPlayUtils.hasAiPlayback()) {
            BabySongPlayUtils.setCurrentAiTrack(BabySongPlayUtils.getPlayingTrack())
            AudioPlayManager.getInstance().stopDefault()
        }
        // Tied to viewLifecycleOwner, so it is removed with the view. On back, it marks the
        // playing track, stops the default player and pops the navigation back stack.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    BabySongPlayUtils.markAiTrack(BabySongPlayUtils.getPlayingTrack())
                    AudioPlayManager.getInstance().stopDefault()
                    findNavController().popBackStack()
                }
            }
        )
    }

    companion object {
        /**
         * The class name, used as the tag in this fragment's log messages and returned by getTag.
         */
        private val TAG = AIPlayerFragment::class.java.name
        fun getTag(): String {
            return TAG
        }
    }

}
