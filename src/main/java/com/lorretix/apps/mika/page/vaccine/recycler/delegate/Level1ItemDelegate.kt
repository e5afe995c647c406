/*
 * Each level-1 row owns a nested list with its own ContentAdapter, created once per holder and
 * refilled on every bind. The fold flag lives on the Level1Item, so a click flips it and rebinds
 * only this holder, and the state survives scrolling and recycling. Folded rows hide the nested
 * list and leave the arrow at 0°; unfolded ones show it with the arrow turned 180°.
 */
package com.lorretix.apps.mika.page.vaccine.recycler.delegate

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.click.DebouncedClickListener
import app.model4.Level1Item
import app.vaccine.data.ContentJson
import com.drakeet.multitype.ItemViewDelegate
import com.lorretix.apps.mika.databinding.MkHolderVaccineDetailLevel1ItemBinding
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder

/**
 * A level-1 title of the vaccine content; tapping it folds or unfolds the texts, level-2 titles and
 * tables grouped under it.
 */
class Level1ItemDelegate : ItemViewDelegate<Level1Item, Level1ItemDelegate.Holder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): Holder {
        return Holder(LayoutInflater.from(context).inflate(R.layout.mk_holder_vaccine_detail_level1_item, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, item: Level1Item) {
        holder.bindData(item)
    }

    class Holder(itemView: View) : RecyclerBaseHolder<Level1Item>(itemView) {
        private val binding = MkHolderVaccineDetailLevel1ItemBinding.bind(itemView)
        private val adapter = ContentAdapter(itemView.context)

        init {
            binding.mkVaccineDetailFirstItemList.adapter = adapter
        }

        override fun bindData(item: Level1Item?) {
            item ?: return
            binding.mkVaccineDetailFirstItemNameText.text = item.title
            binding.mkVaccineDetailFirstItemList.visibility = if (item.isFold) View.GONE else View.VISIBLE
            binding.mkVaccineDetailFirstItemArrow.rotation = if (item.isFold) 0f else 180f
            // Entries that are not ContentJson are dropped; the rest go to the nested adapter in
            // order.
            adapter.setData(item.jsonList.filterIsInstance<ContentJson>())
            adapter.notifyDataSetChanged()
            // The listener is replaced on each bind, so it always captures the item shown now.
            binding.mkVaccineDetailFirstItemClick.setOnClickListener(DebouncedClickListener {
                item.isFold = !item.isFold
                bindData(item)
            })
        }
    }

    /** One text row per grouped entry: level-2 titles in bold, tables as "name: value" lines. */
    private class ContentAdapter(context: Context) : RecyclerBaseAdapter<RecyclerBaseHolder<ContentJson>, ContentJson>(context) {
        override fun onCreateItemHolder(parent: ViewGroup, viewType: Int): RecyclerBaseHolder<ContentJson> {
            return object : RecyclerBaseHolder<ContentJson>(TextView(parent.context)) {
                override fun bindData(data: ContentJson?) {
                    val view = itemView as TextView
                    // Type "16" rows are bold; the typeface is reset to normal otherwise because
                    // these TextViews are reused.
                    view.setTypeface(null, if (data?.t == "16") Typeface.BOLD else Typeface.NORMAL)
                    view.text = if (data?.t == "25") {
                        // Example: fields (Dose, 2 times) and (Age, null) give "Dose: 2
                        // times\nAge: "; null texts print as empty.
                        data.fieldList.orEmpty().joinToString("\n") { "${it.text.orEmpty()}: ${it.desc.orEmpty()}" }
                    } else {
                        // Any other type shows txt; a null entry shows no text.
                        data?.txt
                    }
                }
            }
        }
    }
}
