/*
 * Shows one examination record as a multi-type list, lets the user mark it finished or unfinished
 * or open it for editing, and answers voice page commands. onCreate reads the arguments and starts
 * the load in ExamineDetailViewModel. Collectors started in addListener feed its flows into the
 * action bar, bottom button, list and tip view, and react to finish, refresh and delete results
 * from the activity-shared ExamineCommonViewModel. Clicks and voice handlers act on the cached
 * examine, which is null until the first detail emission. Marking finished goes through a date
 * picker whose references stay in fields until it is dismissed, so the voice date, OK and cancel
 * handlers can drive it.
 */
package com.lorretix.apps.mika.page.examine

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.examine.model.ExamineDetailBean
import app.click.DebouncedClickListener
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentExamineDetailBinding
import com.lorretix.apps.mika.page.examine.recycler.delegate.CheckItemDelegate
import com.lorretix.apps.mika.page.examine.recycler.delegate.CheckSubItemDelegate
import com.lorretix.apps.mika.page.examine.recycler.delegate.FirstTitleDelegate
import com.lorretix.apps.mika.page.examine.recycler.delegate.ReportImageDelegate
import com.lorretix.apps.mika.page.examine.recycler.delegate.TopInfoDetailDelegate
import com.lorretix.apps.mika.page.examine.viewmodel.ExamineCommonViewModel
import com.lorretix.apps.mika.page.examine.viewmodel.ExamineDetailViewModel
import com.lorretix.apps.mika.page.mika.skill.NamedSkill
import com.lorretix.apps.mika.page.mika.skill.impl.PageCmdSkill
import com.lorretix.apps.mika.page.mika.skill.impl.PgCmdFuzzySkill
import com.lorretix.apps.mika.page.viewmodel.GoAddViewModel
import com.lorretix.apps.mika.util.FlowEventBus
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.design.dialog.BAFDPickerDialog
import com.lorretix.baf.ui.recyclerview.manager.LinearSafelyLayoutManager
import com.lorretix.baf.util.net.BAFNetStateUtil
import com.lorretix.business.kotlin.extension.hide
import com.lorretix.business.kotlin.extension.show
import com.lorretix.business.kotlin.extension.viewBinding
import com.drakeet.multitype.MultiTypeAdapter
import app.model2.CheckItem
import app.model2.CheckSubItem
import app.model2.FirstTitle
import app.model2.ReportImageItem
import app.model2.TopInfoDetailItem
import kotlinx.coroutines.launch
import app.navigation.AppNavigator
import app.picker.DatePickerAdapter
import app.util2.ThreadUtil
import toast.ToastUtils
import app.event.AppContextUtil
import app.event.DateUtil
import callback.DetailCallback
import app.event.LogUtil2
import aiui.config.Semantic
import aiui.config.SkillIntent
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Each PageCmdSkill or PgCmdFuzzySkill interface listed here adds one suspend handler below, which
 * returns true when the command counts as handled.
 */
class ExamineDetailFragment : MikaBaseFragment(R.layout.mk_fragment_examine_detail), View.OnClickListener,
    NamedSkill,
    PageCmdSkill.PageIntent.ScrollHandler,
    PageCmdSkill.PageIntent.FinishHandler,
    PageCmdSkill.PageIntent.GoAddHandler,
    PgCmdFuzzySkill.PageIntent.SelectDateAction,
    PageCmdSkill.PageIntent.CancelHandler,
    PageCmdSkill.PageIntent.OkHandler {


    /**
     * Constant skill name reported through NamedSkill, the same for every instance of this page.
     */
    override fun getName(): String = "LORRETIX.pg_examine_det"

    fun getPriority(): Int = 1
    private val tag = "ExamineDetailFragment"
    private val binding by viewBinding(MkFragmentExamineDetailBinding::bind)
    private val commonViewModel: ExamineCommonViewModel by activityViewModels()
    private val detailViewModel: ExamineDetailViewModel by viewModels()
    private val goAddViewModel: GoAddViewModel by viewModels()
    /**
     * These are set in showDatePicker and cleared by the dialog's dismiss listener, so they are
     * non-null only while a picker dialog exists; the voice handlers find the dialog through them.
     */
    private var pickerDialog: BAFDPickerDialog? = null
    private var datePicker: DatePickerAdapter? = null
    private var examineCode: String? = null
    /**
     * Latest detail bean from detailFlow. It is null until the first emission, or when an emission
     * carries no bean, and in that case edit and finish clicks return early.
     */
    private var examine: ExamineDetailBean? = null
    /**
     * Shared by the check item and sub-item delegates; whatever url and des they pass are opened
     * through AppNavigator.openExamineExplain.
     */
    private val navigateListener = DetailCallback { url, des ->
        navigateTo(url, des)
    }

    /**
     * Defaults used when there are no arguments. onCreate overwrites them, and onTipRetry reloads
     * with them.
     */
    private var examineId = -1
    private var examineIsMy = 1
    /**
     * Built once per fragment instance and reused when the view is recreated, because its
     * delegates hold the fragment's view models.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        createAdapter()
    }


    /**
     * Maps each item class that itemsFlow can emit to its delegate; every class the view model
     * emits must be registered here, or that item has no delegate to bind it.
     */
    private fun createAdapter(): MultiTypeAdapter {
        val adapter = MultiTypeAdapter()
        adapter.register(TopInfoDetailItem::class.java, TopInfoDetailDelegate(goAddViewModel))
        adapter.register(FirstTitle::class.java, FirstTitleDelegate())
        adapter.register(CheckItem::class.java, CheckItemDelegate(navigateListener))
        adapter.register(CheckSubItem::class.java, CheckSubItemDelegate(navigateListener))
        adapter.register(ReportImageItem::class.java, ReportImageDelegate(detailViewModel))
        return adapter
    }

    private fun addListener() {
        // The action bar's right text button becomes the edit entry, with clicks debounced and
        // routed to onClick.
        binding.mkMineExamineDetailActionBar.run {
            this.rightTvBtn.isEnabled = true
            this.rightTvBtn.text = resources.getString(R.string.mk_examine_edit)
            rightTvBtn.show()
            rightTvBtn.setOnClickListener(DebouncedClickListener(this@ExamineDetailFragment))
        }
        binding.mkExamineDetailBottomFinish.setOnClickListener(DebouncedClickListener(this))
        // Each collector is tied to the view lifecycle, so it stops when the view is destroyed and
        // starts again on the next onViewCreated.
        viewLifecycleOwner.lifecycleScope.launch {
            detailViewModel.detailFlow.collect { data ->
                examine = data?.detailBean
                binding.mkMineExamineDetailActionBar.setTitle(data?.detailBean?.title)
                binding.mkExamineDetailBottomFinishLayout.visibility = View.VISIBLE
                // Example: isFinish 1 selects the button and shows the finished text, while 0 or a
                // null bean shows the finish text unselected. The button is re-enabled here
                // because sending a finish request disables it.
                binding.mkExamineDetailBottomFinish.text =
                    if (data?.detailBean?.isFinish == 1) {
                        binding.mkExamineDetailBottomFinish.isSelected = true
                        requireActivityOrThrow().getString(R.string.mk_examine_finished)
                    } else {
                        binding.mkExamineDetailBottomFinish.isSelected = false
                        requireActivityOrThrow().getString(R.string.mk_examine_finish)
                    }
                binding.mkExamineDetailBottomFinish.isEnabled = true

                // A null emission or isSuccess false shows the tip instead of the list, and the
                // message falls back to the network error string when detail is null.
                if (data?.isSuccess == true) {
                    binding.mkExamineDetailContentList.show()
                    binding.mkExamineDetailContentTip.hide()
                } else {
                    binding.mkExamineDetailContentTip.show()
                    binding.mkExamineDetailContentList.hide()
                    showErrorTip(data?.detail ?: requireActivityOrThrow().getString(R.string.biz_tip_net_error_new))
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            detailViewModel.itemsFlow.collect { data ->
                lifecycleScope
                // The new list is applied through ThreadUtil.runWhenIdle with 200, and the whole
                // list is redrawn because no diff is computed.
                ThreadUtil.runWhenIdle(200) {
                    adapter.items = data
                    adapter.notifyDataSetChanged()
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Rebinds only the item at the emitted adapter position.
            detailViewModel.imagePositionFlow.collect {
                adapter.notifyItemChanged(it)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            detailViewModel.toastFlow.collect {
                ToastUtils.show(AppContextUtil.getAppContext(), it)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Answers finish requests from submitExamine or from the unfinish branch of onClick.
            // It shows any message and, on success, reloads the record so the button follows the
            // new state. The button is re-enabled in every case.
            commonViewModel.finishResults.collect {
                if (it.msg.isNullOrEmpty().not()) {
                    ToastUtils.show(AppContextUtil.getAppContext(), it.msg)
                }
                if (it.isSuccess) {
                    examine?.let { data ->
                        detailViewModel.loadData(data.id, data.code, data.isMy)
                    }
                }
                binding.mkExamineDetailBottomFinish.isEnabled = true
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            detailViewModel.loadingFlow.collect {
                // first chooses between show and dismiss; second is the message passed to the
                // loading dialog.
                if (it.first) {
                    showLoadingDialog(it.second)
                } else {
                    dismissLoadingDialog()
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Reloads with the cached record's id, code and isMy, and is ignored before the first
            // detail arrives.
            commonViewModel.refreshFlow.collect {
                examine?.let { data ->
                    detailViewModel.loadData(data.id, data.code, data.isMy)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            commonViewModel.deleteResults.collect {
                // Deletion results for other records are ignored; only deleting the record shown
                // here closes the page.
                if (it.isSuccess && it.id == examine?.id) {
                    findNavController().popBackStack()
                }
            }
        }
    }

    private fun setupContentView() {
        // The list uses the lazily built adapter, and the tip starts in its loading state until
        // detailFlow reports success or an error.
        binding.mkExamineDetailContentList.layoutManager = LinearSafelyLayoutManager(requireActivityOrThrow())
        binding.mkExamineDetailContentList.adapter = this.adapter
        binding.mkExamineDetailContentTip.setBgColorRes(R.color.mk_color_FBFBFD)
        binding.mkExamineDetailContentTip.setLoadingData(true)
        binding.mkExamineDetailContentTip.setClickListener { onTipRetry(it) }
    }

    /**
     * Reloads with the argument values rather than examine, so retrying works even when the first
     * load failed and examine is still null.
     */
    private fun onTipRetry(v: View) {
        binding.mkExamineDetailContentTip.setLoadingData(true)
        detailViewModel.loadData(examineId, examineCode, examineIsMy)
    }

    /**
     * Sends a finish toggle for the picked day. With isFinish 0 the type is 1, and timeMs is
     * formatted with DateUtil.dayFormat. The button stays disabled until finishResults re-enables
     * it.
     */
    private fun submitExamine(timeMs: Long) {
        val e = examine ?: return
        val finishType = if (e.isFinish == 1) 0 else 1
        commonViewModel.finish(e.id, DateUtil.format(DateUtil.dayFormat, timeMs), finishType)
        binding.mkExamineDetailBottomFinish.isEnabled = false
    }

    private fun onFinishDateSelected(timeMs: Long) {
        submitExamine(timeMs)
    }

    private fun showErrorTip(message: String) {
        binding.mkExamineDetailContentTip.setTipIcon(R.drawable.biz_tip_net_error)
        binding.mkExamineDetailContentTip.setTipMessage(message)
        binding.mkExamineDetailContentTip.showTip(true)
        binding.mkExamineDetailContentTip.setButtonText(R.string.biz_refresh)
    }

    private fun navigateTo(url: String, des: String) {
        AppNavigator.openExamineExplain(findNavController(), url, des)
    }

    /**
     * Written by the voice date handler and reset to -1 when the picker closes, so -1 means no
     * voice date is pending.
     */
    private var selectedDateMillis = -1L

    /**
     * The picker opens on the record's checkDate. date holds the value to submit: it starts at
     * checkDate and follows each onDateSelected, so confirming without scrolling submits checkDate
     * unchanged.
     */
    private fun showDatePicker(onSelectedDate: (Long) -> Unit) {
        val start = Calendar.getInstance(Locale.CHINA)
        val d = DateUtil.parse(DateUtil.dayFormat, examine?.checkDate)
        start.timeInMillis = d.time

        var date = start.timeInMillis

        val dialog = BAFDPickerDialog(requireActivityOrThrow()).apply {
            // Clearing the fields on dismissal stops the voice handlers from driving a closed
            // dialog.
            setOnDismissListener {
                pickerDialog = null
                datePicker = null
                selectedDateMillis = -1L
            }

        }
        pickerDialog = dialog
        val buttonDialog = dialog.setTitleText(requireActivityOrThrow().getString(R.string.mk_examine_date))
            .setLeftClickListener {
                dialog.dismiss()
            }.setRightClickListener {
                onSelectedDate.invoke(date)
                dialog.dismiss()
            }

        val picker = DatePickerAdapter().apply {
            // Calendar months are zero-based, so one is added to each month before it is handed to
            // the picker.
            setMinDate(minCalendar.get(Calendar.YEAR), minCalendar.get(Calendar.MONTH) + 1, minCalendar.get(Calendar.DAY_OF_MONTH))
            setMaxDate(maxCalendar.get(Calendar.YEAR), maxCalendar.get(Calendar.MONTH) + 1, maxCalendar.get(Calendar.DAY_OF_MONTH))
            setSelectedDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1, start.get(Calendar.DATE))
            setDateListener(object : DatePickerAdapter.OnDateSelectedListener {
                override fun onDateSelected(year: Int, monthOfYear: Int, dayOfMonth: Int, date1: Date?) {
                    // A null Date leaves the previous value in date.
                    date1?.let {
                        date = it.time
                    }
                }

                override fun onScrollStarted() {

                }

                override fun onScrollStopped() {
                }

            })
        }
        datePicker = picker
        buttonDialog.setAdapter(picker)
            .show()
    }

    /**
     * Fixed bounds for both the picker and the voice date check: minCalendar is midnight of 2000
     * January 1 and maxCalendar is midnight of 2030 January 1, in the default time zone.
     */
    private val minCalendar by lazy(LazyThreadSafetyMode.NONE) {
        createMinCalendar()
    }
    private val maxCalendar by lazy(LazyThreadSafetyMode.NONE) {
        createMaxCalendar()
    }

    private fun createMaxCalendar(): Calendar {
        return Calendar.getInstance().apply {
            // clear() resets every field, so the time is midnight, and getActualMinimum gives
            // January and day 1.
            clear()
            set(Calendar.YEAR, 2030)
            set(Calendar.MONTH, getActualMinimum(Calendar.MONTH))
            set(Calendar.DATE, getActualMinimum(Calendar.DAY_OF_MONTH))
        }
    }

    private fun createMinCalendar(): Calendar {
        return Calendar.getInstance().apply {
            clear()
            set(Calendar.YEAR, 2000)
            set(Calendar.MONTH, getActualMinimum(Calendar.MONTH))
            set(Calendar.DATE, getActualMinimum(Calendar.DAY_OF_MONTH))
        }
    }

    /**
     * Both buttons check the network first and show the network error toast when there is none.
     */
    override fun onClick(v: View) {
        when (v) {
            binding.mkMineExamineDetailActionBar.rightTvBtn -> {
                if (BAFNetStateUtil.isNetworkAvailable(requireActivityOrThrow())) {
                    val e = examine ?: return
                    // A finished record cannot be edited: any isFinish other than 0 shows the edit
                    // tip instead.
                    if (e.isFinish != 0) {
                        ToastUtils.show(AppContextUtil.getAppContext(), R.string.mk_examine_edit_tip)
                        return
                    }
                    AppNavigator.openExamineEditWithInfo(findNavController(), e.id, e.code, e.isMy)
                } else {
                    ToastUtils.show(AppContextUtil.getAppContext(), R.string.biz_tip_net_error_new)
                }
            }

            binding.mkExamineDetailBottomFinish -> {
                if (BAFNetStateUtil.isNetworkAvailable(requireActivityOrThrow())) {
                    val e = examine ?: return
                    // Example: isFinish 0 gives type 1 and opens the date picker. isFinish 1 gives
                    // type 0, which sends the stored checkDate at once and disables the button
                    // until the result arrives.
                    val finishType = if (e.isFinish == 1) 0 else 1
                    if (finishType == 1) {
                        showDatePicker(::onFinishDateSelected)
                    } else {
                        commonViewModel.finish(e.id, e.checkDate, finishType)
                        binding.mkExamineDetailBottomFinish.isEnabled = false
                    }
                } else {
                    ToastUtils.show(AppContextUtil.getAppContext(), R.string.biz_tip_net_error_new)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt returns 0 for a missing key, so -1 appears only when there are no
        // arguments at all. examine_is_my defaults to 1.
        examineId = this.arguments?.getInt("examine_id") ?: -1
        examineCode = this.arguments?.getString("examine_code")
        examineIsMy = this.arguments?.getInt("examine_is_my", 1) ?: 1
        // Loading starts here rather than in onViewCreated, so recreating the view alone does not
        // request the detail again.
        detailViewModel.loadData(examineId, examineCode, examineIsMy)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addListener()
        setupContentView()
    }

    /**
     * The list is the view that scroll commands act on.
     */
    override fun getScrollView(): View? {
        return binding.mkExamineDetailContentList
    }

    override suspend fun onPageFinishActionHandle(semantic: Semantic, text: String): Boolean {
        // An unselected button means the record is not finished, so a simulated click opens the
        // date picker through onClick. Otherwise only a spoken reply is emitted on the tts
        // channel.
        if (binding.mkExamineDetailBottomFinish.isSelected.not()) {
            binding.mkExamineDetailBottomFinish.performClick()
            FlowEventBus.emit("tts", "好的")
        } else {
            FlowEventBus.emit("tts", "产检已完成")
        }
        return true
    }

    override suspend fun onPageGoAddActionHandle(semantic: Semantic, text: String): Boolean {
        // Handled only while goAddViewModel reports isExposureIng; otherwise false is returned.
        return if (goAddViewModel.isExposureIng()) {
            goAddViewModel.onClickEvent()
            true
        } else {
            false
        }
    }

    override suspend fun onPageSelectDateActionHandle(semantic: Semantic, original: String, time: Long): Boolean {
        LogUtil2.logDebug(tag, "onPageSelectDateActionHandle: dateTime=${time}")
        // A non-positive time is not handled. With a picker open, a time between minCalendar and
        // maxCalendar inclusive moves its displayed date, and a time outside that range emits a
        // spoken range error. With no picker the command still counts as handled.
        if (time <= 0) {
            return false
        }
        if (pickerDialog?.isShowing == true) {
            if (time <= maxCalendar.timeInMillis && minCalendar.timeInMillis <= time) {
                Calendar.getInstance().let {
                    it.timeInMillis = time
                    selectedDateMillis = time
                    datePicker?.setDisplayedDate(it.get(Calendar.YEAR), it.get(Calendar.MONTH) + 1, it.get(Calendar.DATE))
                }
            } else {
                FlowEventBus.emit("tts", "时间范围错误")
            }
        }
        return true
    }

    // Handles the voice commands for finishing and editing the examination.
    override suspend fun handle(intent: SkillIntent, semantic: Semantic): Boolean {
        // Any other intent returns false. Both clicks go through onClick, so the network,
        // loaded-record and finished checks still apply, even though the spoken reply is emitted
        // either way.
        when (semantic.intent) {
            "op_finish_examine" -> {
                if (binding.mkExamineDetailBottomFinish.isSelected.not()) {
                    binding.mkExamineDetailBottomFinish.performClick()
                    FlowEventBus.emit("tts", "请选择产检时间")
                } else {
                    FlowEventBus.emit("tts", "产检已完成")
                }
                return true
            }

            "op_edit_examine" -> {
                binding.mkMineExamineDetailActionBar.rightTvBtn.performClick()
                FlowEventBus.emit("tts", "好的")
                return true
            }

            else -> return false
        }
    }

    override suspend fun onPageCancelActionHandle(semantic: Semantic, text: String): Boolean {
        // Clicks the dialog's tv_negative view; true is returned even when no picker is showing.
        if (pickerDialog?.isShowing ?: false) {
            pickerDialog?.findViewById<View>(R.id.tv_negative)?.performClick()
        }
        return true
    }

    override suspend fun onPageOkActionHandle(semantic: Semantic, text: String): Boolean {
        // With no picker showing nothing is clicked, but true is still returned. Otherwise the
        // dialog's tv_positive view is clicked and the dialog is then dismissed.
        if (pickerDialog?.isShowing != true) return true
        pickerDialog?.findViewById<View>(R.id.tv_positive)?.performClick()
        FlowEventBus.emit("tts", "已完成")
        pickerDialog?.dismiss()
        return true
    }
}
