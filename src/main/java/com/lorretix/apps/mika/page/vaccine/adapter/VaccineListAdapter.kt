/*
 * Maps each item's itemType to a holder: 2 and any unlisted type create a VaccineNormalHolder
 * wired to the click listener, 3 creates a VaccineRecommendHolder and 4 creates a TipHolder.
 * Binding is delegated to the holder's own bind.
 */
package com.lorretix.apps.mika.page.vaccine.adapter

import android.content.Context
import android.view.ViewGroup
import com.lorretix.apps.mika.page.vaccine.adapter.holder.TipHolder
import com.lorretix.apps.mika.page.vaccine.adapter.holder.VaccineNormalHolder
import com.lorretix.apps.mika.page.vaccine.adapter.holder.VaccineRecommendHolder
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter
import com.lorretix.baf.ui.recyclerview.RecyclerBaseBean
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder
import listener.OnVaccineClickListener

class VaccineListAdapter(context: Context, private val mListener: OnVaccineClickListener) :
    RecyclerBaseAdapter<RecyclerBaseHolder<RecyclerBaseBean>, RecyclerBaseBean>(context) {

    companion object {
    }

    override fun onCreateItemHolder(parent: ViewGroup, viewType: Int): RecyclerBaseHolder<RecyclerBaseBean> {
        return when (viewType) {
            2 -> {
                VaccineNormalHolder.create(mContext, parent, mListener)
            }
            3 -> {
                VaccineRecommendHolder.create(mContext, parent)
            }
            4 -> {
                TipHolder.createHolder(mContext, parent)
            }
            else -> {
                VaccineNormalHolder.create(mContext, parent, mListener)
            }
        }
    }

    /**
     * A null item yields type 0, which falls into the else branch of onCreateItemHolder, so it
     * gets a normal holder.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        @Suppress("SENSELESS_COMPARISON")
        return if (item != null) item.itemType else 0
    }

    override fun onBindItemHolder(holder: RecyclerBaseHolder<RecyclerBaseBean>?, position: Int, item: RecyclerBaseBean) {
        // A null holder is skipped, so nothing is bound at that position.
        holder?.bind(item)
    }
}
