/*
 * Hosts a ViewPager2 that pages through recording items, showing part of each neighbouring page
 * beside the centred one with a shrink effect. The page-change callback keeps currentIndex in sync
 * and passes allowed selections to mSelectIndexCallBack, but sends the user back to item
 * mFinishedNum when they swipe past it. setAdapter has to run before refreshList, because
 * refreshList does nothing while the adapter is null. ScaleInTransformer sizes each page by its
 * distance from the centre, and a margin transformer spaces the pages apart.
 */
package com.lorretix.apps.mika.page.ai.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import model.AIRecordItem
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.lorretix.apps.mika.page.ai.adapter.AIRecordAdapter
import com.lorretix.apps.mika.page.ai.viewmodel.AIRecordViewModel
import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.DimenUtils
import kotlin.math.abs
import toast.ToastUtils

/**
 * AI 录音的 Item 的容器类
 * 包含一个 ViewPager，一一对应 Item
 */
class AIRecordRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    lateinit var mViewPager: ViewPager2
    private var adapter: AIRecordAdapter? = null
    /**
     * Receives only positions the user may stay on. Positions rejected by the mFinishedNum check
     * never reach it.
     */
    var mSelectIndexCallBack: (Int) -> Unit = {}
    var mFinishedNum: Int = 0
    var currentIndex: Int = 0
        private set

    init {
        View.inflate(context, R.layout.song_ai_record_view_pager, this)

        mViewPager = findViewById(R.id.song_ai_record_view_pager)
        mViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) { //当前选中的子View回调
                super.onPageSelected(position)
                // Equal to mFinishedNum still counts as allowed, so the first unfinished item can
                // be opened. For example, with mFinishedNum = 2, pages 0 to 2 are selectable,
                // while swiping to 3 shows the toast and returns to 2.
                if (position > mFinishedNum) {//大于已完成新，就把展示页显示到当前已完成
                    ToastUtils.show(context, "录完本条，才能进入下一条哦~")
                    currentIndex = mFinishedNum
                    // The smooth scroll back selects mFinishedNum again, and that selection then
                    // runs through the else branch below.
                    mViewPager.setCurrentItem(mFinishedNum, true)
                } else {
                    currentIndex = position
                    mSelectIndexCallBack(position)
                }
            }
        })
        // Keeps one page on each side attached, so the neighbours exist to be drawn in the side
        // padding.
        mViewPager.offscreenPageLimit = 1
        //获取viewpager2默认的RecyclerView控件，设置邻近页面显示，左右边距
        val recyclerView = mViewPager.getChildAt(0) as RecyclerView
        // The dp_28 padding on each side narrows every page. Turning off clipToPadding lets the
        // neighbouring pages draw inside that padding.
        recyclerView.setPadding(DimenUtils.dimenToPx(R.dimen.dp_28), 0, DimenUtils.dimenToPx(R.dimen.dp_28), 0)
        recyclerView.clipToPadding = false
        val compositePageTransformer = CompositePageTransformer()
        // The scale is applied first, then MarginPageTransformer shifts the pages so that dp_8
        // separates them.
        compositePageTransformer.addTransformer(ScaleInTransformer())
        compositePageTransformer.addTransformer(
            MarginPageTransformer(
                DimenUtils.dimenToPx(
                    R.dimen.dp_8
                )
            )
        )
        mViewPager.setPageTransformer(compositePageTransformer)
    }

    fun setAdapter(viewModel: AIRecordViewModel) {
        // Each call builds a new adapter bound to the given view model and replaces any earlier
        // one.
        adapter = AIRecordAdapter(context, viewModel)
        mViewPager.adapter = adapter
    }

    /**
     * Swaps the whole list, then rebinds every page.
     */
    fun refreshList(list: List<AIRecordItem>) {
        adapter?.let {
            it.clear()
            it.setData(list)
            it.notifyDataSetChanged()
        }
    }


    /**
     * position is the page's offset from the centre in page widths: 0 is centred, -1 is one page
     * to the left, and 1 is one page to the right.
     */
    class ScaleInTransformer : ViewPager2.PageTransformer {
        private val scale = 0.85f
        override fun transformPage(view: View, position: Float) {
            // The centred page gets the highest elevation (0), so it draws above the shrinking
            // neighbours.
            view.elevation = -abs(position)
            val pageWidth = view.width
            val pageHeight = view.height
            view.pivotY = (pageHeight / 2).toFloat()
            view.pivotX = (pageWidth / 2).toFloat()
            when {
                position < -1f -> { // (-Infinity,-1)
                    // This page is way off-screen to the left.
                    view.scaleX = scale
                    view.scaleY = scale
                    // The pivot sits on the page's right edge, the side nearest the centre, which
                    // matches the value at position -1 in the branch below.
                    view.pivotX = pageWidth.toFloat()
                }
                position <= 1f -> { // [-1,1]
                    // Modify the default slide transition to shrink the page as well
                    //公式v*(1-scale)+scale
                    if (position < 0) {
                        // At position -0.5 the scale is 1 - 0.5 × 0.15 = 0.925 and pivotX is 0.75
                        // of the width, so the page shrinks toward its right edge. It reaches 0.85
                        // with the pivot at the right edge at -1.
                        val scaleX: Float = 1f + position * (1f - scale)
                        view.pivotX = pageWidth * (0.5f + 0.5f * -position)
                        view.scaleX = scaleX
                        view.scaleY = scaleX
                    } else {
                        // At position 0.5 the scale is 0.925 and pivotX is 0.25 of the width, so
                        // the page shrinks toward its left edge. It reaches 0.85 with the pivot at
                        // 0 at position 1, matching the off-screen branch.
                        val scaleX: Float = 1f - position * (1f - scale)
                        view.pivotX = pageWidth * (0.5f * (1f - position))
                        view.scaleX = scaleX
                        view.scaleY = scaleX
                    }
                }
                else -> { // (1,+Infinity]
                    // This page is way off-screen to the right.
                    view.pivotX = 0.0f
                    view.scaleX = scale
                    view.scaleY = scale
                }
            }
        }

        companion object
    }
}
