/*
 * Fills a grid of cells for one day's record items and shows at most MAX_COUNT of them. A type "1"
 * item shows its middle-square thumbnail with no play icon, and a type "3" item shows its cover
 * with the play icon. When there are more items than fit, the last visible cell covers itself with
 * a "+N" count of the hidden items.
 */
package com.lorretix.apps.mika.page.record.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.common.textview.BAFTextView
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder
import imageloader.ImageLoaderFacade
import app.media.RecordItem

class RecordPhotoItemAdapter(context: Context) : RecyclerBaseAdapter<RecyclerBaseHolder<RecordItem>, RecordItem>(context) {

    override fun createHolder(parent: ViewGroup?, viewType: Int): RecyclerBaseHolder<RecordItem> {
        // Inflates from the parent's context without attaching, so the RecyclerView can add the
        // view itself.
        val photoItemView = LayoutInflater.from(parent?.context).inflate(R.layout.mk_record_item_photo_item, parent, false)
        return PhotoItemViewHolder(photoItemView)
    }

    override fun bindHolder(holder: RecyclerBaseHolder<RecordItem>?, position: Int, item: RecordItem?) {
        holder?.bindData(item)
    }

    override fun getItemCount(): Int {
        // With 15 items this returns 12. With 5 items it returns the base count.
        return if ((data?.size ?: 0) > MAX_COUNT) MAX_COUNT else super.getItemCount()
    }

    inner class PhotoItemViewHolder(itemView: View) : RecyclerBaseHolder<RecordItem>(itemView) {
        /**
         * requireViewById throws if the layout lacks the id.
         */
        private val imageView: ImageView = itemView.requireViewById(R.id.mk_record_iv_photo)
        private val playIcon: ImageView = itemView.requireViewById(R.id.mk_record_iv_play)
        private val groupOverflow: Group = itemView.requireViewById(R.id.mk_record_group)
        private val countText: BAFTextView = itemView.requireViewById(R.id.mk_record_tv_num)

        override fun bindData(item: RecordItem?) {
            super.bindData(item)
            item?.let {
                it.photoInfo?.run {
                    if (getType() == "1") {
                        ImageLoaderFacade.builderFor(imageView).setUri(getThumbInfo()?.getMiddleSquare()?.getPhotoUrl()).load()
                        playIcon.visibility = View.GONE
                    } else if (getType() == "3") {
                        ImageLoaderFacade.builderFor(imageView).setUri(getCover()).load()
                        playIcon.visibility = View.VISIBLE
                    }
                    // the last visible cell shows how many items are hidden
                    if (absoluteAdapterPosition == MAX_COUNT - 1 && data.size > MAX_COUNT) {
                        groupOverflow.visibility = View.VISIBLE
                        playIcon.visibility = View.GONE
                        countText.text = "+"+ (data.size - MAX_COUNT)
                    } else {
                        groupOverflow.visibility = View.GONE
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Cell cap. In RecordPhotoHolder's two-row grid, 12 cells make six columns.
         */
        private const val MAX_COUNT = 12
    }
}
