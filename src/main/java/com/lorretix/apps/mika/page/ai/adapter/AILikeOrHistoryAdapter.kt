/*
 * Shows AIMusicItem rows in AIMusicHolder views built by the holder's factory, and every position
 * uses the same holder type.
 */
package com.lorretix.apps.mika.page.ai.adapter

import android.content.Context
import android.view.ViewGroup
import com.lorretix.apps.mika.page.ai.adapter.holder.AIMusicHolder
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter
import model.AIMusicItem

class AILikeOrHistoryAdapter(context: Context, var liked: Boolean = false) :
    RecyclerBaseAdapter<AIMusicHolder, AIMusicItem>(context) {
    override fun createHolder(parent: ViewGroup, viewType: Int): AIMusicHolder {
        return AIMusicHolder.Factory.create(inflater, parent)
    }

    /**
     * The holder parameter is nullable, so each call on it is a safe call.
     */
    override fun bindHolder(holder: AIMusicHolder?, position: Int, item: AIMusicItem) {
        holder?.bindData(item)
        holder?.setChangeVoiceCallback({

        })
    }
}
