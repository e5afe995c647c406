/*
 * Binds collected album entries into numbered rows with a title, a 1-based position number, a
 * cover and a hidden status view. Tapping a row opens that album's detail page with autoplay off,
 * using the navigation controller found from the row's view.
 */
package com.lorretix.apps.mika.page.audio.album.list.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.navigation.findNavController
import app.click.DebouncedClickListener
import app.collect.CollectListData
import com.lorretix.apps.mika.databinding.MkWidgetWhyAlbumQaItemBinding
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder
import com.lorretix.business.kotlin.extension.DimenUtils
import com.drakeet.multitype.ItemViewDelegate
import com.drakeet.multitype.MultiTypeAdapter
import imageloader.ImageLoaderFacade
import app.navigation.AppNavigator

class CollectListItemHolder(private val spanCount: Int = 1) :
    ItemViewDelegate<CollectListData.AlbumListItemModel, CollectListItemHolder.Holder>() {

    override fun onBindViewHolder(holder: Holder, item: CollectListData.AlbumListItemModel) {
        holder.bindData(item)
    }

    /**
     * Passes the delegate's own adapter into each Holder it creates.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): Holder {
        return Holder(this.adapter,
            MkWidgetWhyAlbumQaItemBinding.inflate(LayoutInflater.from(context), parent, false)
        )
    }

    inner class Holder(private val adapter: MultiTypeAdapter,
                       private val binding: MkWidgetWhyAlbumQaItemBinding
    ) : RecyclerBaseHolder<CollectListData.AlbumListItemModel>(binding.root) {

        override fun bindData(t: CollectListData.AlbumListItemModel) {

            // The dimension is converted on every bind, so the cover is always requested as a
            // dp_130 square.
            val imgSize = DimenUtils.dimenToPx(R.dimen.dp_130)

            binding.whyAlbumAlbumQaTitle.text = t.title
            // The number comes from the position at bind time: position 0 shows "1". It changes
            // only when the row is bound again.
            binding.whyAlbumAlbumQaNum.text = "${this.bindingAdapterPosition + 1}"
            // Invisible rather than gone, so the status view still takes up its space in the
            // layout.
            binding.whyAlbumAlbumQaStatus.isInvisible = true

            ImageLoaderFacade.builderFor(binding.whyAlbumAlbumQaSdv)
                .setUri(t.coverInfo?.url)
                .setResizeDimensions(imgSize, imgSize)
                .load()

            // findNavController walks up from the row's view, so the list must sit inside a
            // navigation host or the call throws.
            this.itemView.setOnClickListener(DebouncedClickListener{
                AppNavigator.openAlbumDetail(
                        this@Holder.itemView.findNavController(),
                        id = t.albumId,
                        autoPlay = false
                    )
            })
        }
    }

}
