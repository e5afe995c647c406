/*
 * Tells RecyclerView's DiffUtil how two lists of voice items differ. The lists are typed Any, but
 * every element is cast to VoiceItem, so any other element throws ClassCastException.
 */
package com.lorretix.apps.mika.page.ai.util

import androidx.recyclerview.widget.DiffUtil
import model.VoiceItem

class VoiceItemDiffCallback(
    private val oldList: List<Any>,
    private val newList: List<Any>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    /**
     * Items count as the same only when both id and type match, so equal ids with different types
     * are separate rows.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition] as VoiceItem
        val new = newList[newItemPosition] as VoiceItem
        return old.id == new.id
                && old.type == new.type
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old: VoiceItem = oldList[oldItemPosition] as VoiceItem
        val new: VoiceItem = newList[newItemPosition] as VoiceItem
        // Only name, select state and status decide a rebind; changes to other fields are not redrawn.
        return (old.name == new.name
                && old.selectState == new.selectState && old.status == new.status)
    }
}
