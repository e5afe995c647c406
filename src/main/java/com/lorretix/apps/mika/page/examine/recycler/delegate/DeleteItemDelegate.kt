/*
 * Renders a DeleteItem as a single delete button inside a multitype list. The delegate carries its
 * own viewType and label. On each bind the button gets a new debounced listener that asks the
 * activity's ExamineCommonViewModel to delete using those two values.
 */
package com.lorretix.apps.mika.page.examine.recycler.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import app.click.DebouncedClickListener
import com.lorretix.apps.mika.page.examine.viewmodel.ExamineCommonViewModel
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder
import com.drakeet.multitype.ItemViewDelegate
import app.model2.DeleteItem

class DeleteItemDelegate(val viewType: Int, val label: String) :
    ItemViewDelegate<DeleteItem, DeleteItemDelegate.Holder>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): Holder {
        val root = LayoutInflater.from(context)
            .inflate(R.layout.mk_holder_examine_detail_delete_item, parent, false)
        return Holder(root)
    }

    override fun onBindViewHolder(holder: Holder, item: DeleteItem) {
        holder.bindData(item)
    }

    inner class Holder(itemView: View) : RecyclerBaseHolder<DeleteItem>(itemView) {

        private val deleteButton: TextView = itemView.findViewById(R.id.mk_examine_detail_delete_button)

        override fun bindData(model: DeleteItem?) {
            // The listener is replaced on every bind. It ignores the bound DeleteItem and passes
            // only the delegate's viewType and label.
            deleteButton.setOnClickListener(DebouncedClickListener {
                // The holder's context must be a ComponentActivity, or this cast throws.
                // viewModels() resolves the activity-scoped instance, so the delete reaches the
                // same ExamineCommonViewModel the activity holds.
                val activity = itemView.context as ComponentActivity
                val viewModel = activity.viewModels<ExamineCommonViewModel>().value
                viewModel.delete(viewType, label)
            })
        }
    }
}
