/*
 * Lists media grouped by day. Each day is a RecordPhotoHolder row, and one loading footer follows
 * the last day. The footer is a RecordLoadingHolder, which gets the fragment so it can follow the
 * fragment's loading state.
 */
package com.lorretix.apps.mika.page.record.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.lorretix.apps.mika.page.record.adapter.holder.RecordLoadingHolder
import com.lorretix.apps.mika.page.record.adapter.holder.RecordPhotoHolder
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder
import app.media.MediaDayBean

class RecordPhotoAdapter(context: Context, private val fragment: Fragment) :
    RecyclerBaseAdapter<RecyclerBaseHolder<MediaDayBean>, MediaDayBean>(
        context
    ) {

    override fun createHolder(parent: ViewGroup, viewType: Int): RecyclerBaseHolder<MediaDayBean> {
        return when (viewType) {
            // View type 1 is set by getItemViewType only for the footer position.
            1 -> {
                RecordLoadingHolder.create(parent, fragment)
            }

            else -> {
                RecordPhotoHolder.create(parent)
            }
        }
    }

    override fun bindHolder(holder: RecyclerBaseHolder<MediaDayBean>?, position: Int, item: MediaDayBean?) {
        holder?.bindData(item)
    }

    // one extra row at the end for the loading footer
    override fun getItemCount(): Int {
        // With 5 days this returns 6. If data is null it falls back to the base count.
        return data?.size?.let { it + 1 } ?: super.getItemCount()
    }

    override fun getItemViewType(position: Int): Int {
        // With 5 days, positions 0 to 4 are day rows and position 5, equal to data.size, is the
        // footer.
        return if (position == data.size) {
            1
        } else {
            0
        }
    }
}
