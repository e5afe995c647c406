/*
 * Shows one top notice card (name, title, up to two tags, summary and extra text) and opens the
 * notice's skip URL when tapped. NoticeCollector feeds models from MainNoticeViewModel.noticeFlow
 * into bindData, which stores the current item that the click handler later reads. Five other
 * collectors and a VaccineChangedEvent bus handler react to prenatal and examine signals by
 * calling mViewModel.getData. The view must be created with a Context that is a ComponentActivity
 * and LifecycleOwner, since both view models and all collecting coroutines are tied to it. The
 * exposure-start callback sends a tracking event chosen by notice type.
 */
package com.lorretix.apps.mika.page.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import app.click.DebouncedClickListener
import app.defaults.VaccineChangedEvent
import app.event.AppContextUtil
import app.event.EventBusHelper
import app.navigation.AppNavigator
import app.tracking.BizTracker
import com.lorretix.apps.mika.page.examine.viewmodel.ExamineCommonViewModel
import com.lorretix.apps.mika.page.home.viewmodel.MainNoticeViewModel
import com.lorretix.apps.mika.page.mika.viewmodel.MikaServerCommand
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.exposure2.ExposureLinearLayout2
import kotlinx.coroutines.launch

class MainTopNotifyLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ExposureLinearLayout2<MainNoticeViewModel.NoticeModel>(context, attrs, defStyleAttr) {
    // 当前数据
    private var currentItem: MainNoticeViewModel.NoticeModel? = null

    // 姓名
    private val nameView: TextView

    // 标题
    private val titleView: TextView

    // tag 1
    private val tag1View: TextView

    // tag 2
    private val tag2View: TextView

    // 描述
    private val summaryView: TextView

    // 辅助描述
    private val extendView: TextView

    // 顶部通知view model
    internal val mViewModel: MainNoticeViewModel
            by (context as ComponentActivity).viewModels()

    // 检查通用view model
    private val examineViewModel: ExamineCommonViewModel
            by (context as ComponentActivity).viewModels()

    init {
        inflate(context, R.layout.mk_widget_main_top_notify_layout, this)
        setBackgroundResource(R.drawable.mk_round_rectangle_99ffffff_e6ffffff_24dp)

        orientation = VERTICAL

        // These lookups only work after the inflate call above, and each val field must be
        // assigned here before init ends.
        nameView = findViewById(R.id.mk_main_top_notify_name)
        titleView = findViewById(R.id.mk_main_top_notify_title)
        tag1View = findViewById(R.id.mk_main_top_notify_tag1)
        tag2View = findViewById(R.id.mk_main_top_notify_tag2)
        summaryView = findViewById(R.id.mk_main_top_notify_summary)
        extendView = findViewById(R.id.mk_main_top_notify_extend)

        // 监听顶部通知信息
        (context as LifecycleOwner).lifecycleScope.launch {
            // Collection runs in the activity's lifecycleScope, so it lasts until the activity is
            // destroyed, even while this view is detached.
            mViewModel.noticeFlow.collect(NoticeCollector(this@MainTopNotifyLayout))
        }

        // 設置點擊事件
        setOnClickListener(DebouncedClickListener { onContentClick() })

        // 监听服务端命令与检查相关事件，刷新通知数据
        (context as LifecycleOwner).lifecycleScope.launch {
            // Each flow gets its own child coroutine because collect suspends until its flow
            // completes, so a single coroutine would only ever reach the first collect.
            launch { MikaServerCommand.finishPrenatalFlow.collect(FinishPrenatalCollector(this@MainTopNotifyLayout)) }
            launch { MikaServerCommand.createPrenatalFlow.collect(CreatePrenatalCollector(this@MainTopNotifyLayout)) }
            launch { examineViewModel.finishResults.collect(ExamineFinishCollector(this@MainTopNotifyLayout)) }
            launch { examineViewModel.deleteResults.collect(ExamineDeleteCollector(this@MainTopNotifyLayout)) }
            launch { examineViewModel.refreshFlow.collect(ExamineRefreshCollector(this@MainTopNotifyLayout)) }
        }
    }

    /**
     * 内容点击
     */
    private fun onContentClick() {
        // When not logged in, the click only opens login and none of the notice handling below
        // runs.
        if (!AppContextUtil.isLoggedIn()) {
            // 未登录
            AppNavigator.openLogin(findNavController())
            return
        }

        val current = currentItem
        // If no notice has been bound yet, the click only requests data.
        if (current == null) {
            mViewModel.getData()
            return
        }

        // An unsuccessful item triggers getData, but since there is no return, the click still
        // goes on to the skip URL check below.
        if (!current.isSuccess) {
            // 数据无效
            mViewModel.getData()
        }

        val skipUrl = current.skipUrl
        // A null or empty skipUrl means no tracking and no navigation.
        if (skipUrl.isNullOrEmpty()) return

        // 判断类型上报不同事件
        if (current.type == 1) {
            // Types 1 and 2 send separate click events (50656 at position 06, 50659 at position
            // 07); any other type navigates without tracking.
            BizTracker.builder().eventId(50656)
                .setPageTag("ZNMKSY")
                .position("06")
                .setTypeOne().send()
        } else if (current.type == 2) {
            BizTracker.builder().eventId(50659)
                .setPageTag("ZNMKSY")
                .position("07")
                .setTypeOne().send()
        }
        AppNavigator.openRoute(findNavController(), skipUrl)
    }

    /**
     * 更新数据
     */
    override fun bindData(data: Any?, position: Int) {
        super.bindData(data, position)
        // The cast accepts null but throws ClassCastException for any other value that is not a
        // NoticeModel.
        data as MainNoticeViewModel.NoticeModel?

        // 赋值
        currentItem = data
        // With null data every text is set to null, and below, the summary and both tags are
        // hidden.
        nameView.text = data?.name
        titleView.text = data?.title
        extendView.text = data?.extend
        // 根据描述是否存在决定是否展示
        if (data?.summary.isNullOrBlank()) {
            summaryView.visibility = View.GONE
        } else {
            summaryView.visibility = View.VISIBLE
            summaryView.text = data?.summary
        }

        // 标签赋值
        val tags = data?.tags
        // For example, tags [A] show tag1 as A and hide tag2, [A, B, C] show A and B and skip C,
        // and null or empty hides both.
        if (!tags.isNullOrEmpty()) {
            // 第一个tag文字
            tag1View.visibility = View.VISIBLE
            tag1View.text = tags[0]

            // 第二个tag文字
            if (tags.size > 1) {
                tag2View.visibility = View.VISIBLE
                tag2View.text = tags[1]
            } else {
                tag2View.visibility = View.GONE
            }
        } else {
            // 没有tag可用 全隐藏
            tag1View.visibility = View.GONE
            tag2View.visibility = View.GONE
        }
    }

    /**
     * 曝光结束
     */
    override fun onExposureEnd(
        data: Any?,
        position: Int,
        index: Int,
        duration: Long
    ) {
        super.onExposureEnd(data, position, index, duration)
    }

    /**
     * 曝光开始
     */
    override fun onExposureStart(
        data: Any?,
        position: Int,
        index: Int
    ) {
        super.onExposureStart(data, position, index)
        // Null data, or a type other than 1 or 2, sends no exposure event.
        data as MainNoticeViewModel.NoticeModel?
        if (data?.type == 1) {
            // Exposure events mirror the click events: 50657 at position 06 for type 1, and 50658
            // at position 07 for type 2.
            BizTracker.builder().eventId(50657)
                .setPageTag("ZNMKSY")
                .position("06")
                .setTypeTwo().send()
        } else if (data?.type == 2) {
            BizTracker.builder().eventId(50658)
                .setPageTag("ZNMKSY")
                .position("07")
                .setTypeTwo().send()
        }
    }

    fun markInvisible() {
        setUserVisibleHint(false)
    }

    fun markVisible() {
        setUserVisibleHint(true)
    }

    override fun onAttachedToWindow() {
        // Registration here is paired with unregistration in onDetachedFromWindow, so the bus
        // reaches onEventMainThread only while the view is attached.
        super.onAttachedToWindow()
        // 订阅事件
        EventBusHelper.bus.register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 取消订阅
        EventBusHelper.bus.unregister(this)
    }

    /**
     * Any VaccineChangedEvent, whatever it contains, triggers getData.
     */
    fun onEventMainThread(event: VaccineChangedEvent) {
        mViewModel.getData()
    }
}
