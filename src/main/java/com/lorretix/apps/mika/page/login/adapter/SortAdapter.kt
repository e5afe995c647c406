/*
 * Shows area-code rows from its own copy of the list. setData replaces every row and redraws them,
 * and later changes to the caller's list do not reach this adapter.
 */
package com.lorretix.apps.mika.page.login.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.index.IndexItem
import com.lorretix.apps.mika.databinding.MkLoginAdapterSortBinding

/**
 * The country and area code list of the area-code dialog: each row shows its name, and the first
 * row of a section also shows the section letter.
 */
class SortAdapter(context: Context?) : RecyclerView.Adapter<SortAdapter.Holder>() {

    private val inflater = LayoutInflater.from(context)
    private val items = mutableListOf<IndexItem>()
    private var onItemClick: ((View, Int, Any) -> Unit)? = null

    class Holder(val binding: MkLoginAdapterSortBinding) : RecyclerView.ViewHolder(binding.root)

    fun setOnItemClickListener(listener: (View, Int, Any) -> Unit) {
        onItemClick = listener
    }

    fun setData(list: List<IndexItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(MkLoginAdapterSortBinding.inflate(inflater, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // Each bind sets both the visibility and the text of the letter, so a recycled row never
        // keeps the letter of a row it showed earlier.
        holder.binding.tvLetter.visibility = if (item.isSectionStart) View.VISIBLE else View.GONE
        holder.binding.tvLetter.text = item.sectionTitle
        holder.binding.tvContent.text = item.name
        holder.itemView.setOnClickListener { v ->
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) onItemClick?.invoke(v, pos, items[pos])
        }
    }
}
