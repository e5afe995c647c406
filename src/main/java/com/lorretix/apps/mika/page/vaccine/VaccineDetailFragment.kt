/*
 * Shows one vaccine's detail for a baby and lets the user mark it as given or not given, by touch
 * or by voice. Ids read from the arguments go to VaccineDetailViewModel.loadData. Three collectors
 * then drive the screen: detailFlow sets the title and bottom button, itemListFlow fills the list,
 * and requestFlow sets the tip view. Marking as given opens a date picker from
 * VaccineDialogHelper. The chosen date is written back into the item's detail as seconds. The open
 * dialog is kept in `dialog` and `datePicker` until it is dismissed, so the voice handlers for ok,
 * cancel and date selection can act on it.
 */
package com.lorretix.apps.mika.page.vaccine

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.vaccine.VaccineContentRequest
import app.click.DebouncedClickListener
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentVaccineDetailBinding
import com.lorretix.apps.mika.page.mika.skill.NamedSkill
import com.lorretix.apps.mika.page.mika.skill.impl.PageCmdSkill
import com.lorretix.apps.mika.page.mika.skill.impl.PgCmdFuzzySkill
import com.lorretix.apps.mika.page.vaccine.recycler.delegate.Level1ItemDelegate
import com.lorretix.apps.mika.page.vaccine.recycler.delegate.VaccineInfoDelegate
import com.lorretix.apps.mika.page.vaccine.viewmodel.VaccineDetailViewModel
import com.lorretix.apps.mika.page.viewmodel.GoAddViewModel
import com.lorretix.apps.mika.util.FlowEventBus
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.manager.LinearSafelyLayoutManager
import com.lorretix.business.kotlin.extension.hide
import com.lorretix.business.kotlin.extension.viewBinding
import com.lorretix.business.kotlin.extension.show
import com.drakeet.multitype.MultiTypeAdapter
import app.event.AppContextUtil
import app.event.LogUtil2
import app.vaccine.data.VaccineInfo
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.model4.Level1Item
import app.model4.VaccineInfoItem
import app.picker.DatePickerAdapter
import app.navigation.AppNavigator
import app.util2.ThreadUtil
import aiui.config.Semantic
import aiui.config.SkillIntent
import java.util.Calendar
import kotlin.LazyThreadSafetyMode

/**
 * Also acts as a named voice skill. The page-intent interfaces route ok, cancel, scroll, go-add
 * and select-date commands here, and each handler returns true only when it consumed the command.
 */
class VaccineDetailFragment :
    MikaBaseFragment(R.layout.mk_fragment_vaccine_detail), PgCmdFuzzySkill.PageIntent.SelectDateAction,
    PageCmdSkill.PageIntent.OkHandler,
    PageCmdSkill.PageIntent.CancelHandler,
    PageCmdSkill.PageIntent.ScrollHandler,
    PageCmdSkill.PageIntent.GoAddHandler, NamedSkill {

    private val binding: MkFragmentVaccineDetailBinding by viewBinding(MkFragmentVaccineDetailBinding::bind)

    /**
     * Non-null only while a picker opened by showTimePicker exists; onDialogDismiss clears it, and
     * the voice handlers do nothing when it is null.
     */
    private var dialog: Dialog? = null
    private var datePicker: DatePickerAdapter? = null
    private val logTag: String = "VaccineDetailFragment"

    private val vaccineViewModel: VaccineDetailViewModel by viewModels()
    private val goAddViewModel: GoAddViewModel by viewModels()
    /**
     * createAdapter reads viewLifecycleOwner, so the first access must happen after the view
     * exists. initView, called from onViewCreated, is that first access.
     */
    private val adapter: MultiTypeAdapter by lazy(LazyThreadSafetyMode.NONE) { createAdapter() }


    /**
     * -1 means no voice-selected date. It is set by onPageSelectDateActionHandle and reset to -1
     * when the dialog is dismissed.
     */
    private var selectedDateTime: Long = -1L

    /**
     * Missing arguments fall back to 0, or to an empty string for content_id. These defaults are
     * passed unchanged to loadData.
     */
    private val babyId: Int by lazy(LazyThreadSafetyMode.NONE) { arguments?.getInt("baby_id") ?: 0 }
    private val babyStatus: Int by lazy(LazyThreadSafetyMode.NONE) { arguments?.getInt("baby_status") ?: 0 }
    private val babyTimestamp: Long by lazy(LazyThreadSafetyMode.NONE) { arguments?.getLong("baby_ts") ?: 0L }
    private val contentId: String by lazy(LazyThreadSafetyMode.NONE) { arguments?.getString("content_id") ?: "" }
    private val vaccineId: Int by lazy(LazyThreadSafetyMode.NONE) { arguments?.getInt("vaccine_id") ?: 0 }

    /**
     * The adapter is attached and the collectors are launched before loadData asks for data.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
        loadData()
    }

    private fun initView() {
        binding.mkVaccineDetailContentList.layoutManager =
            LinearSafelyLayoutManager(requireActivityOrThrow())
        binding.mkVaccineDetailContentList.adapter = adapter

        // The tip view stays in its loading state until requestFlow reports a result through
        // updateTipState.
        binding.mkVaccineDetailTipView.setLoadingData(true)
        binding.mkVaccineDetailTipView.setOnClickListener { onTipRetry(it) }
    }

    private fun initListener() {
        viewLifecycleOwner.lifecycleScope.launch {
            // A null detail is skipped and leaves the screen unchanged. The click listener is
            // rebound on every emission, so the button always acts on the latest detail.
            vaccineViewModel.detailFlow.collectLatest { result ->
                if (result == null) {
                    return@collectLatest
                }
                binding.mkVaccineDetailActionBar.setTitle(result.title ?: "")
                updateBottomButton()
                binding.mkVaccineDetailBottomFinish.setOnClickListener(
                    DebouncedClickListener {
                        handleItemClick(result)
                    }
                )
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            vaccineViewModel.itemListFlow.collectLatest { items ->
                ThreadUtil.runWhenIdle(200L) {
                    adapter.items = items
                    adapter.notifyDataSetChanged()
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            vaccineViewModel.requestFlow.collectLatest { response ->
                updateTipState(response)
            }
        }
    }

    private fun loadData() {
        vaccineViewModel.loadData(
            babyId,
            babyStatus,
            babyTimestamp,
            vaccineId,
            contentId,
        )
    }


    /**
     * 重置第一项并刷新底部按钮
     */
    private fun resetFirstItemAndRefresh() {
        resetFirstItem()
        updateBottomButton()
    }

    /**
     * 处理底部接种按钮点击事件
     */
    private fun handleItemClick(info: VaccineInfo) {
        // A user who is not logged in is sent to login, and nothing is changed.
        if (!AppContextUtil.isLoggedIn()) {
            AppNavigator.openLogin(findNavController())
            return
        }
        // isSelected == 1 means already marked as given. That case asks VaccineDialogHelper to
        // update the record, with resetFirstItemAndRefresh as the callback that rolls the first
        // item back. Otherwise the picker opens on the first list item at the current time, as a
        // recommended item.
        if (info.isSelected == 1) {
            VaccineDialogHelper.requestVaccineUpdate(babyId, babyStatus, vaccineId, true, ::resetFirstItemAndRefresh)
        } else {
            // 取第一项并显示时间选择器
            val firstItem = adapter.items.firstOrNull() as? VaccineInfoItem
            firstItem?.let {
                showTimePicker(it, System.currentTimeMillis(), true)
            }
        }
    }

    /**
     * 更新底部按钮状态
     */
    private fun updateBottomButton() {

        // The button only appears when hasRecord() is true, meaning the first detail has isMy
        // equal to "1".
        if (!hasRecord()) {
            binding.mkVaccineDetailBottomFinishLayout.hide()
            return
        }
        binding.mkVaccineDetailBottomFinishLayout.show()
        // Each branch also sets isSelected on the button, so the selected state and the text
        // always switch together.
        binding.mkVaccineDetailBottomFinish.text =
            if (isVaccinated()) {
                binding.mkVaccineDetailBottomFinish.isSelected = true
                resources.getString(R.string.mk_vaccine_has_vaccinated_tip)
            } else {
                binding.mkVaccineDetailBottomFinish.isSelected = false
                resources.getString(R.string.mk_vaccine_not_vaccinated_tip)
            }
    }

    /**
     * 重置第一项
     */
    private fun resetFirstItem() {
        val items = adapter.items
        if (items.isEmpty()) {
            return
        }
        // Reverts the item to not given: isSelected becomes 0 and selectedTs falls back to
        // planSelectedTs, or 0 when that is null.
        val firstItem = items[0] as? VaccineInfoItem ?: return
        firstItem.detail?.isSelected = 0
        firstItem.detail?.selectedTs = firstItem.detail?.planSelectedTs ?: 0L
        adapter.notifyItemChanged(0)
    }

    /**
     * 更新提示状态
     */
    private fun updateTipState(response: VaccineContentRequest?) {
        // Success with content hides the tip. Success without content shows the no-data message. A
        // null or failed response shows response.detail; when detail is null or empty, the fixed
        // fallback text is shown instead.
        if (response != null && response.isSuccess) {
            if (response.vaccineContent == null) {
                showTipError("暂无数据")
            } else {
                binding.mkVaccineDetailTipView.hide()
            }
        } else {
            val errorText = response?.detail?.ifEmpty { "加载错误" } ?: "加载错误"
            showTipError(errorText)
        }
    }

    /**
     * 显示错误提示
     */
    private fun showTipError(msg: String) {
        // The error state shows a refresh button; a tap on the tip view goes to onTipRetry.
        binding.mkVaccineDetailTipView.setTipIcon(R.drawable.biz_tip_empty_error)
        binding.mkVaccineDetailTipView.setTipMessage(msg)
        binding.mkVaccineDetailTipView.setButtonVisible(true)
        binding.mkVaccineDetailTipView.setButtonText(R.string.biz_refresh)
    }

    /**
     * 创建适配器
     */
    private fun createAdapter(): MultiTypeAdapter {
        // Only two row types are registered. VaccineInfoDelegate receives onTimeSelected, so date
        // taps inside a row open the same picker as the bottom button.
        val adapter = MultiTypeAdapter()
        adapter.register(
            VaccineInfoItem::class.java,
            VaccineInfoDelegate(
                scope = viewLifecycleOwner.lifecycleScope,
                viewModel = goAddViewModel,
                dateCallback = ::onTimeSelected
            )
        )
        adapter.register(
            Level1Item::class.java,
            Level1ItemDelegate()
        )
        return adapter
    }

    /**
     * 处理时间选择事件
     */
    private fun onTimeSelected(item: VaccineInfoItem, timestamp: Long, isRecommendedItem: Boolean) {
        showTimePicker(item, timestamp, isRecommendedItem)
    }

    /**
     * 显示时间选择器
     */
    private fun showTimePicker(
        item: VaccineInfoItem,
        currentTimestamp: Long,
        isRecommendedItem: Boolean
    ) {
        // The picker is keyed by the item's own baby and vaccine ids, not by the fragment's
        // arguments.
        val vaccineKey = VaccineDialogHelper.Data(
            baby_id = item.babyId,
            baby_status = item.babyStatus,
            vaccine_id = item.vaccineId,
        )
        val result = VaccineDialogHelper.showDatePicker(
            context = requireActivityOrThrow(),
            body = vaccineKey,
            element = currentTimestamp,
            isRecord = isRecommendedItem,
            callback = { timestamp ->
                applyTimeSelection(isRecommendedItem, item, this@VaccineDetailFragment, timestamp)
            },
        )
        // showDatePicker returns the dialog and its picker as a pair. Both are stored so that the
        // voice handlers can reach them later.
        val (resultDialog, resultDatePicker) = result
        // 更新当前对话框和日期选择器
        resultDialog.setOnDismissListener { di ->
            onDialogDismiss(this, di)
        }
        dialog = resultDialog
        datePicker = resultDatePicker
    }

    private fun applyTimeSelection(
        isRecommendedItem: Boolean,
        item: VaccineInfoItem,
        that: VaccineDetailFragment,
        timestamp: Long
    ) {
        // The picker reports milliseconds and the detail stores seconds; for example, 86400000
        // becomes 86400. A recommended item is marked as given with that time, while any other
        // item only has its planned time moved.
        if (isRecommendedItem) {
            item.detail?.isSelected = 1
            item.detail?.selectedTs = timestamp / 1000
            that.refreshItem(item)
        } else {
            item.detail?.planSelectedTs = timestamp / 1000
            that.refreshItem(item)
        }
        // Marking the item changes what isVaccinated() sees, so the bottom button is refreshed
        // after every selection.
        that.updateBottomButton()
    }

    /**
     * The only caller passes this fragment as `that`. Clearing the state here means no handler
     * acts on a dialog that is gone.
     */
    private fun onDialogDismiss(that: VaccineDetailFragment, di: DialogInterface) {
        that.dialog = null
        that.datePicker = null
        that.selectedDateTime = -1
    }

    private fun refreshItem(item: VaccineInfoItem) {
        // indexOf gives -1 once the item is no longer in the current list, for example after
        // itemListFlow replaced it; in that case no row is notified.
        val index = adapter.items.indexOf(item)
        if (index >= 0) adapter.notifyItemChanged(index)
    }

    /**
     * Both intents return false while no detail has arrived. Without a record, they prompt by
     * voice and return true. Each one acts only when the first detail is in the opposite state:
     * op_not_vaccinated needs isSelected 1 and op_has_vaccinated needs 0. It then runs the same
     * path as the bottom button. When the state already matches, the intent falls through to
     * false.
     */
    override suspend fun handle(skillIntent: SkillIntent, semantic: Semantic): Boolean = semantic.run {
        if (this.intent == "op_not_vaccinated") {
            val detail = vaccineViewModel.detailFlow.replayCache
            if (detail.isEmpty()) {
                return false
            }
            if (!hasRecord()) {
                FlowEventBus.emit("tts", "请先添加疫苗哦~")
                return true
            }
            val first = detail[0]
            if (first != null && first.isSelected == 1) {
                handleItemClick(first)
                FlowEventBus.emit("tts", "好的")
                return true
            }
        }
        if (this.intent == "op_has_vaccinated") {
            val detail = vaccineViewModel.detailFlow.replayCache
            if (detail.isEmpty()) {
                return false
            }
            if (!hasRecord()) {
                FlowEventBus.emit("tts", "请先添加疫苗哦~")
                return true
            }
            val first = detail[0]
            if (first != null && first.isSelected == 0) {
                handleItemClick(first)
                FlowEventBus.emit("tts", "请选择接种时间")
                return true
            }
        }
        return false
    }

    /**
     * Runs only while the picker is showing. It clicks the dialog's tv_positive view, speaks a
     * confirmation and then dismisses the dialog, which clears the stored state.
     */
    override suspend fun onPageOkActionHandle(semantic: Semantic, suggestion: String): Boolean {
        dialog?.run {
            if (this@run.isShowing) {
                this@run.findViewById<View>(R.id.tv_positive)?.performClick()
                FlowEventBus.emit("tts", "已完成")
                this@VaccineDetailFragment.dialog?.dismiss()
                return true
            }
        }
        return false
    }

    /**
     * Clicks the dialog's tv_negative view. Unlike the ok handler, it neither speaks nor dismisses
     * the dialog itself.
     */
    override suspend fun onPageCancelActionHandle(semantic: Semantic, suggestion: String): Boolean {
        dialog?.run {
            if (this@run.isShowing) {
                this@run.findViewById<View>(R.id.tv_negative)?.performClick()
                return true
            }
        }
        return false
    }


    fun getPriority(): Int {
        return 1
    }

    /**
     * The go-add command is consumed only while goAddViewModel reports exposure, and is then
     * forwarded as its click event.
     */
    override suspend fun onPageGoAddActionHandle(semantic: Semantic, suggestion: String): Boolean {
        if (goAddViewModel.isExposureIng()) {
            goAddViewModel.onClickEvent()
            return true
        }
        return false
    }

    /**
     * Voice scroll commands act on the content list.
     */
    override fun getScrollView(): View? {
        return binding.mkVaccineDetailContentList
    }

    override fun getName(): String {
        return "LORRETIX.pg_vaccine_det"
    }

    override suspend fun onPageSelectDateActionHandle(semantic: Semantic, suggestion: String, dateTime: Long): Boolean {
        LogUtil2.logDebug(
            logTag,
            "onPageSelectDateActionHandle: dateTime=$dateTime"
        )
        // Non-positive times are rejected before the dialog is checked.
        if (dateTime <= 0) return false
        dialog?.run {
            if (this@run.isShowing) {
                // The accepted range is the picker's min and max dates from VaccineDialogHelper,
                // ends included. An out-of-range date is announced, and true is still returned
                // because the dialog handled the command.
                val max = VaccineDialogHelper.maxDate.timeInMillis
                val min = VaccineDialogHelper.minDate.timeInMillis
                if (dateTime in min..max) {
                    val cal = Calendar.getInstance()
                    cal.timeInMillis = dateTime
                    selectedDateTime = dateTime
                    // Calendar months start at 0, so a March date gives MONTH 2 and the picker is
                    // passed 3.
                    datePicker?.setDisplayedDate(
                        cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH) + 1,
                        cal.get(Calendar.DAY_OF_MONTH)
                    )
                } else {
                    FlowEventBus.emit("tts", "时间范围错误")
                }
                return true
            }
        }
        return false
    }

    /**
     * 处理 Tip 重试点击事件
     */
    private fun onTipRetry(view: View) {
        // Returns the tip to loading and repeats the same loadData request with the original
        // arguments.
        binding.mkVaccineDetailTipView.setLoadingData(true)
        loadData()
    }

    /**
     * 检查是否已接种
     */
    private fun isVaccinated(): Boolean {
        val items = vaccineViewModel.detailFlow.replayCache
        if (items.isEmpty()) {
            return false
        }
        val firstItem = items[0]
        // Given means the first detail is the user's own (isMy "1") and is marked as selected;
        // anything else, including a null first item, counts as not given.
        if (firstItem == null || firstItem.isMy != "1") {
            return false
        }
        return firstItem.isSelected == 1
    }

    /**
     * 检查是否已添加疫苗
     */
    private fun hasRecord(): Boolean {
        val items = vaccineViewModel.detailFlow.replayCache
        if (items.isEmpty()) {
            return false
        }
        val firstItem = items[0]
        // A null first item makes isMy null, which is not "1", so it counts as having no record.
        if (firstItem?.isMy != "1") {
            return false
        }
        return true
    }

}
