/*
 * Shows a horizontal strip of tool entries that reloads whenever the activity-scoped
 * HomeToolsViewModel emits a non-empty list. Items flow from toolsFlow through ToolsCollector into
 * ToolsAdapter, which binds an icon and a name per entry. Clicks send a tracking event and open
 * the item's skipUrl route, while ExposureHelper, bound to this view, reports exposures through
 * ToolExposureListener. One decoration spaces items apart, and another fades the left edge once
 * the strip has scrolled.
 */
package com.lorretix.apps.mika.page.home.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.baby.ToolsItem
import app.navigation.AppNavigator
import app.tracking.BizTracker
import com.lorretix.apps.mika.page.home.viewmodel.HomeToolsViewModel
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder
import com.lorretix.baf.ui.recyclerview.manager.LinearSafelyLayoutManager
import com.lorretix.business.kotlin.extension.DimenUtils
import com.facebook.drawee.view.SimpleDraweeView
import exposure.ExposureHelper
import imageloader.ImageLoaderFacade
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector

/**
 * The Context must be a ComponentActivity, because both the view model delegate and the lifecycle
 * scope cast it; any other context throws ClassCastException when the view is constructed.
 */
class HomeToolsLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attributeSet, defStyleAttr), RecyclerBaseAdapter.OnItemClickListener<ToolsItem> {
    private val toolsAdapter = ToolsAdapter(context)
    /**
     * Scoped to the activity's ViewModelStore, so views in the same activity share one
     * HomeToolsViewModel instance.
     */
    private val viewModel: HomeToolsViewModel by (context as ComponentActivity).let { activity ->
        ViewModelLazy(HomeToolsViewModel::class, ViewModelStoreProvider(activity), ViewModelFactoryProvider(activity))
    }
    private val exposureTracker = ExposureHelper()

    init {
        setClipToPadding(false)
        // Adds dp_30 of right padding while clipToPadding is off, so the last item can scroll
        // clear of the right edge by that gap and items still draw through the padding while
        // scrolling.
        setPadding(paddingLeft, paddingTop, DimenUtils.dimenToPx(R.dimen.dp_30), paddingBottom)
        layoutManager = LinearSafelyLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        addItemDecoration(ItemSpacingDecoration())
        // EdgeFadeDecoration must wrap child drawing. Its onDraw opens a layer before the children are
        // drawn, and its onDrawOver closes that layer afterwards.
        addItemDecoration(EdgeFadeDecoration())
        exposureTracker.bindRecyclerView(this)
        toolsAdapter.setOnItemClickListener(this)
        adapter = toolsAdapter
        (context as LifecycleOwner).lifecycleScope.launch {
            viewModel.toolsFlow.collect(ToolsCollector())
        }
        toolsAdapter.setExposureListener(exposureTracker, ToolExposureListener())
    }

    fun setAskVisible(visible: Boolean) {
        exposureTracker.setDebug(visible)
    }

    /**
     * Sends the click event with the item's be field, then navigates to its skipUrl using the
     * NavController found from this view; a null item passes null to both.
     */
    override fun onItemClick(view: View?, position: Int, data: ToolsItem?) {
        BizTracker.builder().eventId(50668).setPageTag("ZNMKSY").position("15")
            .append(data?.be)
            .setTypeOne().send()
        AppNavigator.openRoute(findNavController(), data?.skipUrl)
    }

    fun startExposure() {
        exposureTracker.refresh()
    }

    fun stopExposure() {
        exposureTracker.checkExposure()
    }

    private inner class ToolsCollector : FlowCollector<List<ToolsItem>?> {
        override suspend fun emit(value: List<ToolsItem>?) {
            onToolsChanged(value)
        }

        private suspend fun onToolsChanged(toolsList: List<ToolsItem>?) {
            // Null and empty emissions are ignored, so the adapter keeps its previous items and is
            // never cleared.
            if (!toolsList.isNullOrEmpty()) {
                toolsAdapter.setData(toolsList)
            }
        }
    }

    inner class EdgeFadeDecoration : ItemDecoration() {
        private val paint = Paint()
        private var layerId = 0
        private val xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        /**
         * The faded strip is dp_30 wide, and the gradient spans that width from fully transparent
         * at x = 0 to opaque white at x = width.
         */
        private val width = resources.getDimensionPixelSize(R.dimen.dp_30).toFloat()
        private val gradient = LinearGradient(
            0f,
            0f,
            width,
            0f,
            intArrayOf(Color.TRANSPARENT, Color.WHITE),
            null,
            Shader.TileMode.CLAMP
        )

        override fun onDraw(c: Canvas, parent: RecyclerView, state: State) {
            super.onDraw(c, parent, state)
            paint.xfermode = null
            // The xfermode is cleared first so that the layer composites back normally on restore,
            // and the children then draw into this offscreen layer.
            layerId = c.saveLayer(0f, 0f, parent.width.toFloat(), parent.height.toFloat(), paint, Canvas.ALL_SAVE_FLAG)
        }

        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: State) {
            super.onDrawOver(c, parent, state)
            if (parent.computeHorizontalScrollOffset() > 0) {
                // The fade applies only after scrolling, so the first item stays sharp at rest.
                // DST_IN scales the layer's pixels by the gradient's alpha: if width is 90 px, a
                // pixel at x = 45 keeps about half its alpha and one at x = 0 vanishes.
                paint.xfermode = xfermode
                paint.shader = gradient
                c.drawRect(0f, 0f, width, parent.bottom.toFloat(), paint)
            }
            paint.xfermode = null
            // The layer is restored even when no fade was drawn, because onDraw always opened it;
            // skipping this would leave the canvas save stack unbalanced.
            c.restoreToCount(layerId)
        }
    }

    private inner class ItemSpacingDecoration : ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
            // Each item after the first gets dp_30 of space on its left, while position 0 and
            // NO_POSITION (-1) get none.
            if (parent.getChildAdapterPosition(view) > 0) {
                outRect.left = resources.getDimensionPixelSize(R.dimen.dp_30)
            }
        }
    }

    internal class ToolsAdapter(context: Context) :
        RecyclerBaseAdapter<ToolsAdapter.ToolsHolder, ToolsItem>(context) {
        override fun createHolder(parent: ViewGroup, viewType: Int): ToolsHolder {
            return ToolsHolder(inflate(R.layout.mk_widget_main_bottom_item, parent, false))
        }

        override fun bindHolder(holder: ToolsHolder?, position: Int, data: ToolsItem?) {
            bindTool(holder, position, data)
        }

        /**
         * A null holder is skipped, and a null item still binds by passing null icon and name to
         * the views.
         */
        protected fun bindTool(holder: ToolsHolder?, position: Int, data: ToolsItem?) {
            holder?.bind(data)
        }

        class ToolsHolder(view: View) : RecyclerBaseHolder<ToolsItem>(view) {
            private val iconView = view.findViewById<SimpleDraweeView>(R.id.mk_main_bottom_image)
            private val nameView = view.findViewById<TextView>(R.id.mk_main_bottom_text)

            override fun bind(data: ToolsItem?) {
                ImageLoaderFacade.builderFor(iconView).setUri(data?.icon).load()
                nameView.text = data?.name
            }
        }
    }
}
