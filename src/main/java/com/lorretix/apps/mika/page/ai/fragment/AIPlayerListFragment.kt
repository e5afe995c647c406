/*
 * Shows the AI song list as a horizontal, paged carousel inside a bottom sheet, with a page
 * indicator and exposure tracking. onStart sizes the sheet, and onViewCreated wires the
 * RecyclerView, snap helper and adapter, then starts three collectors. PlayListCollector refills
 * the list from homeData, DismissCollector closes the sheet on closeEvents, and TrackingCollector
 * passes stick to the exposure tracker. The collectors reach back into this fragment's public
 * fields, so those fields are assigned before any collection is launched.
 */
package com.lorretix.apps.mika.page.ai.fragment

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.lorretix.apps.mika.page.ai.adapter.AIMusicPagerAdapter
import com.lorretix.apps.mika.page.ai.viewmodel.AIPlayListViewModel
import com.lorretix.apps.mika.page.ai.viewmodel.AIPlayerViewModel
import com.lorretix.apps.mika.page.ai.widget.AIListIndicator
import com.lorretix.apps.mika.page.ai.widget.ResultSpaceItemDecoration
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView
import com.lorretix.business.kotlin.extension.DimenUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import config.FragmentConfig
import device.DensityUtil
import exposure.ExposureHelper
import kotlinx.coroutines.launch

@FragmentConfig(isSupportWindow = false)
class AIPlayerListFragment : AIBaseBottomFragment() {
    val exposureTracker = ExposureHelper()
    var recyclerView: RecyclerBaseView? = null
        private set
    lateinit var layoutManager: LinearLayoutManager
    /**
     * adapter and indicator are read by PlayListCollector; reading these lateinit fields before
     * onViewCreated assigns them throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: AIMusicPagerAdapter
    lateinit var viewModel: AIPlayerViewModel
    lateinit var listViewModel: AIPlayListViewModel
    lateinit var pagerHelper: PagerSnapHelper
    lateinit var indicator: AIListIndicator

    override fun getLayoutResId(): Int {
        return R.layout.song_ai_fragment_player_list
    }

    override fun onPause() {
        super.onPause()
        exposureTracker.checkExposure()
    }

    override fun onResume() {
        super.onResume()
        exposureTracker.refresh()
    }

    override fun onStart() {
        super.onStart()
        // The cast throws if the dialog is null or is not a BottomSheetDialog.
        val dialog = (getDialog() as BottomSheetDialog)
        val delegate = dialog.delegate
        // If the Material sheet container isn't found, the sheet keeps its default size.
        val sheet: FrameLayout? = delegate.findViewById(R.id.design_bottom_sheet)
        if (sheet != null) {
            val params = sheet.layoutParams as CoordinatorLayout.LayoutParams
            // Screen height minus the dp_200 dimension, e.g. a 2000px screen with dp_200 resolving
            // to 600px gives 1400px.
            val height = DensityUtil.getScreenHeight(context) - DimenUtils.dimenToPx(R.dimen.dp_200)
            sheet.setBackgroundResource(R.color.transparent)
            params.height = height
            sheet.layoutParams = params
            // Using the same value for peekHeight makes the collapsed state show the whole sheet
            // height.
            BottomSheetBehavior.from(sheet).peekHeight = height
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The cast requires the fragment's context to be a FragmentActivity; both view models are
        // scoped to that activity and shared with its other fragments.
        viewModel = ViewModelProvider(context as FragmentActivity).get(AIPlayerViewModel::class.java)
        listViewModel = ViewModelProvider(context as FragmentActivity).get(AIPlayListViewModel::class.java)
        recyclerView = view.findViewById(R.id.song_ai_list_rv)
        indicator = view.findViewById(R.id.song_ai_list_indicator)
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView!!.addItemDecoration(ResultSpaceItemDecoration(DimenUtils.dimenToPx(R.dimen.dp_6), 0, true))
        recyclerView!!.layoutManager = layoutManager
        // Keeps up to 10 off-screen item views that can return without being rebound.
        recyclerView!!.setItemViewCacheSize(10)
        pagerHelper = PagerSnapHelper()
        // The helper reports a snapped position and the indicator moves to it.
        pagerHelper.setListener(object : OnPageSelectedListener {
            override fun onPageSelected(position: Int) {
                indicator.select = position
            }

        })
        pagerHelper.attachToRecyclerView(recyclerView)
        adapter = AIMusicPagerAdapter(requireContext())
        recyclerView!!.adapter = adapter
        exposureTracker.bindRecyclerView(recyclerView)
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.homeData.collect(PlayListCollector(this@AIPlayerListFragment))
        }

        // Unlike the other two, this runs on the fragment's own lifecycleScope, so close events
        // are still handled after the view is destroyed, until the fragment itself is destroyed.
        lifecycleScope.launch {
            listViewModel.closeEvents.collect(DismissCollector(this@AIPlayerListFragment))
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.stick.collect(TrackingCollector(this@AIPlayerListFragment))
        }
    }

    /**
     * Snap helper that caps each fling to stay within the currently visible items and reports
     * snapped positions to a listener.
     */
    class PagerSnapHelper: LinearSnapHelper() {
        private var listener: OnPageSelectedListener ?= null

        fun setListener(listener: OnPageSelectedListener?) {
            this.listener = listener
        }

        override fun findTargetSnapPosition(
            layoutManager: RecyclerView.LayoutManager,
            velocityX: Int,
            velocityY: Int
        ): Int {
            // LinearSnapHelper's own fling target, which can be several items away.
            val targetPos = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
            val currentView = findSnapView(layoutManager)
            // With no target or no snap view, the default result is returned unchanged.
            if (targetPos == RecyclerView.NO_POSITION || currentView == null) return targetPos

            val currentPos = layoutManager.getPosition(currentView)
            // Requires a LinearLayoutManager; any other layout manager makes this cast throw.
            val fChildPos = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            val lChildPos = layoutManager.findLastVisibleItemPosition()
            // A backward fling measures from the last visible item, and a forward fling from the
            // first.
            val tempPos = if (targetPos < currentPos)lChildPos else if (targetPos > currentPos) fChildPos else currentPos
            // The result steps one item in from that edge. E.g. with items 3 to 5 visible, a
            // forward fling targeting 8 returns 4, and a backward fling targeting 1 also returns
            // 4.
            return if (targetPos < tempPos)tempPos - 1 else if (targetPos > tempPos) tempPos + 1 else tempPos
        }

        override fun calculateDistanceToFinalSnap(
            layoutManager: RecyclerView.LayoutManager,
            targetView: View
        ): IntArray? {
            // Reports the position of the view that is currently closest to the snap point, not
            // the position of targetView; nothing is reported when there is no such view.
            layoutManager?.let { findSnapView(it) }?.let {
                listener?.onPageSelected(layoutManager.getPosition(it))
            }
            return super.calculateDistanceToFinalSnap(layoutManager, targetView);
        }
    }

    interface OnPageSelectedListener {
        fun onPageSelected(position: Int)
    }
}
