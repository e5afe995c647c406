/*
 * Shows the home card for users who are logged out or have no finished baby profile: a fixed
 * image, today's month and day, and a title and button text that depend on login state. Login
 * state is read separately in bindData, onExposureStart and onClick. So the texts, the tracking
 * event and the tap target each follow the state at their own moment. A tap on the card sends a
 * click event and then opens either the baby profile page or login.
 */
package com.lorretix.apps.mika.page.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.navigation.findNavController
import app.click.DebouncedClickListener
import app.event.AppContextUtil
import app.navigation.AppNavigator
import app.settings2.BabyInfoUtil
import app.tracking.BizTracker
import com.lorretix.apps.mika.databinding.MkWidgetCompleteStateLayoutBinding
import com.lorretix.apps.mika.page.home.viewmodel.HomeParentingViewModel
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.exposure2.ExposureConstraintLayout2
import imageloader.ImageLoaderFacade
import time.DateFormatter
import java.util.Date

/**
 *  建档 登录 引导页
 */
class CompleteStateLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ExposureConstraintLayout2<HomeParentingViewModel.HomeTopInfo>(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * The same image is shown by every instance on every bind; it is never taken from data.
     */
    private val imageUrl = "http://img.example/golangimg/2023/1218/FhVQfhkFpWYqO5bagt9M2gSUQuMc_b.jpg"


    /**view视图*/
    private val binding: MkWidgetCompleteStateLayoutBinding

    /**
     * The binding is inflated into this layout first, and then the layout itself becomes the
     * debounced click target, with onClick as its handler.
     */
    init {
        binding = MkWidgetCompleteStateLayoutBinding.inflate(LayoutInflater.from(context), this)
        setBackgroundResource(R.drawable.mk_round_rectangle_99ffffff_e6ffffff_24dp)
        setOnClickListener(DebouncedClickListener(this))
    }


    /**
     * Only the type of data is checked. Its contents are never read, so each bind redraws the same
     * card except for the date and the login-dependent texts.
     */
    override fun bindData(data: Any?, index: Int) {
        data as HomeParentingViewModel.HomeTopInfo?
        super.bindData(data, index)

        //显示图片
        ImageLoaderFacade.builderFor(binding.mkCompleteStateImageSv)
            .setUri(imageUrl)
            .load()

        // The date is taken at bind time, so the shown day stays the same until the next bindData,
        // even across midnight.
        val date = Date(System.currentTimeMillis())
        val month = DateFormatter.getMonth(date)
        val day = DateFormatter.getDay(date)

        binding.mkCompleteStateMonthTv.text = resources.getString(R.string.mk_month, month)
        binding.mkCompleteStateDayTv.text = day.toString()

        // Both branches set the same description; only the button text and the title differ.
        if (AppContextUtil.isLoggedIn()) {
            //跳转至宝宝建档
            binding.mkCompleteStateCreateTv.text = resources.getString(R.string.mk_go_create)
            binding.mkCompleteStateTitleTv.text = "创建宝宝档案"
            binding.mkCompleteStateDescTv.text = "轻松获取精准内容推荐"
        } else {
            binding.mkCompleteStateCreateTv.text = resources.getString(R.string.mk_go_login)
            binding.mkCompleteStateTitleTv.text = "立即登录"
            binding.mkCompleteStateDescTv.text = "轻松获取精准内容推荐"
        }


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
        // Each exposure start sends one event: 50680 at position 19 when logged in, 50678 at
        // position 17 otherwise. The click events in onClick use the same positions.
        when (AppContextUtil.isLoggedIn()) {
            true -> BizTracker.builder().eventId(50680).setPageTag("ZNMKSY").position("19").setTypeTwo().send()
            else -> BizTracker.builder().eventId(50678).setPageTag("ZNMKSY").position("17").setTypeTwo().send()
        }
    }

    override fun onClick(v: View?) {
        when (AppContextUtil.isLoggedIn()) {
            //跳转至建档页面
            true -> {
                BizTracker.builder().eventId(50681).setPageTag("ZNMKSY").position("19").setTypeOne().send()
                // find returns the first baby flagged isServerBaby. When there is none, the add
                // path below passes -1 as the id.
                val babyInfo = BabyInfoUtil.loadBabyList(context).find { it.isServerBaby }
                babyInfo?.let {
                    //编辑已有宝宝
                    AppNavigator.openBabyInfo(findNavController(), 2, it.id, false, false)
                } ?: run {
                    //新增宝宝
                    AppNavigator.openBabyInfo(findNavController(), 1, -1, false, false)
                }
            }
            //跳转至登录页面
            else -> {
                BizTracker.builder().eventId(50679).setPageTag("ZNMKSY").position("17").setTypeOne().send()
                AppNavigator.openLogin(findNavController())
            }
        }

    }


}
