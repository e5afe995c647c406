/*
 * Shows a today-tip audio entry with a title and a play/pause icon, fetching its audio through an
 * activity-scoped TodayTipAudioViewModel and driving playback through FMAudioControl under
 * AUDIO_FLAG_FM_TODAY_TIP. refresh asks the view model for an audio, and on success bindAudio
 * passes it to bindData, which stores currentAudio and picks the icon. Icon taps go to
 * togglePlayback and other taps go to navigateToPlayer, and both fall back to refresh(true) while
 * currentAudio is null. A state listener keeps the icon in step with playback while the view is
 * attached.
 */
package com.lorretix.apps.mika.page.audio.today

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.navigation.findNavController
import app.settings2.BabyState
import app.click.DebouncedClickListener
import com.lorretix.apps.mika.page.audio.common.FMAudioControl
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.exposure2.ExposureConstraintLayout2
import com.lorretix.business.kotlin.extension.hide
import com.lorretix.business.kotlin.extension.show
import com.lorretix.videoplayer.audio.BAFAudioPlayData
import app.event.LogUtil2
import app.audio.player.AudioPlayUtils
import app.audio.player.AudioStateAdapter
import app.navigation.AppNavigator
import app.galverio.TodayTipAudio
import app.galverio.TodayTipHistory
import toast.ToastUtils
import app.tracking.BizTracker

/**
 * 首页「今日育儿锦囊」音频入口布局：展示标题与播放 / 暂停按钮，并上报点击与曝光。
 */
class TodayTipAudioLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ExposureConstraintLayout2<BAFAudioPlayData>(context, attrs, defStyleAttr) {

    /**
     * Set only by bindData, so it stays null until a fetch succeeds, and until then both click
     * handlers request again instead of playing.
     */
    private var currentAudio: BAFAudioPlayData? = null

    /**
     * The cast runs during construction, so the view must be created with a ComponentActivity
     * context, and the view model is shared across that activity.
     */
    private val mAudioViewModel: TodayTipAudioViewModel by (context as ComponentActivity).viewModels()
    private val titleView: TextView
    private val playIconView: ImageView

    init {
        View.inflate(context, R.layout.mk_widget_main_top_play_layout, this)

        titleView = findViewById(R.id.main_top_play_layout_title)
        playIconView = findViewById(R.id.main_top_play_layout_play_icon)

        // The icon has its own listener, so a tap on it toggles playback and does not reach the
        // whole-layout listener below that opens the player.
        playIconView.setOnClickListener(
            DebouncedClickListener { _ ->
                trackPlayClick()
                togglePlayback()
            }
        )
        setOnClickListener(
            DebouncedClickListener { _ ->
                trackPlayClick()
                navigateToPlayer()
            }
        )
    }

    /**
     * Data that is not a BAFAudioPlayData is ignored, which leaves the previous audio and icon in
     * place.
     */
    override fun bindData(data: Any?, position: Int) {
        super.bindData(data, position)
        val audio = data as? BAFAudioPlayData ?: return
        currentAudio = audio
        titleView.text = audio.musicName
        // The pause icon shows if any one of the same, ready or cached checks holds for this
        // audio, and the play icon shows only when all three fail.
        if (!FMAudioControl.isSameAudio(AUDIO_FLAG_FM_TODAY_TIP, audio) &&
            !FMAudioControl.isAudioReady(AUDIO_FLAG_FM_TODAY_TIP, audio) &&
            !FMAudioControl.isAudioCached(AUDIO_FLAG_FM_TODAY_TIP, audio)
        ) {
            playIconView.setImageResource(R.drawable.mk_fm_audio_play_list_play)
        } else {
            playIconView.setImageResource(R.drawable.mk_fm_audio_play_list_pause)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 注册音频状态监听，用于同步播放按钮图标
        AudioPlayUtils.addListener(stateListener, true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AudioPlayUtils.removeListener(stateListener)
    }

    /** 标记为不可见。 */
    fun onPause() {
        setUserVisibleHint(false)
    }

    /** 标记为可见。 */
    fun onResume() {
        setUserVisibleHint(true)
    }

    /** 曝光埋点。 */
    override fun onExposureStart(data: Any?, pos: Int, exposureCount: Int) {
        super.onExposureStart(data, pos, exposureCount)
        // Sent with type two, while trackPlayClick sends the same page tag and position with type
        // one.
        BizTracker.builder()
            .eventId(50682)
            .setPageTag("ZNMKSY")
            .position("18")
            .setTypeTwo()
            .send()
    }

    /**
     * Hides the entry when the baby status is 3 and returns without fetching. Because reset runs
     * first, each call requests sort 0 and is never turned away by the in-flight check.
     */
    fun refresh(showErrorToast: Boolean) {
        if (BabyState.getBabyStatus() == 3) {
            this.hide()
            return
        }
        this.show()
        mAudioViewModel.reset()
        mAudioViewModel.refreshList(object : TodayTipAudioViewModel.RefreshCallback {
            override fun onSuccess(audio: TodayTipAudio) {
                LogUtil2.logDebug("TodayTipAudioLayout", "refresh onSuccess")
                // showErrorToast doubles as the play flag, so a refresh that shows error toasts
                // also starts the fetched audio.
                bindAudio(audio, showErrorToast)
            }

            override fun onRequesting() {
                LogUtil2.logDebug("TodayTipAudioLayout", "refresh onRequestIng")
            }

            override fun onFailure(message: String) {
                LogUtil2.logDebug("TodayTipAudioLayout", "refresh onFailure message=$message")
                if (showErrorToast) {
                    ToastUtils.show(context, message)
                }
            }
        })
    }

    private fun bindAudio(audio: TodayTipAudio, shouldPlay: Boolean) {
        bindData(audio.audioPlayData, 0)
        if (shouldPlay) {
            FMAudioControl.setPlayList(AUDIO_FLAG_FM_TODAY_TIP, TodayTipHistory.INSTANCE.addToHistory(audio.audioPlayData))
            FMAudioControl.startWithData(context, audio.audioPlayData)
        }
    }

    private fun trackPlayClick() {
        BizTracker.builder()
            .eventId(50683)
            .setPageTag("ZNMKSY")
            .position("18")
            .setTypeOne()
            .send()
    }

    private fun navigateToPlayer() {
        val audio = currentAudio
        if (audio == null) {
            refresh(true)
            return
        }
        // If today-tip audio is playing and its path is already in the list, the player opens on
        // the audio that is playing. Otherwise currentAudio is added to history, started and
        // opened.
        val currentPlayData = FMAudioControl.previousAudio
        if (currentPlayData != null && FMAudioControl.isAudioPlaying(AUDIO_FLAG_FM_TODAY_TIP)) {
            val isSamePlayPath = FMAudioControl.isAudioPathInList(AUDIO_FLAG_FM_TODAY_TIP)
            if (!isSamePlayPath) {
                FMAudioControl.setPlayList(AUDIO_FLAG_FM_TODAY_TIP, TodayTipHistory.INSTANCE.addToHistory(audio))
                FMAudioControl.startWithData(context, audio)
                AppNavigator.openFMAudioDetail(findNavController(), audio)
            } else {
                AppNavigator.openFMAudioDetail(findNavController(), currentPlayData)
            }
        } else {
            FMAudioControl.setPlayList(AUDIO_FLAG_FM_TODAY_TIP, TodayTipHistory.INSTANCE.addToHistory(audio))
            FMAudioControl.startWithData(context, audio)
            AppNavigator.openFMAudioDetail(findNavController(), audio)
        }
    }

    private fun togglePlayback() {
        val audio = currentAudio
        // 今日育儿锦囊入口在未获取到音频内容时，优先重新请求后端获取最新内容
        if (audio == null) {
            refresh(true)
            return
        }
        // Checks run in order. A same or ready audio only gets its info updated, and a cached one
        // gets its path updated. A buffering one restarts the service, and anything else is added
        // to history and started.
        if (FMAudioControl.isSameAudio(AUDIO_FLAG_FM_TODAY_TIP, audio) ||
            FMAudioControl.isAudioReady(AUDIO_FLAG_FM_TODAY_TIP, audio)
        ) {
            FMAudioControl.updateAudioInfo(AUDIO_FLAG_FM_TODAY_TIP, audio)
        } else {
            if (FMAudioControl.isAudioCached(AUDIO_FLAG_FM_TODAY_TIP, audio)) {
                FMAudioControl.updateAudioPath(AUDIO_FLAG_FM_TODAY_TIP, audio)
            } else {
                val isBuffering = FMAudioControl.isAudioBuffering(AUDIO_FLAG_FM_TODAY_TIP, audio)
                if (isBuffering) {
                    FMAudioControl.startFmService(context, audio)
                } else {
                    FMAudioControl.setPlayList(AUDIO_FLAG_FM_TODAY_TIP, TodayTipHistory.INSTANCE.addToHistory(audio))
                    FMAudioControl.startWithData(context, audio)
                }
            }
        }
    }

    /**
     * audioPath is not used here; the check is made against currentAudio instead. The icon shows
     * pause for states 1, 2 and 3 only while isAudioPaused holds for currentAudio, and shows play
     * in every other case.
     */
    private val stateListener = object : AudioStateAdapter(AUDIO_FLAG_FM_TODAY_TIP) {
        override fun onAllowedState(audioPath: String, state: Int) {
            if (FMAudioControl.isAudioPaused(AUDIO_FLAG_FM_TODAY_TIP, currentAudio)) {
                when (state) {
                    1, 2, 3 -> {
                        playIconView.setImageResource(R.drawable.mk_fm_audio_play_list_pause)
                    }

                    else -> {
                        playIconView.setImageResource(R.drawable.mk_fm_audio_play_list_play)
                    }
                }
            } else {
                playIconView.setImageResource(R.drawable.mk_fm_audio_play_list_play)
            }
        }
    }

    companion object {
        /**
         * Flag passed to each FMAudioControl call and to the state adapter, so all of them refer
         * to the same today-tip playback.
         */
        private const val AUDIO_FLAG_FM_TODAY_TIP = "audio_flag_fm_today_tip"
    }
}
