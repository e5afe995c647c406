/*
 * Binds each knowledge video to a cover image through ImageLoaderFacade, using one Holder per
 * inflated picture item.
 */
package com.lorretix.apps.mika.page.kaka.adapter

import android.content.Context
import android.view.ViewGroup
import com.lorretix.apps.mika.databinding.MkItemKakaPicBinding
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder
import imageloader.ImageLoaderFacade
import video.bean.KakaItemBean

/**
 * The horizontal row of knowledge-video covers.
 */
class KakaAdapter(context: Context) : RecyclerBaseAdapter<KakaAdapter.Holder, KakaItemBean>(context) {

    override fun createHolder(parent: ViewGroup, viewType: Int): Holder {
        // Uses the adapter's inflater and does not attach the row to parent, because the
        // RecyclerView attaches it itself.
        return Holder(MkItemKakaPicBinding.inflate(inflater, parent, false))
    }

    override fun bindHolder(holder: Holder, position: Int, data: KakaItemBean?) {
        holder.bindData(data)
    }

    class Holder(private val binding: MkItemKakaPicBinding) : RecyclerBaseHolder<KakaItemBean>(binding.root) {
        override fun bindData(data: KakaItemBean?) {
            // An empty or missing coverUrl falls back to the item's cover field. A null item
            // passes a null uri to the loader.
            val cover = data?.coverInfo?.coverUrl?.takeIf { it.isNotEmpty() } ?: data?.cover
            ImageLoaderFacade.builderFor(binding.mkKakaItemPic).setUri(cover).load()
        }
    }
}
