/*
 * Renders one question entry of a why-album list in a MultiTypeAdapter-backed RecyclerView. The
 * delegate inflates the row binding and wraps it in the inner Holder. Each bind goes through
 * bindHolder to Holder.bindData, which fills the title, a 1-based index, the read mark and the
 * cover. It also wires a click that opens the detail page with this delegate's viewType.
 */
package com.lorretix.apps.mika.page.why.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.findNavController
import app.click.DebouncedClickListener
import com.lorretix.apps.mika.databinding.MkWidgetWhyAlbumQaItemBinding
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder
import com.lorretix.business.kotlin.extension.DimenUtils
import com.drakeet.multitype.MultiTypeAdapter
import com.drakeet.multitype.ItemViewDelegate
import imageloader.ImageLoaderFacade
import why.model.WhyAlbumQaItemModel
import app.navigation.AppNavigator

/**
 * viewType defaults to 1. It is only forwarded to AppNavigator.openWhyDetail on click and does not
 * change the layout.
 */
class WhyAlbumItemHolder(val viewType: Int = 1) : ItemViewDelegate<WhyAlbumQaItemModel, WhyAlbumItemHolder.Holder>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): Holder {
        val inflater = LayoutInflater.from(context)
        val binding = MkWidgetWhyAlbumQaItemBinding.inflate(inflater, parent, false)
        val commonViewHolder = Holder(adapter,binding)
        return commonViewHolder
    }

    override fun onBindViewHolder(holder: Holder, item: WhyAlbumQaItemModel) {
        bindHolder(holder,item)
    }

    fun bindHolder(holder: Holder, item: WhyAlbumQaItemModel) {
        holder.bindData(item)
    }


    inner class Holder(private val adapter: MultiTypeAdapter,private val binding: MkWidgetWhyAlbumQaItemBinding):RecyclerBaseHolder<WhyAlbumQaItemModel>(binding.root){
        override fun bindData(item: WhyAlbumQaItemModel) {
            // The cover is resized to a square: dp_130 converted to pixels is used for both width
            // and height.
            val imageSize = DimenUtils.dimenToPx(R.dimen.dp_130)
            binding.whyAlbumAlbumQaTitle.text = item.title
            // The index is read at bind time and shown 1-based, so adapter position 0 shows "1"
            // and position 4 shows "5".
            binding.whyAlbumAlbumQaNum.text = (bindingAdapterPosition + 1).toString()
            // INVISIBLE keeps the row layout stable when the status mark is hidden
            binding.whyAlbumAlbumQaStatus.visibility = if (item.userReadStatus == 1) View.VISIBLE else View.INVISIBLE
            ImageLoaderFacade.builderFor(binding.whyAlbumAlbumQaSdv).setUri(item.coverUrl).setResizeDimensions(imageSize,imageSize).load()
            // The listener is reassigned on every bind, so a recycled row opens the item it
            // currently shows.
            itemView.setOnClickListener(DebouncedClickListener {
                AppNavigator.openWhyDetail(itemView.findNavController(), item.contentId, item.categoryId, viewType)
            })
        }
    }
}
