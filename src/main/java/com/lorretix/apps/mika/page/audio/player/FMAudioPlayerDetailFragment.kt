/*
 * Shows a detail page for the current FM audio item and keeps it in step with the shared player
 * state in FMAudioControl and AudioPlayUtils. On view creation the fragment wires the buttons and
 * a rotation animator, then restorePlayback either leaves the page when there is no audio or
 * registers playbackListener, whose callbacks drive the play/pause icon, disc rotation, seek bar
 * and time labels. Button clicks and voice intents (play, pause, previous, next, play-mode, open
 * playlist) go through the same FMAudioControl calls. Each time the reported audio differs from
 * currentMusic, showMusic redraws the header and the enabled state of the previous/next buttons.
 */
package com.lorretix.apps.mika.page.audio.player

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.SeekBar
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentFmAudioPlayerDetailBinding
import com.lorretix.apps.mika.page.audio.common.FMAudioControl
import com.lorretix.apps.mika.page.mika.skill.NamedSkill
import com.lorretix.apps.mika.page.mika.skill.impl.AudioInfoSkill
import com.lorretix.apps.mika.page.mika.skill.impl.PgCmdFuzzySkill
import com.lorretix.apps.mika.page.mika.viewmodel.MikaViewModel
import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.viewBinding
import com.lorretix.speech.AIUIManager
import com.lorretix.videoplayer.VideoUtils
import com.lorretix.videoplayer.audio.BAFAudioPlayData
import ui.viewmodel.ViewModelHelper
import app.audio.player.AudioPlayUtils
import app.audio.player.AudioProgressAdapter
import app.click.DebouncedClickListener
import app.navigation.AppNavigator
import aiui.config.Semantic
import aiui.config.SkillIntent
import imageloader.ImageLoaderFacade
import config.FragmentConfig

@FragmentConfig(isSupportWindow = false)
class FMAudioPlayerDetailFragment : MikaBaseFragment(R.layout.mk_fragment_fm_audio_player_detail), NamedSkill, SeekBar.OnSeekBarChangeListener, AudioInfoSkill.MediaIntent.MediaPlayHandler,
    AudioInfoSkill.MediaIntent.MediaPauseHandler, AudioInfoSkill.MediaIntent.MediaPreviousHandler,
    AudioInfoSkill.MediaIntent.MediaNextHandler, PgCmdFuzzySkill.PageIntent.OpenContentAction {

    /**
     * Created in bindListeners and cancelled in showMusic and onDestroyView; null before the view
     * exists, so every use goes through a safe call.
     */
    private var iconAnimator: ObjectAnimator? = null

    private val binding by viewBinding(MkFragmentFmAudioPlayerDetailBinding::bind)
    /**
     * The store and factory come from the application context, so this MikaViewModel is shared
     * beyond the fragment; the casts require the application object to implement both interfaces.
     */
    private val viewModel by ViewModelHelper.fragmentViewModels<MikaViewModel>(
        this,
        MikaViewModel::class,
        { (requireActivity().applicationContext as ViewModelStoreOwner).viewModelStore },
        { (requireActivity().applicationContext as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory }
    )

    /**
     * The item last drawn by showMusic; togglePlayback and the seek handler act on it, and the
     * listener compares it with FMAudioControl.previousAudio to detect a track change.
     */
    private var currentMusic: BAFAudioPlayData? = null

    /**
     * Writes to binding views, so it must be registered only while the view exists;
     * restorePlayback adds it and onDestroyView removes it.
     */
    private val playbackListener: AudioProgressAdapter = object : AudioProgressAdapter() {
        override fun onAllowedState(
            mediaId: String?,
            state: Int
        ) {
            // The header is redrawn only when previousAudio is non-null and not equal to
            // currentMusic, so repeated state callbacks for the same item leave it alone.
            val pre = FMAudioControl.previousAudio
            if (pre != null) {
                // 播放的音频已变化，刷新显示
                if (pre != currentMusic) {
                    showMusic(pre)
                }
            }

            binding.apply {
                // States 1, 2 and 3 show the pause icon and run the disc animation, resuming it if
                // paused or starting it if never started; 4 pauses it in place; any other value
                // cancels it.
                if (state == 1
                    || state == 2
                    || state == 3
                ) {
                    fmDetailToggleIcon.setImageResource(R.drawable.mk_fm_audio_detail_pause)
                    if (iconAnimator?.isPaused == true) {
                        iconAnimator?.resume()
                    } else if (iconAnimator?.isStarted == false) {
                        iconAnimator?.start()
                    }
                } else if (state == 4) {
                    iconAnimator?.pause()
                    fmDetailToggleIcon.setImageResource(R.drawable.mk_fm_audio_detail_play)
                } else {
                    iconAnimator?.cancel()
                    fmDetailToggleIcon.setImageResource(R.drawable.mk_fm_audio_detail_play)
                }

                // Only states 3 and 4 keep the seek bar, elapsed time and disc angle; for example
                // state 1 resets them to 0, "00:00" and 0 degrees.
                if (state != 3 && state != 4) {
                    fmDetailSeekBar.progress = 0
                    fmDetailMusicTime.text = "00:00"
                    fmDetailMusicIcon.rotation = 0F
                }
            }
        }

        override fun onProgressUpdate(percent: Int, currentInSec: Int, durationInSec: Int) {
            binding.apply {
                fmDetailSeekBar.progress = percent
                // Zero values are skipped so the labels keep their last text, including the
                // duration that showMusic took from the audio data.
                if (currentInSec != 0) {
                    fmDetailMusicTime.text = VideoUtils.formatTime(currentInSec)
                }
                if (durationInSec != 0) {
                    fmDetailMusicDuration.text = VideoUtils.formatTime(durationInSec)
                }
            }
        }
    }

    override fun getName(): String = "LORRETIX.pg_play_detail"

    override suspend fun openContent(semantic: Semantic, key: String): Boolean {
        // Only a first slot named "song_list" is handled, by opening the playlist; a missing slot
        // list or any other name returns false.
        when (semantic.slots?.firstOrNull()?.name) {
            "song_list" -> {
                openPlayList()
                return true
            }

            else -> return false
        }
    }

    override suspend fun handle(skillIntent: SkillIntent, semantic: Semantic): Boolean {
        val intent = semantic.intent
        // Both intents return true even when the mode already matches, so the request counts as
        // handled without a change.
        if (intent == "order_play") {
            if (FMAudioControl.currentIndex == 1) {
                setPlayMode(2)
            }
            return true
        }
        if (intent == "song_cycle") {
            if (FMAudioControl.currentIndex == 2) {
                setPlayMode(1)
            }
            return true
        }
        return false
    }

    override suspend fun handleMediaPlay(semantic: Semantic, key: String): Boolean {
        val pre = FMAudioControl.previousAudio
        if (pre != null) {
            // Playback is started only when the item is neither valid, favorite nor prepared; a
            // stopped item restarts the service, otherwise it starts from the data, and no
            // previous audio still returns true.
            if (!FMAudioControl.isAudioValid(pre)
                && !FMAudioControl.isAudioFavorite(pre)
                && !FMAudioControl.isAudioPrepared(pre)
            ) {
                if (FMAudioControl.isAudioStopped(pre)) {
                    FMAudioControl.startFmService(requireActivityOrThrow(), pre)
                } else {
                    FMAudioControl.startWithData(requireActivityOrThrow(), pre)
                }
            }

        }

        return true
    }

    override suspend fun handleMediaPause(semantic: Semantic, key: String): Boolean {
        val pre = FMAudioControl.previousAudio
        if (pre != null && FMAudioControl.isAudioPrepared(pre)) {
            FMAudioControl.removeAudio(pre)
        }
        return true
    }

    override suspend fun handleMediaPrevious(semantic: Semantic, key: String): Boolean {
        FMAudioControl.unbindFmService(requireActivityOrThrow())
        return true
    }

    override suspend fun handleMediaNext(semantic: Semantic, key: String): Boolean {
        FMAudioControl.bindFmService(requireActivityOrThrow())
        return true
    }

    private fun openPlayList() {
        AppNavigator.openFMAudioList(findNavController())
    }

    /**
     * Mode 2 switches to 1 and any other value, including 1, switches to 2.
     */
    private fun togglePlayMode() {
        if (FMAudioControl.currentIndex == 2) {
            setPlayMode(1)
        } else {
            setPlayMode(2)
        }
    }

    /**
     * Stores the mode in FMAudioControl first, then sets the icon: 1 shows single-repeat, every
     * other value shows list-repeat.
     */
    private fun setPlayMode(mode: Int) {
        FMAudioControl.setPlayMode(mode)
        if (mode == 1) {
            binding.apply {
                fmDetailPlayModeIcon.setImageResource(R.drawable.mk_fm_audio_detail_single_repeat)
            }
        } else {
            binding.apply {
                fmDetailPlayModeIcon.setImageResource(R.drawable.mk_fm_audio_detail_list_repeat)
            }
        }
    }


    /**
     * Nothing happens before showMusic has set currentMusic.
     */
    private fun togglePlayback() {
        val music = currentMusic
        if (music != null) {
            // Valid or favorite items are handed to updatePlayingAudio; otherwise a prepared item
            // is removed, a stopped one restarts the service, and any remaining one starts from
            // its data.
            if (FMAudioControl.isAudioValid(music)
                || FMAudioControl.isAudioFavorite(music)
            ) {
                FMAudioControl.updatePlayingAudio(music)
            } else {
                if (FMAudioControl.isAudioPrepared(music)) {
                    FMAudioControl.removeAudio(music)
                } else {
                    if (FMAudioControl.isAudioStopped(music)) {
                        FMAudioControl.startFmService(
                            requireActivityOrThrow(),
                            music
                        )
                    } else {
                        FMAudioControl.startWithData(
                            requireActivityOrThrow(),
                            music
                        )
                    }
                }
            }
        }
    }

    /**
     * Resets the page to a not-yet-playing look: elapsed "00:00", bar 0, play icon, disc at 0
     * degrees with the animator cancelled, so a new track never inherits the old rotation.
     */
    private fun showMusic(audioPlayData: BAFAudioPlayData) {
        currentMusic = audioPlayData
        ImageLoaderFacade.builderFor(binding.fmDetailMusicIcon).setUri(audioPlayData.musicIcon).load()
        ImageLoaderFacade.builderFor(binding.fmDetailBgImg)
            .setUri("http://pic10.media.example/preg_media/2023/0725/d0fec52d3d43ca083b9233f4e2e7ef0c").load()
        binding.apply {
            binding.fmDetailMusicTitle.text = audioPlayData.musicName
            fmDetailMusicTime.text = "00:00"
            fmDetailMusicDuration.text = audioPlayData.musicDuration
            fmDetailSeekBar.progress = 0
            fmDetailToggleIcon.setImageResource(R.drawable.mk_fm_audio_detail_play)
            fmDetailMusicIcon.rotation = 0F
            iconAnimator?.cancel()
            // The previous/next buttons are disabled and given their inactive images when
            // FMAudioControl reports no neighbour.
            if (FMAudioControl.hasPreviousAudio()) {
                fmDetailPrevIcon.isEnabled = true
                fmDetailPrevIcon.setImageResource(R.drawable.mk_fm_audio_detail_prev_1)
            } else {
                fmDetailPrevIcon.isEnabled = false
                fmDetailPrevIcon.setImageResource(R.drawable.mk_fm_audio_detail_prev_0)
            }
            if (FMAudioControl.hasNextAudio()) {
                fmDetailNextIcon.isEnabled = true
                fmDetailNextIcon.setImageResource(R.drawable.mk_fm_audio_detail_next_1)
            } else {
                fmDetailNextIcon.isEnabled = false
                fmDetailNextIcon.setImageResource(R.drawable.mk_fm_audio_detail_next_0)
            }
        }
        // Re-applies the stored play mode so the mode icon matches it after a track change.
        setPlayMode(FMAudioControl.currentIndex)
    }

    private fun restorePlayback() {
        val previousAudio = FMAudioControl.previousAudio
        if (previousAudio == null) {
            // 没有可显示的音频，返回上一页
            findNavController().popBackStack()
            return
        }
        // The header is drawn here only when isAudioInList is false; otherwise the listener
        // callback draws it when previousAudio differs from currentMusic.
        if (!FMAudioControl.isAudioInList(previousAudio)) {
            showMusic(previousAudio)
        }
        // The listener is registered before dispatchCurrentState is given it, so later updates are
        // not missed.
        AudioPlayUtils.addListener(playbackListener, true)
        AudioPlayUtils.dispatchCurrentState(playbackListener)
    }

    private fun bindListeners(view: View) {
        binding.apply {
            fmDetailPlayModeIcon.setOnClickListener(DebouncedClickListener {
                togglePlayMode()
            })
            fmDetailPrevIcon.setOnClickListener(DebouncedClickListener {
                FMAudioControl.unbindFmService(requireActivityOrThrow())
            })
            fmDetailNextIcon.setOnClickListener(DebouncedClickListener {
                FMAudioControl.bindFmService(requireActivityOrThrow())
            })
            fmDetailToggleIcon.setOnClickListener(DebouncedClickListener {
                togglePlayback()
            })
            fmDetailPlayListIcon.setOnClickListener(DebouncedClickListener {
                openPlayList()
            })
            fmDetailSeekBar.setOnSeekBarChangeListener(this@FMAudioPlayerDetailFragment)

            // One full turn of the disc image takes 25000 ms at constant speed and repeats until
            // paused or cancelled.
            iconAnimator =
                ObjectAnimator.ofFloat(fmDetailMusicIcon, "rotation", 0F, 360F).apply {
                    setDuration(25000)
                    interpolator = LinearInterpolator()
                    repeatCount = ValueAnimator.INFINITE
                }
        }

    }


    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    /**
     * Progress is treated as a percentage of AudioPlayUtils.getDuration(): progress 50 with
     * duration 200 seeks to 100. Seeking is allowed for a prepared or stopped item with a positive
     * duration; otherwise the bar snaps back to 0.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        val duration = AudioPlayUtils.getDuration()
        if (FMAudioControl.isAudioPrepared(currentMusic) && duration > 0) {
            val newPosition = (seekBar.progress.toFloat() / 100 * duration).toInt()
            FMAudioControl.seekTo(currentMusic, newPosition)
        } else if (FMAudioControl.isAudioStopped(currentMusic) && duration > 0) {
            val newPosition = (seekBar.progress.toFloat() / 100 * duration).toInt()
            FMAudioControl.seekTo(currentMusic, newPosition)
        } else {
            seekBar.progress = 0
        }
    }


    /**
     * Stops any speech output and turns the view model's handler off for the page's lifetime;
     * listeners and the animator must exist before restorePlayback, since its state callbacks use
     * the animator.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AIUIManager.getInstance().cancelTTS()
        viewModel.setHandlerOpen(false)
        viewModel.closeMikaIfPending()
        bindListeners(view)
        restorePlayback()
    }

    /**
     * Undoes onViewCreated: the listener is removed so it stops touching the destroyed binding,
     * the handler is reopened, and the animator is cancelled.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        AudioPlayUtils.removeListener(playbackListener)
        viewModel.setHandlerOpen(true)
        iconAnimator?.cancel()
    }

    companion object
}
