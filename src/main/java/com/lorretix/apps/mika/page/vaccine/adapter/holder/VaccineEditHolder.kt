/*
 * Binds one vaccine row in the edit list and lets the user add it to or remove it from their plan.
 * bind fills the text fields and the price badge, then picks one of three button states in order:
 * already mine (remove, type 2), isExcStatus (grey add, type 1), otherwise red add (type 1). It
 * returns after the first state that matches. submitVaccine goes through
 * VaccineDialogHelper.recordInjection, showing the progress bar in place of the button while the
 * request runs and restoring the button only on failure. After a success the row stays in the
 * loading look until bind runs again.
 */
package com.lorretix.apps.mika.page.vaccine.adapter.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.click.DebouncedClickListener
import com.lorretix.apps.mika.page.vaccine.VaccineDialogHelper
import com.lorretix.apps.mika.page.vaccine.model.VaccineListModel
import com.lorretix.apps.mika.page.vaccine.widget.VaccineSubNumberView
import com.lorretix.apps.mika.page.vaccine.widget.VaccineTagTextView
import com.lorretix.apps.mika.util.DateUtils
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder
import com.lorretix.business.kotlin.extension.hide
import com.lorretix.business.kotlin.extension.invisible
import com.lorretix.business.kotlin.extension.show

class VaccineEditHolder(view: View) : RecyclerBaseHolder<VaccineListModel>(view) {

    private val mNumberView = itemView.findViewById<VaccineSubNumberView>(R.id.vaccine_item_edit_sub_number)
    private val mRecommendTV = itemView.findViewById<TextView>(R.id.vaccine_item_edit_recommend_tv)
    private val mAddedImage = itemView.findViewById<ImageView>(R.id.vaccine_item_edit_added_big)
    private val mAddBTN = itemView.findViewById<TextView>(R.id.vaccine_item_edit_add_button)
    private val mTitleTV = itemView.findViewById<TextView>(R.id.vaccine_item_edit_title)
    private val mCountTV = itemView.findViewById<TextView>(R.id.vaccine_item_edit_count)
    private val mMoneyTV = itemView.findViewById<TextView>(R.id.vaccine_item_edit_money)
    private val mContentView = itemView.findViewById<VaccineTagTextView>(R.id.vaccine_item_edit_content)
    private val mTimeTV = itemView.findViewById<TextView>(R.id.vaccine_item_edit_time)
    private val mProgressBar = itemView.findViewById<ProgressBar>(R.id.vaccine_item_edit_add_progress)

    override fun bind(item: VaccineListModel?) {
        // A null item leaves every view as it was from the previous binding of this recycled row.
        if (item != null) {
            mNumberView.bindNumber(item.isShowSubNum, item.numOfMonth, item.isCurNumOfMonth)
            mTitleTV.text = item.title
            // For example, periods 2 and totalPeriods 4 give "第2/4针".
            mCountTV.text = "第${item.periods}/${item.totalPeriods}针"
            mContentView.bindText(item.tag, item.summary)
            mRecommendTV.visibility = if (item.recStr.isNullOrBlank()) View.GONE else View.VISIBLE
            mRecommendTV.text = item.recStr

            // The recommended time is hidden only when babyStatus is 1; any other status shows
            // planSelectedTs formatted.
            if (1 != item.babyStatus) {
                mTimeTV.show()
                mTimeTV.text = "推荐接种时间：${DateUtils.formatDate(item.planSelectedTs)}"
            } else {
                mTimeTV.hide()
            }

            if (item.isFree) {
                mMoneyTV.text = "免费"
                mMoneyTV.setTextColor(ContextCompat.getColor(mContext, R.color.mk_color_666666))
                mMoneyTV.setBackgroundResource(R.drawable.mk_round_rectangle_d5d5d5_4dp_line)
            } else {
                mMoneyTV.text = "自费￥${item.price}"
                mMoneyTV.setTextColor(ContextCompat.getColor(mContext, R.color.mk_color_ff6970))
                mMoneyTV.setBackgroundResource(R.drawable.mk_round_rectangle_ff6970_4dp_line)
            }
            // Setting any click listener makes the progress bar clickable, so taps on it are
            // consumed while it covers the button.
            mProgressBar.setOnClickListener {

            }
            // Each bind resets the row to button shown and progress hidden, which also ends the
            // loading look left by a successful submit.
            mProgressBar.hide()
            mAddBTN.show()
            // isMy is checked before isExcStatus, so a row with both flags set shows the remove
            // button.
            if (item.isMy) {
                mAddedImage.show()
                mAddBTN.text = "移除"
                mAddBTN.setTextColor(ContextCompat.getColor(mContext, R.color.mk_color_ff6970))
                mAddBTN.setBackgroundResource(R.drawable.mk_vaccine_edit_remove_bg)
                mAddBTN.setOnClickListener(DebouncedClickListener(View.OnClickListener {
                    submitVaccine(item, 2)
                }))
                return
            }

            // An isExcStatus row sends the same type 1 as a normal add; only the button colours
            // and background differ.
            if (item.isExcStatus) {
                mAddedImage.hide()
                mAddBTN.text = "添加"
                mAddBTN.setTextColor(ContextCompat.getColor(mContext, R.color.mk_color_b4b4b4))
                mAddBTN.setBackgroundResource(R.drawable.mk_round_rectangle_f7f7f7_14dp_solid)
                mAddBTN.setOnClickListener(DebouncedClickListener(View.OnClickListener {
                    submitVaccine(item, 1)
                }))
                return
            }

            mAddedImage.hide()
            mAddBTN.text = "添加"
            mAddBTN.setTextColor(ContextCompat.getColor(mContext, R.color.mk_color_FFFFFF))
            mAddBTN.setBackgroundResource(R.drawable.mk_round_rectangle_ff7c82_14dp_solid)
            mAddBTN.setOnClickListener(DebouncedClickListener(View.OnClickListener {
                submitVaccine(item, 1)
            }))
        }
    }

    /**
     * 提交疫苗到服务器
     */
    fun submitVaccine(item: VaccineListModel, type: Int) {
        // The first lambda is before and runs immediately. The trailing lambda is after, and
        // recordInjection calls it only when the request fails.
        VaccineDialogHelper.recordInjection(mContext, item, type, {
            mProgressBar.show()
            mAddBTN.invisible()
        }) {
            mProgressBar.hide()
            mAddBTN.show()
        }
    }

    companion object {
        /**
         * Inflates the edit-row layout without attaching it to parent, since the list attaches the
         * row itself.
         */
        fun createHolder(context: Context, parent: ViewGroup): VaccineEditHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.mk_holder_vaccine_home_item_edit, parent, false)
            return VaccineEditHolder(view)
        }
    }
}
