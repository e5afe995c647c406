/*
 * Wraps the vaccine network requests and the date picker used to choose an injection day.
 * showDatePicker builds a DatePickerAdapter bounded by minDate and maxDate, and keeps the last
 * picked timestamp in a local variable. On the confirm button it hands that timestamp to
 * submitInjection, which sends either a record request or a plan request. requestVaccineUpdate and
 * recordInjection send their requests directly. Each successful path posts a VaccineChangedEvent,
 * except requestVaccineUpdate called with isPostBus false, and each failure shows the request's
 * detail as a toast.
 */
package com.lorretix.apps.mika.page.vaccine

import android.content.Context
import androidx.core.content.ContextCompat
import app.defaults.VaccineChangedEvent
import app.event.AppContextUtil
import app.event.DateUtil
import app.event.EventBusHelper
import app.http2.BaseRequest
import app.http2.ResponseCallback
import app.picker.DatePickerAdapter
import app.vaccine.VaccinePlanRequest
import app.vaccine.VaccineRecordRequest
import app.vaccine.VaccineTimeSetRequest
import com.lorretix.apps.mika.page.vaccine.model.VaccineListModel
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.design.dialog.BAFDPickerDialog
import org.json.JSONObject
import toast.ToastUtils
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.LazyThreadSafetyMode

object VaccineDialogHelper {

    /**
     * Computed on first access and then reused for the life of the process. NONE means there is no
     * locking, so concurrent first reads from several threads could each run createMinDate.
     */
    val minDate by lazy(LazyThreadSafetyMode.NONE) {
        createMinDate()
    }

    /**
     * Taken from the clock only at first access, so later pickers reuse that upper bound rather
     * than recomputing it from the current time.
     */
    val maxDate by lazy(LazyThreadSafetyMode.NONE) {
        createMaxDate()
    }

    /**
     * Keeps the current month, day and time of day and moves only the year, so the bound is ten
     * years to the day from the moment of first access.
     */
    private fun createMaxDate(): Calendar {
        /*
         * 限制日期，最大日期为现在后10年以内
         */
        return Calendar.getInstance().apply {
            set(Calendar.YEAR, get(Calendar.YEAR) + 10)
        }
    }

    private fun createMinDate(): Calendar {
        return Calendar.getInstance().apply {
            // clear() resets every field, including the time of day, so the result is midnight
            // local time on the first day of that year.
            clear()
            set(Calendar.YEAR, 1970)
            set(Calendar.MONTH, getActualMinimum(Calendar.MONTH))
            set(Calendar.DAY_OF_MONTH, getActualMinimum(Calendar.DAY_OF_MONTH))
        }
    }

    /**
     * 接种疫苗更新
     */
    fun requestVaccineUpdate(baby_id: Int, baby_status: Int, vaccine_id: Int, isPostBus: Boolean, onSuccess: () -> Unit) {
        // The literal 2 goes in the position where submitInjection passes 1 together with a day
        // timestamp; here no timestamp is sent.
        VaccineRecordRequest(baby_id, baby_status, vaccine_id, 2).execute(object : ResponseCallback<VaccineRecordRequest> {
            override fun onResponse(request: VaccineRecordRequest, response: JSONObject) {
                // onSuccess runs before the event is posted, so the caller's own update happens
                // before bus subscribers react.
                onSuccess.invoke()
                if (isPostBus) {
                    EventBusHelper.post(VaccineChangedEvent())
                }
            }

            override fun onError(request: VaccineRecordRequest) {
                // A failure only shows a toast: onSuccess is not called and no event is posted.
                ToastUtils.show(AppContextUtil.getAppContext(), request.detail)
            }
        })
    }

    /**
     * 提交数据
     */
    fun submitModel(model: VaccineListModel, callback: (VaccineListModel) -> Unit) {
        // On success this clears the selection, restores selectedTs to planSelectedTs and returns
        // the same model instance through callback. On failure the model is left untouched and
        // callback never runs.
        requestVaccineUpdate(model.babyId, model.babyStatus, model.vaccineId, true, action@{
            model.isSelected = false
            model.selectedTs = model.planSelectedTs
            callback.invoke(model)
        })
    }

    /**
     * Holds the three ids that showDatePicker passes through to submitInjection.
     */
    data class Data(val baby_id: Int, val baby_status: Int, val vaccine_id: Int)

    /**
     * The value from DateUtil.getDayStart(ts) is both sent and handed to callback, so the callback
     * sees exactly what was submitted, not the raw picked timestamp.
     */
    private fun submitInjection(data: Data, ts: Long, isRecord: Boolean, callback: (Long) -> Unit) {
        val cal = DateUtil.getDayStart(ts)
        val responseCallback = object : ResponseCallback<BaseRequest> {
            override fun onResponse(request: BaseRequest, response: JSONObject) {
                // Both branches pass the same value, so the callback result does not depend on
                // isRecord.
                if (isRecord) {
                    callback.invoke(cal)
                } else {
                    callback.invoke(cal)
                }
                EventBusHelper.post(VaccineChangedEvent())
            }

            override fun onError(request: BaseRequest) {
                ToastUtils.show(AppContextUtil.getAppContext(), request.detail)
            }
        }
        /**
         * isRecord picks the request: a record request with the literal 1 and the day value, or a
         * plan request with the day value.
         */
        if (isRecord) {
            VaccineRecordRequest(data.baby_id, data.baby_status, data.vaccine_id, 1, cal).execute(responseCallback)
        } else {
            VaccinePlanRequest(data.baby_id, data.baby_status, data.vaccine_id, cal).execute(responseCallback)
        }
    }

    /**
     * 提交疫苗的添加或移除
     */
    fun recordInjection(context: Context, model: VaccineListModel, type: Int, before: (() -> Unit)? = null, after: (() -> Unit)? = null) {
        // before runs synchronously, before the request starts. after runs only on error, so on
        // success any state set by before stays until something else resets it.
        before?.invoke()
        VaccineTimeSetRequest(model.babyId, model.babyStatus, model.babyTs, model.vaccineId, type).execute(object : ResponseCallback<VaccineTimeSetRequest> {
            override fun onResponse(request: VaccineTimeSetRequest, response: JSONObject) {
                EventBusHelper.post(VaccineChangedEvent())
            }

            override fun onError(request: VaccineTimeSetRequest) {
                // Uses the caller's context, whereas the other error paths use the application
                // context.
                ToastUtils.show(context, request.detail)
                after?.invoke()
            }
        })
    }

    /**
     * 显示时间选择器
     */
    fun showDatePicker(context: Context, body: Data, element: Long, isRecord: Boolean, callback: (Long) -> Unit
    ): Pair<BAFDPickerDialog, DatePickerAdapter> {
        // Calendar months are zero-based, so the month reads below add 1. For example, March is
        // read as 2 and passed to the adapter as 3.
        val cal = Calendar.getInstance(Locale.CHINA).apply { timeInMillis = element }
        val layoutAdapter = DatePickerAdapter()
        // Starts as element, so confirming without scrolling submits the original timestamp. The
        // listener and the confirm click both share this variable.
        var selectTs = element
        layoutAdapter.apply {
            setMinDate(minDate.get(Calendar.YEAR), minDate.get(Calendar.MONTH) + 1, minDate.get(Calendar.DAY_OF_MONTH))
            setMaxDate(maxDate.get(Calendar.YEAR), maxDate.get(Calendar.MONTH) + 1, maxDate.get(Calendar.DAY_OF_MONTH))
            setSelectedDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH))
            setDateListener(object : DatePickerAdapter.OnDateSelectedListener {
                override fun onDateSelected(year: Int, month: Int, day: Int, date: Date?) {
                    // A null date falls back to element, not to the previous selection.
                    selectTs = date?.time ?: element
                }

                override fun onScrollStarted() {

                }

                override fun onScrollStopped() {

                }
            })
        }

        val pickerDialog = BAFDPickerDialog(context).apply {
            setTitleText("选择接种时间")
            setIcon(ContextCompat.getDrawable(context, R.drawable.mk_round_rectangle_ffffff_12dp_top_solid))
            setLeftTextRes(R.color.mk_color_666666)
            setRightTextRes(R.color.mk_color_507daf)
            // Cancel dismisses the dialog without submitting anything.
            setLeftClickListener { dismiss() }
            setSubtitleText(context.getString(R.string.mk_ok))
            setRightClickListener {
                // Submits and then dismisses at once; the dialog does not wait for the response.
                submitInjection(body, selectTs, isRecord, callback)
                dismiss()
            }
        }
        pickerDialog.setAdapter(layoutAdapter)
        pickerDialog.show()
        // Returns both objects so the caller can dismiss the dialog or adjust the picker later.
        return Pair(pickerDialog, layoutAdapter)
    }
}
