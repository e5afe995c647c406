/*
 * Shows a network-error tip row with a retry action. bind ignores the item and always shows the
 * same error image and text. A retry tap switches the tip back to loading and forwards the click
 * to the base holder's refresh listener.
 */
package com.lorretix.apps.mika.page.vaccine.adapter.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerBaseBean
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder
import com.lorretix.business.base.view.BizTipView2

class TipHolder(itemView: View) : RecyclerBaseHolder<RecyclerBaseBean>(itemView) {

    /**
     * The tip starts in the loading state and stays there until bind replaces it with the error.
     */
    private val tipView = itemView.findViewById<BizTipView2>(R.id.vaccine_item_tip_view).apply {
        setLoadingData(true)
        setClickListener { v ->
            onRetryClick(v)
        }
    }

    override fun bind(item: RecyclerBaseBean) {
        tipView.showTip(R.drawable.biz_tip_net_error, R.string.biz_tip_net_error_new)
    }

    companion object {
        fun createHolder(context: Context, parent: ViewGroup): TipHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.mk_holder_vaccine_item_tip, parent, false)
            return TipHolder(view)
        }
    }

    private fun onRetryClick(view: View) {
        tipView.setLoadingData(true)
        // If no refresh listener is set, the tip stays in the loading state after the tap.
        onClickRefreshListener?.onClickRefresh(itemView, view)
    }
}
