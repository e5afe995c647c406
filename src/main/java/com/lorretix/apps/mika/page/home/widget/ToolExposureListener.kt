/*
 * Implements the adapter's exposure callbacks for tool items; HomeToolsLayout passes an instance
 * to setExposureListener along with its ExposureHelper.
 */
package com.lorretix.apps.mika.page.home.widget

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.baby.ToolsItem
import app.tracking.BizTracker

import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter

/**
 * Reports tool exposures. A start sends one exposure event, while an end only forwards to
 * onExposureFinished.
 */
class ToolExposureListener internal constructor() : RecyclerBaseAdapter.ExposureListener<ToolsItem> {
    override fun onExposureEnd(
        data: ToolsItem?,
        recyclerView: RecyclerView?,
        view: View?,
        position: Int,
        index: Int,
        duration: Long
    ) {
        onExposureFinished(data, recyclerView, view, position, index, duration)
    }

    override fun onExposureStart(
        data: ToolsItem?,
        recyclerView: RecyclerView?,
        view: View?,
        position: Int,
        index: Int
    ) {
        trackExposure(data, recyclerView, view, position, index)
    }

    /**
     * Left empty, so an ended exposure reports nothing and its duration is dropped.
     */
    fun onExposureFinished(item: ToolsItem?, recyclerView: RecyclerView?, view: View?, position: Int, index: Int, duration: Long) {
        // do nothing in default
    }

    /**
     * Uses the same builder chain as the click in HomeToolsLayout, but with a different event id
     * and setTypeTwo. A null item appends null, and the view, position and index parameters go
     * unused.
     */
    fun trackExposure(item: ToolsItem?, recyclerView: RecyclerView?, view: View?, position: Int, index: Int) {
        BizTracker.builder().eventId(50667).setPageTag("ZNMKSY").position("15")
            .append(item?.be)
            .setTypeTwo().send()
    }
}
