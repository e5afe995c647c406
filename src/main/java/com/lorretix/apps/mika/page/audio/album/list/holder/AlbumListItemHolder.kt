/*
 * Binds album feed items into list rows that show a cover, title, count text and a play or pause
 * icon. Full binds go through Holder.bindData, while a bind carrying the "update_audio_state"
 * payload only redraws the icon through updatePlayState. The icon reads the
 * "audio_flag_fm_baby_music" channel's state from FMAudioControl, so every row is redrawn against
 * the same shared playback state. Cover loading is deferred with post so that CoverLoadListener
 * receives the count layout's measured size.
 */
package com.lorretix.apps.mika.page.audio.album.list.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.click.DebouncedClickListener
import app.collect.FeedItem
import com.lorretix.apps.mika.page.audio.common.FMAudioControl
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder
import com.drakeet.multitype.ItemViewDelegate
import com.facebook.drawee.view.SimpleDraweeView
import imageloader.ImageLoaderFacade
import app.media2.CoverLoadListener
import app.media2.ImageInfo

/**
 * The listener may be null, in which case taps on a row do nothing.
 */
class AlbumListItemHolder(val listener: RecyclerBaseAdapter.OnItemClickListener<FeedItem>?) : ItemViewDelegate<FeedItem, AlbumListItemHolder.Holder>() {
    override fun onBindViewHolder(holder: Holder, item: FeedItem) {
        holder.bindData(item)
    }

    /**
     * An empty payload list falls back to a full bind. Only the first payload is checked, and any
     * other value leaves the row unchanged.
     */
    override fun onBindViewHolder(holder: Holder, item: FeedItem, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            this.onBindViewHolder(holder, item)
            return
        }
        // Partial refresh: only the play state icon changes
        val type = payloads[0]
        if ("update_audio_state" == type) {
            holder.updatePlayState(item)
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.mk_holder_album_list_item, parent, false))

    companion object {}

    /**
     * Inner so its click handler can reach the delegate's listener.
     */
    inner class Holder(itemView: View) : RecyclerBaseHolder<FeedItem>(itemView) {

        private val mCover: SimpleDraweeView = itemView.findViewById(R.id.album_list_item_cover)

        private val mCountLayout: View = itemView.findViewById(R.id.album_list_item_count_layout)

        private val mCountTv: TextView = itemView.findViewById(R.id.album_list_item_count_tv)

        private val mCountIcon: ImageView = itemView.findViewById(R.id.album_list_item_count_icon)

        private val mTitleTv: TextView = itemView.findViewById(R.id.album_list_item_title_tv)

        /**
         * The cover is always requested as a dp_300 square, whatever size the view is drawn at.
         */
        private val mCoverSize: Int =
            itemView.context.resources.getDimensionPixelSize(R.dimen.dp_300)

        override fun bindData(t: FeedItem) {
            this.mTitleTv.text = t.title
            this.mCountTv.text = t.pvCountStr
            // Posting delays the load until a later main-thread turn, by which time the count
            // layout usually has a width and height instead of 0.
            this.mCountLayout.post { loadCover(t.coverInfo) }
            // bindingAdapterPosition is read when the click happens, not at bind time. It can be
            // -1 if the row was removed before the click.
            this.itemView.setOnClickListener(DebouncedClickListener {
                listener?.onItemClick(this.itemView, this.bindingAdapterPosition, t)
            })
            // Redrawn on every full bind so a recycled holder never keeps the previous item's
            // icon.
            updatePlayState(t)
        }

        fun updatePlayState(t: FeedItem) {
            // The pause icon needs both this album being current and one of the three states. For
            // example, if this album is current but none of the states holds, or another album is
            // started, the icon shows play.
            val isPlaying = FMAudioControl.isCurrentAlbum("audio_flag_fm_baby_music", t.id) &&
                    (FMAudioControl.isAudioStarted("audio_flag_fm_baby_music") ||
                            FMAudioControl.isAudioSaved("audio_flag_fm_baby_music") ||
                            FMAudioControl.isAudioLocked("audio_flag_fm_baby_music"))
            if (isPlaying) {
                mCountIcon.setImageResource(R.drawable.mk_album_count_icon_pause)
            } else {
                mCountIcon.setImageResource(R.drawable.mk_album_count_icon_play)
            }
        }

        /**
         * A null coverInfo passes a null uri. requestSize is built from the count layout's size,
         * so a 240 by 60 layout gives "240_60".
         */
        private fun loadCover(coverInfo: ImageInfo?) {
            ImageLoaderFacade.builderFor(this.mCover)
                .setUri(coverInfo?.url)
                .setResizeDimensions(this.mCoverSize, this.mCoverSize)
                .setPostprocessor(
                    CoverLoadListener(
                        context = this.mContext,
                        cover = this.mCover,
                        countLayout = this.mCountLayout,
                        coverUrl = coverInfo?.url,
                        requestSize = "${this.mCountLayout.width}_${this.mCountLayout.height}"
                    )
                )
                .load()
        }

    }

}
