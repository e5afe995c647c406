/*
 * Feeds AIMusicItem rows into AlbumViewHolder views. Each new holder gets the selection mode,
 * column setting and current keyword when it is created, and binding only hands it the item.
 */
package com.lorretix.apps.mika.page.ai.adapter

import android.content.Context
import android.view.ViewGroup
import com.lorretix.apps.mika.page.ai.adapter.holder.AlbumViewHolder
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter
import model.AIMusicItem

class AIAlbumAdapter(
    context: Context,
    private val multiSelect: Boolean = true,
    private val columnCount: Int = AlbumViewHolder.firstType,
) :
    RecyclerBaseAdapter<AlbumViewHolder, AIMusicItem>(context) {
    private var keyword: String = ""
    override fun createHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
        return AlbumViewHolder.create(inflater, parent, multiSelect, columnCount, keyword)
    }

    override fun bindHolder(holder: AlbumViewHolder?, position: Int, data: AIMusicItem) {
        holder?.bind(data)
    }

    /**
     * Only holders created after this call get the new keyword, because the value is passed in at
     * creation and not at bind.
     */
    fun setKeyword(key: String) {
        keyword = key
    }
}
