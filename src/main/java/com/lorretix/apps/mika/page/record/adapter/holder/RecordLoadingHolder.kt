/*
 * A loading footer that is visible while RecordHomeViewModel's loadingState is true and gone
 * otherwise. bindData sets the visibility at once from the current value, and a coroutine started
 * in init keeps it updated for the life of the fragment's view.
 */
package com.lorretix.apps.mika.page.record.adapter.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.lorretix.apps.mika.page.record.viewmodel.RecordHomeViewModel
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder
import kotlinx.coroutines.launch
import app.media.MediaDayBean

class RecordLoadingHolder(itemView: View, private val fragment: Fragment) :
    RecyclerBaseHolder<MediaDayBean>(itemView) {
    /**
     * viewModels is scoped to the fragment, so this is the fragment's own instance. Reading .value
     * here resolves it when the holder is built.
     */
    private val viewModel: RecordHomeViewModel = fragment.viewModels<RecordHomeViewModel>().value

    init {
        // Each footer holder created starts a collector that lives as long as the fragment's
        // view lifecycle. It keeps the footer's visibility in step after binding.
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            viewModel.loadingState.collect {
                if (it) {
                    itemView.visibility = View.VISIBLE
                } else {
                    itemView.visibility = View.GONE
                }
            }
        }
    }

    override fun bindData(item: MediaDayBean?) {
        super.bindData(item)
        // Setting the visibility here keeps a rebound footer correct before the collector delivers
        // a value.
        if (viewModel.loadingState.value) {
            itemView.visibility = View.VISIBLE
        } else {
            itemView.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Inflates the footer layout without attaching it to the parent.
         */
        fun create(parent: ViewGroup?, fragment: Fragment): RecordLoadingHolder {
            return RecordLoadingHolder(LayoutInflater.from(parent?.context).inflate(R.layout.mk_record_item_loading, parent, false), fragment)
        }
    }
}
