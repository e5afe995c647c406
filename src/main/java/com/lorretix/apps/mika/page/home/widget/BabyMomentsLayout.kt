/*
 * Shows the home-page card for a born baby: tapping it sends logged-out users to login and
 * everyone else to the record route, and bindData fills an image, a summary and a month/day label
 * from the moment data in a HomeTopInfo. The binding is inflated straight into this layout when
 * the view is built, so every child view exists before the first bind. The exposure callbacks only
 * pass through to the base class.
 */
package com.lorretix.apps.mika.page.home.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.navigation.findNavController
import app.click.DebouncedClickListener
import app.event.AppContextUtil
import app.navigation.AppNavigator
import com.lorretix.apps.mika.databinding.MkWidgetMainTopMomentLayoutBinding
import com.lorretix.apps.mika.page.home.viewmodel.HomeParentingViewModel
import com.lorretix.apps.mika.util.UiHelper
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.exposure2.ExposureConstraintLayout2
import com.lorretix.business.kotlin.extension.findActivity
import com.lorretix.business.kotlin.extension.hide
import imageloader.ImageLoaderFacade
import time.DateFormatter
import java.util.Date

/**
 * During construction the code hands this to the binding inflater and to setOnClickListener before
 * the object is fully built.
 */
@Suppress("LeakingThis")
@SuppressLint("ViewConstructor")
class BabyMomentsLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ExposureConstraintLayout2<HomeParentingViewModel.HomeTopInfo>(context, attrs, defStyleAttr) {

    /**首页共享viewModel*/
    private val viewModel by (context as ComponentActivity).viewModels<HomeParentingViewModel>()

    /**view视图*/
    private val binding = MkWidgetMainTopMomentLayoutBinding.inflate(LayoutInflater.from(context), this)

    /**
     * This block runs once per instance. Dark mode is read from the hosting activity only here, so
     * a later theme change neither hides nor restores the quote image.
     */
    init {
        setBackgroundResource(R.drawable.mk_round_rectangle_ffffff_24dp_solid)
        // findNavController is resolved from this view when it is tapped, so the view must be
        // inside a navigation host at that moment. Login state is checked on every tap, not
        // cached.
        setOnClickListener(DebouncedClickListener { view: View? ->
            if(!AppContextUtil.isLoggedIn()){
                AppNavigator.openLogin(findNavController())
                return@DebouncedClickListener
            }
            AppNavigator.openRoute(findNavController(), "bbtrp://com.lorretix.mika/tool/record")
        })

        //黑暗模式处理
        if(UiHelper.isDarkMode(findActivity())){
            binding.mkMainMomentQuoteIv.hide()
        }
    }

    /**
     * 绑定数据到item控件上
     * @param data 曝光数据
     * @param index 曝光游标
     */
    override fun bindData(data: Any?, index: Int) {
        // The cast smart-casts data for the rest of the method. A null passes, but a non-null
        // value of any other type throws ClassCastException before anything is bound.
        data as HomeParentingViewModel.HomeTopInfo?
        super.bindData(data, index)

        // The base class has already received the value. A null here, or a null babyMomentData
        // below, leaves the previous image and texts on screen.
        if (data == null) {
            return
        }

        //首页宝宝动态
        val babyMomentData = data.babyMomentData ?: return
        //显示图片 descTv 日期
        ImageLoaderFacade.builderFor(binding.mkMainMomentImageSv)
            .setUri(babyMomentData.url)
            .load()

        binding.mkMainMomentDescTv.text = babyMomentData.summary

        // ts is read as seconds: a ts of 1700000000 becomes 1700000000000 ms for Date, and the
        // month and day are taken from that instant.
        val date = Date(babyMomentData.ts * 1000)
        val month = DateFormatter.getMonth(date)
        val day = DateFormatter.getDay(date)

        binding.mkMainMomentMonthTv.text = resources.getString(R.string.mk_month, month)
        binding.mkMainMomentDayTv.text = day.toString()
    }

    /**
     * 曝光结束
     *
     * @param data     曝光数据
     * @param index    曝光游标
     * @param exposed  是否曝光
     * @param duration 曝光时长
     */
    override fun onExposureEnd(data: Any?, index: Int, exposed: Int, duration: Long) {
        super.onExposureEnd(data, index, exposed, duration)
    }

    /**
     * 曝光开始
     *
     * @param data     曝光数据
     * @param index    曝光游标
     * @param exposed  是否曝光
     */
    override fun onExposureStart(data: Any?, index: Int, exposed: Int) {
        super.onExposureStart(data, index, exposed)
    }
}
