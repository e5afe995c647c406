/*
 * Binds one AI music track row in a list and, on the first row only, an optional album header with
 * the track total, a view count and a play-all action. bind fills the row from an AIMusicItem and
 * shows a Lottie animation only on the track that BabySongPlayUtils reports as playing. It also
 * wires a like toggle through AILikeViewModel that updates the item only when the request
 * succeeds. updateChangeStatus then shows the voice-change state, spinning an icon while a change
 * runs, and both status views start a change through AIVoiceControlManager. The view models come
 * from the hosting activity, so every holder in it shares the same instances.
 */
package com.lorretix.apps.mika.page.ai.adapter.holder

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import com.lorretix.apps.mika.page.ai.manager.AIVoiceControlManager
import com.lorretix.apps.mika.page.ai.util.BabySongPlayUtils
import com.lorretix.apps.mika.page.ai.viewmodel.AIAlbumViewModel
import com.lorretix.apps.mika.page.ai.viewmodel.AILikeViewModel
import com.lorretix.apps.mika.page.ai.viewmodel.AIMusicViewModel
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder
import model.AIMusicItem
import app.tokens.LottieUrls
import app.click.DebouncedClickListener
import toast.ToastUtils

/**
 * The item view's context must be a FragmentActivity, because the view model fields and bind cast
 * it to one and throw otherwise.
 */
class AlbumViewHolder(
    itemView: View,
    private val showReAlbum: Boolean = false,
    private val index: Int = 0,
    private val sourceSection: String = ""
) : RecyclerBaseHolder<AIMusicItem>(itemView) {

    private val albumGroup: Group = itemView.findViewById(R.id.song_ai_album_group)
    private val reAlbumCount: TextView = itemView.findViewById(R.id.song_ai_re_album_count)
    private val reAlbumPv: TextView = itemView.findViewById(R.id.song_ai_re_album_pv)
    private val albumPosition: TextView = itemView.findViewById(R.id.song_ai_album_position)
    private val albumTitle: TextView = itemView.findViewById(R.id.song_ai_album_title)
    private val albumLike: ImageView = itemView.findViewById(R.id.song_ai_album_like)
    private val albumTime: TextView = itemView.findViewById(R.id.song_ai_album_time)
    private val albumPicStatus: ImageView = itemView.findViewById(R.id.song_ai_album_pic_status)
    private val albumStatus: TextView = itemView.findViewById(R.id.song_ai_album_status)
    private val albumLottie: LottieAnimationView = itemView.findViewById(R.id.song_ai_album_lottie)
    private val rePlayAll: TextView = itemView.findViewById(R.id.song_ai_re_album_play_all)
    private val reLabelPic: ImageView = itemView.findViewById(R.id.song_ai_re_album_label_pic)
    private val likeViewModel: AILikeViewModel =
        ViewModelProvider(itemView.context as FragmentActivity).get(AILikeViewModel::class.java)
    private val musicViewModel: AIMusicViewModel =
        ViewModelProvider(itemView.context as FragmentActivity).get(AIMusicViewModel::class.java)

    /**
     * Turns the status icon once every 400 ms, over and over, until paused. Every status other
     * than 1 pauses it and resets the icon's rotation to 0, so the icon does not stay tilted.
     */
    private val rotateAnim = ObjectAnimator.ofFloat(albumPicStatus, "rotation", 0f, 360f).apply {
        repeatCount = ObjectAnimator.INFINITE
        duration = 400
    }

    companion object {
        /**
         * Inflates the row without attaching it, which the RecyclerView does itself, and keeps
         * position as the holder's index.
         */
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
            showReAlbum: Boolean,
            position: Int,
            sourceSection: String
        ): AlbumViewHolder {
            val itemView = inflater.inflate(R.layout.song_ai_item_album_music, parent, false)
            return AlbumViewHolder(itemView, showReAlbum, position)
        }

        val firstType = 0

        val otherType = 1
    }

    override fun bind(data: AIMusicItem?) {
        super.bind(data)
        // The header group shows only at adapter position 0 when showReAlbum is set. Every other
        // row hides it explicitly, because a recycled holder may have shown it before.
        if (adapterPosition == 0 && showReAlbum) {
            val viewModel: AIAlbumViewModel =
                ViewModelProvider(itemView.context as FragmentActivity).get(AIAlbumViewModel::class.java)
            albumGroup.visibility = View.VISIBLE
            // A missing album or info shows "(0)".
            reAlbumCount.text = "(" + (viewModel.getAlbum()?.getInfo()?.getTotal() ?: 0) + ")"
            reAlbumPv.text = viewModel.getAlbum()?.getInfo()?.getPv()
            // The play-all text and the label picture share one debounced listener, so either one
            // starts playback of this row's item through playAlbum.
            val onAlbumClick = DebouncedClickListener { v: View ->
                playAlbum(data)
            }
            rePlayAll.setOnClickListener(onAlbumClick)
            reLabelPic.setOnClickListener(onAlbumClick)
        } else {
            albumGroup.visibility = View.GONE
        }
        if (data != null) {
            // Matches the playing track's mId against the item's music id. On a mismatch, a
            // running animation is paused and hidden so that a recycled row does not keep the
            // playing indicator.
            val currentTrack = BabySongPlayUtils.getPlayingTrack()
            if (currentTrack?.mId == data.getMusicId()) {
                albumLottie.visibility = View.VISIBLE
                albumLottie.setAnimationFromUrl(LottieUrls.getPlayingUrl())
                albumLottie.playAnimation()
            } else {
                if (albumLottie.isAnimating) {
                    albumLottie.pauseAnimation()
                }
                albumLottie.visibility = View.GONE
            }

            // The position is one-based and padded to two digits: position 0 shows "01", 8 shows
            // "09", and 9 shows "10".
            var position = ""
            if (adapterPosition < 9) {
                position = "0" + (adapterPosition + 1).toString()
            } else {
                position = (adapterPosition + 1).toString()
            }
            albumPosition.text = position
            albumTitle.text = data.getTitle()
            // Only a like status of exactly 1 counts as liked.
            val selected = data.getLikeStatus() == 1
            albumLike.setSelected(selected)
            albumLike.setOnClickListener(DebouncedClickListener { v: View ->
                val clickCallback: (Int) -> Unit = { _ -> index }
                // The like status is read at click time, not at bind time, so a second click after
                // a successful toggle goes the other way. The icon changes only in the callback,
                // from the item's stored status, so a failed request leaves it as it was.
                if (data.getLikeStatus() == 1) {
                    clickCallback.invoke(71)
                    likeViewModel.unLikeMusic(data.getMusicId(), object : Function1<Boolean, Unit> {
                        override fun invoke(success: Boolean) {
                            if (success) {
                                ToastUtils.show(context, R.string.song_ai_remove_like_list)
                                data.setLikeStatus(0)
                            } else {
                                ToastUtils.show(context, R.string.song_ai_like_failure)
                            }
                            albumLike.setSelected(data.getLikeStatus() == 1)
                        }
                    })
                } else {
                    clickCallback.invoke(10)
                    likeViewModel.likeMusic(data.getMusicId(), object : Function1<Boolean, Unit> {
                        override fun invoke(success: Boolean) {
                            if (success) {
                                ToastUtils.show(context, R.string.song_ai_add_like_list)
                                data.setLikeStatus(1)
                            } else {
                                ToastUtils.show(context, R.string.song_ai_like_failure)
                            }
                            albumLike.setSelected(data.getLikeStatus() == 1)
                        }
                    })
                }
            })
            // A missing duration shows 00:00.
            albumTime.text = data.getDuration()?.text ?: "00:00"
            updateChangeStatus(data)

        }
    }

    private fun updateChangeStatus(data: AIMusicItem) {
        // Visibility depends only on whether the change-voice info is empty. The icon, text and
        // animation state below are set in either case.
        if (data.getChangeVoiceInfo().isEmpty()) {
            albumPicStatus.visibility = View.GONE
            albumStatus.visibility = View.GONE
        } else {
            albumPicStatus.visibility = View.VISIBLE
            albumStatus.visibility = View.VISIBLE
        }
        // 1: changing, 2: changed, 3: failed, anything else: not changed yet
        when (data.getChangeStatus()) {
            1 -> {
                albumPicStatus.setImageResource(R.drawable.song_ai_album_item_change)
                albumStatus.setText("换音中...")
                rotateAnim.start()
            }
            2 -> {
                albumPicStatus.setImageResource(R.drawable.song_ai_album_item_success)
                albumStatus.setText("已换音")
                albumPicStatus.setRotation(0f)
                rotateAnim.pause()
            }
            3 -> {
                albumPicStatus.setImageResource(R.drawable.song_ai_album_item_change)
                albumStatus.setText("换音失败")
                albumPicStatus.setRotation(0f)
                rotateAnim.pause()
            }
            else -> {
                albumPicStatus.setImageResource(R.drawable.song_ai_album_item_change)
                albumStatus.setText("点击换音")
                albumPicStatus.setRotation(0f)
                rotateAnim.pause()
            }
        }
        // Both status views run this same action, and each click is debounced.
        val changeSong: () -> Unit = { changeSongVoice(data) }
        albumStatus.setOnClickListener(DebouncedClickListener { v: View -> onStatusClick(changeSong, v) })
        albumPicStatus.setOnClickListener(DebouncedClickListener { v: View -> onPicClick(changeSong, v) })
    }

    /**
     * Uses the stored voice id from BabySongPlayUtils. A compose job is queued only when the item
     * is unchanged (0) or failed (3), so clicks while a change runs or after it succeeded do
     * nothing here.
     */
    private fun changeSongVoice(data: AIMusicItem) {
        val voiceId = BabySongPlayUtils.loadVoiceId()
        if (data.getChangeStatus() == 0 || data.getChangeStatus() == 3) {
            AIVoiceControlManager.getInstance().addCompose(data.toPlayData(voiceId), voiceId)
        }
        val position = index
    }

    private fun onStatusClick(callback: () -> Unit, v: View) {
        callback.invoke()
    }

    private fun onPicClick(callback: () -> Unit, v: View) {
        callback.invoke()
    }

    private fun playAlbum(data: AIMusicItem?) {
        // A null item sends empty ids. With autoPlay true, the detail is loaded and then
        // started.
        musicViewModel.getMusicDetail(context, data?.getMusicId() ?: "", data?.getAlbumId() ?: "", autoPlay = true)
    }
}
