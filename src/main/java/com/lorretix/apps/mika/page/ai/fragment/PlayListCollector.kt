/*
 * Turns each homeData result into the carousel's title list and jumps back to the first page; a
 * null result or null items leaves the list untouched.
 */
package com.lorretix.apps.mika.page.ai.fragment

import kotlinx.coroutines.flow.FlowCollector
import model.SongListResult

/**
 * 收集 homeData，刷新 [AIPlayerListFragment] 的列表与指示器。
 */
internal class PlayListCollector(
    private val fragment: AIPlayerListFragment
) : FlowCollector<SongListResult?> {
    override suspend fun emit(value: SongListResult?) {
        updateList(value)
    }

    private suspend fun updateList(result: SongListResult?) {
        result?.items?.let {
            // Null items and null titles are dropped, the first "-1" title is removed, and an
            // empty entry is put at index 0, e.g. [A, -1, B] becomes ["", A, B].
            val list = it.map { item -> item?.title }.filterNotNull().toMutableList()
            if (list.size > 0) {
                list.remove("-1")
            }
            list.add(0, "")
            fragment.recyclerView?.scrollToPosition(0)
            fragment.adapter.setData(list)
            // Read after setData so the indicator matches the new list.
            fragment.indicator.size = fragment.adapter.itemCount
            fragment.adapter.notifyDataSetChanged()
        }
    }
}
