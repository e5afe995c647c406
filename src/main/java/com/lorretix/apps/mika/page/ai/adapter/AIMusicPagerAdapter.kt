/*
 * Lays out a list of strings in two view types: an empty string gets an AIListViewHolder header,
 * and any other string gets an AIListAlbumViewHolder. Both extend AIBaseObserveHolder, so binding
 * passes the string to whichever holder was made. When a holder's view leaves the window, its
 * listeners are removed.
 */
package com.lorretix.apps.mika.page.ai.adapter

import android.content.Context
import android.view.ViewGroup
import com.lorretix.apps.mika.page.ai.adapter.holder.AIBaseObserveHolder
import com.lorretix.apps.mika.page.ai.adapter.holder.AIListAlbumViewHolder
import com.lorretix.apps.mika.page.ai.adapter.holder.AIListViewHolder
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter
import app.logging.LogHelper

class AIMusicPagerAdapter(context: Context) :
    RecyclerBaseAdapter<AIBaseObserveHolder<String>, String>(context) {

    companion object {
        private val TYPE_HEADER = 1
        private val TYPE_ITEM = 2
    }

    /**
     * The type comes from the item itself, so a list such as ["", "a", "b"] yields header, item,
     * item, and the header can sit at any position.
     */
    override fun getItemViewType(position: Int): Int {
        return if (getItem(position) == "") {
            TYPE_HEADER
        } else {
            TYPE_ITEM
        }
    }

    override fun createHolder(parent: ViewGroup, viewType: Int): AIBaseObserveHolder<String> {
        LogHelper.logMessage("sam", "createViewholder")
        return if (viewType == TYPE_HEADER) {
            AIListViewHolder.create(inflater, parent)
        } else {
            AIListAlbumViewHolder.create(inflater, parent)
        }
    }

    override fun bindHolder(holder: AIBaseObserveHolder<String>?, position: Int, item: String) {
        LogHelper.logMessage("sam", "onBind")
        holder?.bind(item)
    }

    override fun onViewDetachedFromWindow(holder: AIBaseObserveHolder<String>) {
        super.onViewDetachedFromWindow(holder)
        holder.removeListeners()
    }
}
