/*
 * Shows recording tips on a page with top and bottom images loaded from URIs held in string
 * resources. The list first shows four items built locally from parallel string arrays. It then
 * shows whatever announcement the fragment-scoped HelpViewModel emits on helpFlow after loadHelp
 * is called. The collector is launched before loadHelp, and every emission clears the adapter and
 * replaces its rows. Each row loads its image at a fixed 46dp size and sets the title and body
 * text.
 */
package com.lorretix.apps.mika.page.ai.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.coroutineScope
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.page.ai.viewmodel.HelpViewModel
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView
import com.lorretix.business.kotlin.extension.DimenUtils
import com.facebook.drawee.view.SimpleDraweeView
import config.FragmentConfig
import imageloader.ImageLoaderFacade
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import model.Announcement
import model.HelpItem

@FragmentConfig(isSupportWindow = false)
class RecordHelpFragment : MikaBaseFragment(R.layout.song_ai_activity_help_attention) {
    /**
     * Built lazily on first use in onViewCreated, when a context is attached, and kept for the
     * fragment instance, so a recreated view reuses the same list.
     */
    private val items by lazy {
        buildItems()
    }
    private var viewModel:HelpViewModel?=null

    private fun buildItems(): List<HelpItem> {
        // Both arrays must hold at least four entries, because items 0 to 3 are read by index, and
        // fewer entries throw ArrayIndexOutOfBoundsException.
        val titles = requireContext().resources.getStringArray(R.array.song_ai_attention_title)
        val contents = requireContext().resources.getStringArray(R.array.song_ai_attention_content)
        // Each item pairs the i-th title and content with one of the four string resources, in a
        // fixed order.
        val items = listOf(
            HelpItem(requireContext().getString(R.string.song_ai_attention_quiet), titles.get(0), contents.get(0)),
            HelpItem(requireContext().getString(R.string.song_ai_attention_limit), titles.get(1), contents.get(1)),
            HelpItem(requireContext().getString(R.string.song_ai_attention_wait), titles.get(2), contents.get(2)),
            HelpItem(requireContext().getString(R.string.song_ai_attention_play), titles.get(3), contents.get(3)),
        )
        return items
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Unlike the voice list page, this view model is scoped to the fragment itself, not to the
        // activity.
        viewModel = ViewModelProvider(this).get(HelpViewModel::class.java)

        val ivTop = view.findViewById<SimpleDraweeView>(R.id.song_ai_aty_help_attention_top)
        val ivBottom = view.findViewById<SimpleDraweeView>(R.id.song_ai_aty_help_attention_bottom)
        val rvList = view.findViewById<RecyclerBaseView>(R.id.song_ai_aty_help_attention_list)

        // If the fragment has no context, the URI passed is null.
        ImageLoaderFacade.builderFor(ivBottom)
            .setUri(context?.getString(R.string.song_ai_attention_bottom_bg))
            .load()

        ImageLoaderFacade.builderFor(ivTop)
            .setUri(context?.getString(R.string.song_ai_attention_top_bg))
            .load()

        val adapter: AttentionAdapter = AttentionAdapter(requireContext())
        // The local items are shown right away, so the list is not empty while the remote
        // announcement loads.
        adapter.setData(items)
        rvList.adapter = adapter
        // Scoped to the view's lifecycle, so collection is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycle.coroutineScope.launch {
            viewModel?.helpFlow?.collect(object:FlowCollector<Announcement?> {
                override suspend fun emit(value: Announcement?) {
                    // Each emission replaces all current rows, the local defaults included, and a
                    // null announcement passes null items to setData.
                    adapter.clear()
                    adapter.setData(value?.items)
                    adapter.notifyDataSetChanged()
                }
            })
        }
        viewModel?.loadHelp()
    }

    /**
     * A private nested class without inner holds no reference to the fragment and works only
     * through its own context and data.
     */
    private class AttentionAdapter(context: Context?) :
        RecyclerBaseAdapter<AttentionAdapter.AttentionHolder, HelpItem>(context) {
        override fun onBindViewHolder(holder: AttentionHolder?, position: Int, data: HelpItem?) {
            bindItem(holder, position, data)

        }

        override fun onCreateHolder(parent: ViewGroup, viewType: Int): AttentionHolder {

            return AttentionHolder(inflate(R.layout.song_ai_item_help_attention, parent, false))
        }

        /**
         * The position is not used, and binding depends only on the item.
         */
        protected fun bindItem(holder: AttentionHolder?, pos: Int, data: HelpItem?) {
            holder?.bindHelp(data)
        }

        class AttentionHolder(itemView: View) : RecyclerBaseHolder<HelpItem>(itemView) {
            private val imageView: SimpleDraweeView =
                itemView.findViewById(R.id.song_ai_record_attention_item_image)
            private val titleView: TextView = itemView.findViewById(R.id.song_ai_record_attention_item_title)
            private val contentView: TextView =
                itemView.findViewById(R.id.song_ai_record_attention_item_content)


            /**
             * Both binding paths, through the adapter and through the holder, end in bindHelp, so
             * a row renders the same either way.
             */
            override fun bindData(data: HelpItem?) {
               bindHelp(data)
            }

            fun bindHelp(data: HelpItem?) {
                // The image is decoded at 46dp square, and a null item gives a null URI and null
                // texts, which clears the row.
                ImageLoaderFacade.builderFor(imageView)
                    .setUri(data?.imageUrl)
                    .setResizeDimensions(
                        DimenUtils.dimenToPx(R.dimen.dp_46),
                        DimenUtils.dimenToPx(R.dimen.dp_46)
                    )
                    .load()
                titleView.setText(data?.title)
                contentView.setText(data?.content)
            }

        }
    }


}
