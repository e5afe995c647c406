/*
 * Holders come from a single layout, and bindHolder only forwards to the holder, so every per-row
 * rule sits in RemindHolder.bindData.
 */
package com.lorretix.apps.mika.page.remind.recycler

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.click.DebouncedClickListener
import app.reminder2.RemindItem
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder

/**
 * The reminder list: each row shows the reminder and its time text, greyed once finished (status
 * 2), and a delete button that hands the row's position and item to onDelete.
 */
class RemindListAdapter(
    context: Context,
    private val onDelete: (Int, RemindItem) -> Unit,
) : RecyclerBaseAdapter<RemindListAdapter.RemindHolder, RemindItem>(context) {

    override fun createHolder(parent: ViewGroup, viewType: Int): RemindHolder =
        RemindHolder(inflate(R.layout.mk_holder_remind_item, parent, false))

    override fun bindHolder(holder: RemindHolder, position: Int, data: RemindItem) {
        holder.bindData(data)
    }

    inner class RemindHolder(view: View) : RecyclerBaseHolder<RemindItem>(view) {
        /**
         * requireViewById throws when the holder is created if the layout lacks one of these ids,
         * rather than failing later at bind.
         */
        private val contentView: TextView = view.requireViewById(R.id.mk_remind_item_content)
        private val timeView: TextView = view.requireViewById(R.id.mk_remind_item_time)
        private val deleteView: View = view.requireViewById(R.id.mk_remind_item_delete)

        override fun bindData(data: RemindItem) {
            contentView.text = data.content
            timeView.text = data.showText
            // Alpha is set both ways because holders are reused; a finished row recycled for an
            // unfinished one would otherwise stay faded.
            itemView.alpha = if (data.reminderStatus == 2) 0.5f else 1f
            deleteView.setOnClickListener(DebouncedClickListener {
                // The position is read when tapped, not at bind, so it follows later moves; it is
                // RecyclerView.NO_POSITION (-1) if the row has been removed meanwhile.
                onDelete(bindingAdapterPosition, data)
            })
        }
    }
}
