/*
 * Compares two snapshots of MediaDayBean lists for RecyclerView DiffUtil. Rows are matched by
 * their day value, and a matched row counts as unchanged when its dayList has the same number of
 * entries.
 */
package com.lorretix.apps.mika.page.record.util

import androidx.recyclerview.widget.DiffUtil
import app.media.MediaDayBean

class MediaDayDiffCallback(
    private val oldList: List<MediaDayBean>,
    private val newList: List<MediaDayBean>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldB = oldList[oldItemPosition]
        val newB = newList[newItemPosition]
        return oldB.day == newB.day
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldB = oldList[oldItemPosition]
        val newB = newList[newItemPosition]
        // Example: when a merged page adds 3 entries to a day that held 5, the sizes are 8 and 5,
        // so that row is rebound.
        return oldB.dayList.size == newB.dayList.size
    }
}
