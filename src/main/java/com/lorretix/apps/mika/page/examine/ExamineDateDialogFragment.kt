/*
 * Shows a date wheel as a dialog placed under an anchor rectangle and returns the chosen day to
 * the caller as a fragment result. Arguments read in onCreate give the anchor and the starting
 * timestamp. onViewCreated then builds the wheel and moves it into position. The wheel listener
 * keeps selectedDateMillis current. Voice handlers either move the wheel or press the Cancel or OK
 * button, so touch and voice both end in onClick. Only OK publishes a result; every other click
 * just dismisses.
 */
package com.lorretix.apps.mika.page.examine

import aiui.config.Semantic
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import app.click.DebouncedClickListener
import com.lorretix.apps.mika.base.MikaBaseDialogFragment
import com.lorretix.apps.mika.databinding.MkDialogFragmentExamineDateBinding
import com.lorretix.apps.mika.page.mika.skill.impl.PageCmdSkill
import com.lorretix.apps.mika.page.mika.skill.impl.PgCmdFuzzySkill
import com.lorretix.apps.mika.util.DateUtils
import com.lorretix.apps.mika.util.FlowEventBus
import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.viewBinding
import datepicker.DatePickerAdapter
import device.DensityUtil
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.min

/**
 * 语音改变时间的弹窗
 */
class ExamineDateDialogFragment : MikaBaseDialogFragment(R.layout.mk_dialog_fragment_examine_date),
    View.OnClickListener, PgCmdFuzzySkill.PageIntent.SelectDateAction,
    PageCmdSkill.PageIntent.CancelHandler,
    PageCmdSkill.PageIntent.OkHandler {

    /**
     * Bound to the dialog's view, so it is used only between onViewCreated and the view's
     * destruction.
     */
    private val binding by viewBinding(MkDialogFragmentExamineDateBinding::bind)
    /**
     * Screen rectangle of the item that opened the dialog; when it is null the picker keeps its
     * layout position.
     */
    private var anchorRect: Rect? = null

    /**
     * 初始化日期，时间戳
     */
    private var initialDateMillis: Long = 0L
    /**
     * Value sent back on OK; it starts at initialDateMillis and is replaced on every wheel change
     * that carries a non-null Date.
     */
    private var selectedDateMillis: Long = 0L
    private var wheelAdapter: DatePickerAdapter? = null

    /**
     * Local-time midnight on 1 January 2000, the earliest date the wheel and voice input accept.
     */
    private val minCalendar: Calendar by lazy(LazyThreadSafetyMode.NONE) { createMinCalendar() }
    /**
     * Local-time midnight on 1 January 2030, the latest date the wheel and voice input accept.
     */
    private val maxCalendar: Calendar by lazy(LazyThreadSafetyMode.NONE) { createMaxCalendar() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        anchorRect = arguments?.getParcelable("examine_loc_rect")
        // The current time is used only when there are no arguments at all; a Bundle without this
        // key gives 0.
        initialDateMillis = arguments?.getLong("examine_date_ts")
            ?: System.currentTimeMillis()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A tap on the root, outside both buttons, reaches the else branch of onClick and
        // dismisses without a result.
        binding.root.setOnClickListener(DebouncedClickListener(this))
        binding.mkExamineDateChangePickCancel.setOnClickListener(DebouncedClickListener(this))
        binding.mkExamineDateChangePickOk.setOnClickListener(DebouncedClickListener(this))
        setupDatePicker()
        updatePickerPosition()
    }

    /**
     * 设置日期选择器
     */
    private fun setupDatePicker() {
        // Clamped to the due date so that the wheel never opens later than it.
        val initCalendar = getInitialCalendar()
        // The adapter takes 1-based months, hence the +1 on each Calendar.MONTH, which is 0-based.
        wheelAdapter = DatePickerAdapter().also { adapter ->
            selectedDateMillis = initialDateMillis
            with(adapter) {
                // minCalendar goes to setEndDate and maxCalendar to setStartDate.
                setEndDate(minCalendar[Calendar.YEAR], minCalendar[Calendar.MONTH] + 1, minCalendar[Calendar.DAY_OF_MONTH])
                setStartDate(maxCalendar[Calendar.YEAR], maxCalendar[Calendar.MONTH] + 1, maxCalendar[Calendar.DAY_OF_MONTH])
                setSelectedDate(
                    initCalendar[Calendar.YEAR],
                    initCalendar[Calendar.MONTH] + 1,
                    initCalendar[Calendar.DAY_OF_MONTH]
                )
                setDateChangeListener(object : DatePickerAdapter.DateChangeListener {
                    override fun onDateChanged(year: Int, month: Int, day: Int, date: Date?) {
                        // Null dates are ignored, so the last valid selection survives.
                        date?.let {selectedDateMillis = it.time}
                    }

                    override fun onScrollStarted() = Unit
                    override fun onScrollStopped() = Unit
                })
            }
        }
        with(binding.mkExamineDateChangePickWheel) {
            // Clears any views left on the wheel container before the new adapter fills it.
            removeAllViews()
            setAdapter(wheelAdapter)
        }
    }

    /**
     * 获取初始化日期
     */
    private fun getInitialCalendar(): Calendar {
        // Example: with a start in March and a due date in February, min() picks the February
        // timestamp.
        return Calendar.getInstance(Locale.CHINA).apply {
            val initDate = initialDateMillis
            val dueTs = DateUtils.getDueDate().timeInMillis
            timeInMillis = min(initDate, dueTs)
        }
    }

    /**
     * Always returns true, so the voice command counts as handled even when the date is rejected.
     */
    override suspend fun onPageSelectDateActionHandle(
        semantic: Semantic,
        normalizedDate: String,
        timeMillis: Long
    ): Boolean {
        val minTime = minCalendar.timeInMillis
        val maxTime = maxCalendar.timeInMillis
        // Both bounds are inclusive: midnight on 1 January 2030 is accepted, and one millisecond
        // later is refused with a spoken message.
        if (timeMillis > maxTime || minTime > timeMillis) {
            FlowEventBus.emit("tts", "时间范围错误")
        } else {
            Calendar.getInstance().apply {
                timeInMillis = timeMillis
                // Only moves the wheel; selectedDateMillis changes only if the adapter then
                // reports a date change.
                wheelAdapter?.setDisplayedDate(get(Calendar.YEAR), get(Calendar.MONTH) + 1, get(Calendar.DAY_OF_MONTH))
            }
        }
        return true
    }

    companion object {
        private fun createMinCalendar(): Calendar {
            return Calendar.getInstance().apply {
                clear()
                set(Calendar.YEAR, 2000)
                set(Calendar.MONTH, getActualMinimum(Calendar.MONTH))
                set(Calendar.DAY_OF_MONTH, getActualMinimum(Calendar.DAY_OF_MONTH))
            }
        }

        private fun createMaxCalendar(): Calendar {
            return Calendar.getInstance().apply {
                clear()
                set(Calendar.YEAR, 2030)
                set(Calendar.MONTH, getActualMinimum(Calendar.MONTH))
                set(Calendar.DAY_OF_MONTH, getActualMinimum(Calendar.DAY_OF_MONTH))
            }
        }
    }

    /**
     * 计算日期选择器在目标屏幕中的坐标
     */
    private fun updatePickerPosition() {
        // A non-positive bottom skips positioning and keeps the XML layout.
        anchorRect?.let { rect ->
            if (rect.bottom > 0) {
                // Example: bottom 900, screen height 1200 and dp_6 of 9 px give a top margin of
                // -291.
                val picYOffset = rect.bottom -
                        DensityUtil.getScreenHeight(context) +
                        resources.getDimensionPixelSize(R.dimen.dp_6)
                ConstraintSet().apply {
                    clone(binding.root)
                    setMargin(R.id.mk_examine_date_change_pick_root, ConstraintSet.TOP, picYOffset)
                    applyTo(binding.root)
                }
            }
        }
    }

    override suspend fun onPageCancelActionHandle(
        semantic: Semantic,
        normalizedText: String
    ): Boolean {
        // Routes the voice command through the same click listener and onClick path as a touch.
        binding.mkExamineDateChangePickCancel.performClick()
        return true
    }

    override suspend fun onPageOkActionHandle(
        semantic: Semantic,
        normalizedText: String
    ): Boolean {
        binding.mkExamineDateChangePickOk.performClick()
        return true
    }

    override fun onClick(view: View) {
        when {
            view == binding.mkExamineDateChangePickCancel -> {
                dismissAllowingStateLoss()
            }

            view == binding.mkExamineDateChangePickOk -> {
                lifecycleScope.launch {
                    // The caller reads the key "date" under the request key "choose_date".
                    val resultBundle = bundleOf("date" to selectedDateMillis)
                    setFragmentResult("choose_date", resultBundle)
                    // Dismisses only after the result is set, so it is never lost to an early
                    // dismiss.
                    dismissAllowingStateLoss()
                }
            }

            else -> {
                dismissAllowingStateLoss()
            }
        }
    }
}
