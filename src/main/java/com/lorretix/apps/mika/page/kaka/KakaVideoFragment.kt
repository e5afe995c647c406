/*
 * Plays a list of short videos full screen and lets voice commands and the video view's own
 * callbacks drive playback. The activity-scoped KakaVideoModel emits events, and each one sets
 * currentItem and starts its video from position 0. Next and previous work from the item list in
 * the first replayed event, so currentItem must be in that list. Showing the video controls
 * toggles the window's fullscreen flags and slides the action bar in or out. onViewCreated sets up
 * the black fullscreen window, and onDestroyView undoes that setup.
 */
package com.lorretix.apps.mika.page.kaka

import aiui.config.Semantic
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import video.bean.KakaItemBean
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentVideoKakaBinding
import com.lorretix.apps.mika.page.audio.common.FMAudioControl
import com.lorretix.apps.mika.page.kaka.viewmodel.KakaVideoModel
import com.lorretix.apps.mika.page.mika.skill.impl.AudioInfoSkill
import com.lorretix.apps.mika.page.mika.viewmodel.MikaViewModel
import com.lorretix.apps.mika.util.FlowEventBus
import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.isVisibleOnScreen
import com.lorretix.business.kotlin.extension.viewBinding
import com.lorretix.speech.AIUIManager
import device.DensityUtil
import kotlinx.coroutines.launch
import ui.viewmodel.ViewModelHelper

class KakaVideoFragment : MikaBaseFragment(R.layout.mk_fragment_video_kaka), AudioInfoSkill.MediaIntent.MediaPlayHandler,
    AudioInfoSkill.MediaIntent.MediaPauseHandler, AudioInfoSkill.MediaIntent.MediaPreviousHandler,
    AudioInfoSkill.MediaIntent.MediaNextHandler, AudioInfoSkill.MediaIntent.MediaReplayHandler, View.OnSystemUiVisibilityChangeListener {
    /**
     * Bound from the fragment's view, so it is only usable between onViewCreated and
     * onDestroyView.
     */
    val mKakaBind: MkFragmentVideoKakaBinding by viewBinding(MkFragmentVideoKakaBinding::bind)
    /**
     * The item now playing; next and previous look up its index in the event's item list, so it is
     * null until the first event arrives.
     */
    private var currentItem: KakaItemBean? = null

    /**
     * Each media handler returns true, telling the voice skill that the command was handled.
     */
    override suspend fun handleMediaPlay(semantic: Semantic, text: String): Boolean {
        mKakaBind.mkVideoView.startPlayer()
        return true
    }

    override suspend fun handleMediaReplay(semantic: Semantic, text: String): Boolean {
        // Seeking to 0 before starting makes replay restart the current video rather than resume
        // it.
        mKakaBind.mkVideoView.setSeek(0)
        mKakaBind.mkVideoView.startPlayer()
        return true
    }

    override suspend fun handleMediaNext(semantic: Semantic, text: String): Boolean {
        playNextVideo(true)
        return true
    }

    /**
     * notifyWhenEnd is true for voice commands, so a spoken request past the last item is answered
     * by speech, and false for the video view's swipe callback, which stays silent at the end.
     */
    private fun playNextVideo(notifyWhenEnd: Boolean) {
        // replayCache holds only the events the flow still replays; when it is empty no list is
        // known yet and nothing happens.
        val eventList = kakaVideoModel.events.replayCache
        if (eventList.isEmpty()) {
            return
        }
        val kakaVideoBean = currentItem ?: return
        val itemList = eventList.first().itemList
        // indexOf uses KakaItemBean equality; an item not in the list gives -1 and the call is
        // ignored. For example, with 5 items and current index 4, index 5 is out of range, so only
        // the end message can follow.
        val indexOf = itemList.indexOf(kakaVideoBean)
        if (indexOf < 0) {
            return
        }
        if (indexOf + 1 < itemList.size) {
            val item = itemList[indexOf + 1]
            currentItem = item
            val url = item.videoInfo?.videoUrl
            mKakaBind.mkVideoView.setUpUrl(url, 0)
            mKakaBind.mkVideoView.startPlayer()
        } else if (notifyWhenEnd) {
            lifecycleScope.launch {
                // The message goes out on the "tts" event channel, which needs a coroutine because
                // emit suspends.
                FlowEventBus.emit("tts", "没有更多内容了")
            }
        }
    }

    override suspend fun handleMediaPause(semantic: Semantic, text: String): Boolean {
        mKakaBind.mkVideoView.mOnPause()
        return true
    }

    override fun isStatusBarLight() = true

    override suspend fun handleMediaPrevious(semantic: Semantic, text: String): Boolean {
        playPreviousVideo(true)
        return true
    }

    /**
     * Mirrors playNextVideo with index - 1; index 0 gives -1, which is not in itemList.indices, so
     * the start-of-list branch runs.
     */
    private fun playPreviousVideo(notifyWhenStart: Boolean) {
        val eventList = kakaVideoModel.events.replayCache
        if (eventList.isEmpty()) {
            return
        }
        val currentItem = currentItem ?: return
        val itemList = eventList.first().itemList
        val indexOf = itemList.indexOf(currentItem)
        if (indexOf < 0) {
            return
        }
        if (indexOf - 1 in itemList.indices) {
            val item = itemList[indexOf - 1]
            this.currentItem = item
            val url = item.videoInfo?.videoUrl
            mKakaBind.mkVideoView.setUpUrl(url, 0)
            mKakaBind.mkVideoView.startPlayer()
        } else if (notifyWhenStart) {
            lifecycleScope.launch {
                FlowEventBus.emit("tts", "前面没有内容了")
            }
        }
    }

    /**
     * Undoes what onViewCreated set: restores the system bars and white background, detaches the
     * UI listener, stops any bar animation, releases the player and reopens the handler.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        applyWindowFlags(true)
        requireActivityOrThrow().window?.decorView?.setOnSystemUiVisibilityChangeListener(null)
        requireActivityOrThrow().window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        actionBarAnimator?.cancel()
        actionBarAnimator?.target = null
        mKakaBind.mkVideoView.releasePlayer(true)
        mikaViewModel.setHandlerOpen(true)
    }

    override fun onPause() {
        super.onPause()
        mKakaBind.mkVideoView.onActivityPause(this)
    }

    override fun onResume() {
        super.onResume()
        // Resumes only when the video view says it was paused by going to the background, so a
        // video paused by command stays paused.
        if (mKakaBind.mkVideoView.isPausedInBackground()) {
            mKakaBind.mkVideoView.onActivityResume(this)
        }
    }

    /**
     * The single running action bar slide; each new slide cancels it first so two animations never
     * fight over translationY.
     */
    private var actionBarAnimator: ObjectAnimator? = null

    override fun onSystemUiVisibilityChange(visibility: Int) {

        // Only a value of 0 or HIDE_NAVIGATION alone counts as the bars being shown; for example
        // FULLSCREEN | HIDE_NAVIGATION hides the action bar.
        if (visibility != View.SYSTEM_UI_FLAG_VISIBLE && visibility != View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
            //状态栏隐藏时，隐藏标题栏
            setActionBarVisible(false)
        } else {
            //状态栏显示时，显示标题栏
            setActionBarVisible(true)
            mKakaBind.mkVideoView.showControls(true)
        }
    }

    private fun setActionBarVisible(visible: Boolean) {
        lifecycleScope.launch {
            val mkActionBar = mKakaBind.mkVideoAction
            val mkActionBarOffset =
                (mkActionBar.measuredHeight + DensityUtil.getStatusBarHeight(requireActivityOrThrow())).toFloat()
            actionBarAnimator?.cancel()
            actionBarAnimator?.target = null
            if (visible) {
                //显示
                if (mkActionBar.translationY == 0f && mkActionBar.isVisibleOnScreen()) {
                    //已经可见，不做处理
                    return@launch
                }
                // Shown state means translationY 0 and on screen; the bar becomes VISIBLE when the
                // slide starts, so it is seen while it moves in.
                val set = ObjectAnimator.ofFloat(
                    mkActionBar,
                    "translationY",
                    -mkActionBarOffset,
                    0f
                ).apply {
                    duration = 300
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator) {
                            mkActionBar.visibility = View.VISIBLE
                        }
                    })
                }
                set.start()
                actionBarAnimator = set
                mKakaBind.mkVideoView.showControls(true)
            } else {
                //隐藏
                if (mkActionBar.translationY == -mkActionBarOffset) {
                    //已经不可见，不做处理
                    return@launch
                }
                // This always starts from 0f, so hiding while a show is still running snaps the
                // bar down first; the bar turns INVISIBLE only after it has left the screen.
                val set = ObjectAnimator.ofFloat(mkActionBar, "translationY", 0f, -mkActionBarOffset)
                    .apply {
                        duration = 300
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                mkActionBar.visibility = View.INVISIBLE
                            }
                        })
                    }
                set.start()
                actionBarAnimator = set
            }
        }
    }

    /**
     * With full true, the fullscreen and hide-navigation flags are cleared, giving normal bars
     * with a white navigation bar. With false, those flags are added so both bars are hidden over
     * the video. LAYOUT_STABLE is set either way so the layout does not jump.
     */
    private fun applyWindowFlags(full: Boolean) {
        val window = requireActivityOrThrow().window
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Turns off the system's contrast scrim so transparent navigation bar colors take
            // effect.
            window.isNavigationBarContrastEnforced = false
        }
        window.run {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            if (full) {
                decorView.systemUiVisibility =
                    (decorView.systemUiVisibility
                            and View.SYSTEM_UI_FLAG_FULLSCREEN.inv()
                            and View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION.inv()
                            and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION.inv()
                            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                navigationBarColor = Color.WHITE
                statusBarColor = Color.TRANSPARENT
            } else {
                decorView.systemUiVisibility =
                    decorView.systemUiVisibility or
                            View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE

                navigationBarColor = Color.TRANSPARENT
                statusBarColor = Color.TRANSPARENT
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any other audio and any pending speech are stopped so they do not play over the video.
        FMAudioControl.stopAll()
        requireActivityOrThrow().window?.decorView?.setOnSystemUiVisibilityChangeListener(this)
        requireActivityOrThrow().window?.setBackgroundDrawable(ColorDrawable(Color.BLACK))
        mKakaBind.mkVideoAction.setWhiteStyle()
        AIUIManager.getInstance().cancelTTS()
        // The handler is closed while the video page is open; onDestroyView reopens it.
        mikaViewModel.setHandlerOpen(false)
        mikaViewModel.reset()
        viewLifecycleOwner.lifecycleScope.launch {
            // Each new event replaces currentItem and restarts playback at 0, so the next and
            // previous lookups follow whatever was emitted last.
            kakaVideoModel.events.collect {
                val item = it.item
                currentItem = item
                val url = item.videoInfo?.videoUrl
                mKakaBind.mkVideoView.setUpUrl(url, 0)
                mKakaBind.mkVideoView.startPlayer()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // A true value pauses the video so speech is not drowned out; false does nothing and
            // the video stays paused.
            AIUIManager.getInstance().ttsFlowChannel.collect {
                if (it) {
                    mKakaBind.mkVideoView.mOnPause()
                }
            }
        }
        // Both the window flags and the action bar follow the video view's bar visibility, so they
        // show and hide together.
        mKakaBind.mkVideoView.showBar = {
            // The video view passes its bar's visibility: VISIBLE shows the bars, any other value
            // hides them.
            val visible = it == View.VISIBLE
            lifecycleScope.launch {
                applyWindowFlags(visible)
                setActionBarVisible(visible)
            }
        }
        // Swipe switching passes false so reaching either end of the list is silent.
        mKakaBind.mkVideoView.switchPre = {
            playPreviousVideo(false)
        }
        mKakaBind.mkVideoView.switchNext = {
            playNextVideo(false)
        }
    }

    // view model store and factory come from the application
    private val mikaViewModel by ViewModelHelper.fragmentViewModels(
        this,
        MikaViewModel::class,
        { (requireActivity().applicationContext as ViewModelStoreOwner).viewModelStore },
        { (requireActivity().applicationContext as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory }
    )
    /**
     * Shared with the rest of the activity, which emits the events this fragment collects.
     */
    val kakaVideoModel by activityViewModels<KakaVideoModel>()
}
