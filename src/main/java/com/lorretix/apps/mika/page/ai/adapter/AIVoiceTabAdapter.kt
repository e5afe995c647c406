/*
 * Shows AIVoiceTabItem names as tabs and marks the selected one with a white rounded background.
 * The selection comes from an AIPlayerViewModel scoped to the hosting activity, so everything
 * sharing that activity reads the same selectedPosition.
 */
package com.lorretix.apps.mika.page.ai.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.lorretix.apps.mika.page.ai.viewmodel.AIPlayerViewModel
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder
import model.SongListResult.Section.AIVoiceTabItem

class AIVoiceTabAdapter(context: Context) :
    RecyclerBaseAdapter<AIVoiceTabAdapter.AIVoiceTabViewHolder, AIVoiceTabItem>(context) {
    lateinit var mViewModel: AIPlayerViewModel

    init {
        // The context must be a FragmentActivity; any other context fails this cast when the
        // adapter is built.
        mViewModel = ViewModelProvider(context as FragmentActivity).get(AIPlayerViewModel::class.java)
    }

    override fun createHolder(parent: ViewGroup, viewType: Int): AIVoiceTabViewHolder {
        return AIVoiceTabViewHolder(inflater.inflate(R.layout.song_ai_item_voice_tab, parent, false))
    }

    override fun bindHolder(holder: AIVoiceTabViewHolder?, position: Int, item: AIVoiceTabItem) {
        holder?.bind(item)
    }

    inner class AIVoiceTabViewHolder(itemView: View) :
        RecyclerBaseHolder<AIVoiceTabItem>(itemView) {
        private val tvTitle = itemView.findViewById<TextView>(R.id.song_ai_tv_title)

        override fun bind(data: AIVoiceTabItem?) {
            super.bind(data)
            data?.let { item ->
                tvTitle.text = item.name
                // The selection is read only when bind runs, so the highlight moves only after the
                // affected rows are rebound. A null selectedPosition matches no row.
                if (adapterPosition == mViewModel.selectedPosition.value) {
                    tvTitle.setBackgroundResource(R.drawable.mk_round_rectangle_ffffff_14dp_solid)
                } else {
                    // Unselected tabs get a transparent background, so a recycled view loses any
                    // earlier highlight.
                    tvTitle.setBackgroundResource(R.color.transparent)
                }
            }
        }
    }
}
