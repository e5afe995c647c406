/*
 * Drives one editable header row of an examine record in a RecyclerView: a name field, an examine
 * date, a hospital and the pregnancy week worked out from the date. The holder keeps the bound
 * item and writes every user change into both the item and its `edit` object. Date picks arrive
 * through a fragment result, and hospital and city picks through a flow on an activity-scoped
 * MainPopViewModel. After each result the holder calls `bind` again to refresh its views.
 */
package com.lorretix.apps.mika.page.examine.recycler.delegate

import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import app.click.DebouncedClickListener
import app.event.DateUtil
import app.event.LogUtil2
import app.model2.TopInfoEditItem
import app.navigation.AppNavigator
import app.settings2.BabyInfoUtil
import app.util2.KeyboardUtil
import com.lorretix.apps.mika.location.hospital.HospitalInfo
import com.lorretix.apps.mika.page.MainPopViewModel
import com.lorretix.apps.mika.page.viewmodel.GoAddViewModel
import com.lorretix.apps.mika.util.DateUtils
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder
import com.drakeet.multitype.ItemViewDelegate
import kotlinx.coroutines.launch

/**
 * Builds `Holder`s that share this delegate's `viewModel` and optional `fragment`; with a null
 * fragment no date results are received and the flow collection runs on the context's lifecycle
 * instead.
 */
class TopInfoEditDelegate(
    val viewModel: GoAddViewModel,
    val fragment: Fragment?
) : ItemViewDelegate<TopInfoEditItem, TopInfoEditDelegate.Holder>() {

    companion object {}

    /**
     * Inflates without attaching, because the RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): Holder {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.mk_holder_examine_detail_top_info_edit, parent, false)
        return Holder(itemView)
    }

    override fun onBindViewHolder(holder: Holder, item: TopInfoEditItem) {
        holder.bind(item)
    }

    inner class Holder(itemView: View) : RecyclerBaseHolder<TopInfoEditItem>(itemView) {
        private val nameLayout: View = itemView.findViewById(R.id.mk_examine_detail_top_name_layout)
        private val nameEt: EditText = itemView.findViewById(R.id.mk_examine_detail_top_name_value)
        private val dateLayout: View = itemView.findViewById(R.id.mk_examine_detail_top_date_layout)
        private val dateTv: TextView = itemView.findViewById(R.id.mk_examine_detail_top_date_value)
        private val hospitalLayout: View = itemView.findViewById(R.id.mk_examine_detail_top_hospital_layout)
        private val hospitalTv: TextView = itemView.findViewById(R.id.mk_examine_detail_top_hospital_value)
        private val weekTv: TextView = itemView.findViewById(R.id.mk_examine_detail_top_week_value)
        /**
         * Scoped to the activity, so it is the same instance the picker screens post to; the first
         * access fails with a cast error if the item view's context is not a ComponentActivity.
         */
        private val popViewModel: MainPopViewModel by (itemView.context as ComponentActivity).let { activity ->
            ViewModelLazy(
                MainPopViewModel::class,
                { activity.viewModelStore },
                { activity.defaultViewModelProviderFactory }
            )
        }
        /**
         * The item last passed to `bind`; every callback reads and writes this one, so results
         * arriving before the first bind are dropped.
         */
        private var item: TopInfoEditItem? = null
        /**
         * Set just before this holder opens the city picker, and cleared once it takes a city
         * result.
         */
        private var cityAsked = false

        init {
            // Each layout's clicks reach `onClick` below through a DebouncedClickListener wrapping
            // this holder.
            nameLayout.setOnClickListener(DebouncedClickListener(this))
            hospitalLayout.setOnClickListener(DebouncedClickListener(this))
            dateLayout.setOnClickListener(DebouncedClickListener(this))
            // Date picked in the examine date dialog
            fragment?.setFragmentResultListener("choose_date") { requestKey, bundle ->
                val date = bundle.getLong("date")
                // A missing item or `edit` drops the picked date without changes.
                val item = item ?: return@setFragmentResultListener
                val edit = item.edit ?: return@setFragmentResultListener

                // Stored in seconds while `item.time` keeps milliseconds: a pick of 90,000 ms
                // gives 90.
                edit.checkDate = date / 1000
                item.time = date
                item.date = DateUtil.format(DateUtil.chineseDateFormat, item.time)
                val baby = BabyInfoUtil.getCurrentBaby(itemView.context)
                val babyBirthTime = baby.timestamp
                // The days already pregnant on the examine date (280 less the days left to birth),
                // floored to whole weeks: 100 days before birth gives 180 days, week 25. Only
                // results from 1 to 40 are shown; anything else leaves the week blank.
                val pregnant = DateUtils.getRemainingPregnancyDays(babyBirthTime, date) / 7
                var week = ""
                if (pregnant in 1..40) {
                    week = pregnant.toString()
                }
                // Written to both the edit object and the item, with an empty string when no week
                // is shown.
                edit.pregWeek = week
                item.week = week

                bind(item)
            }
            // Results posted by the hospital and city pickers
            (fragment?.viewLifecycleOwner ?: itemView.context as LifecycleOwner).lifecycleScope.launch {
                popViewModel.getResultFlow().collect {
                    it ?: return@collect
                    // A non-null return for this key is taken as a hospital-picker result;
                    // anything else falls through to the city check.
                    val poppy = popViewModel.getBundleIfPresent("choose_examine_hospital", it)
                    if (poppy != null) {
                        val id = it.getInt("id", -1)
                        val hospital = it.getParcelable<HospitalInfo>("location")
                        val item = item ?: return@collect
                        val edit = item.edit ?: return@collect
                        // `&&` binds before `||`: a result id of -1 with edit.id 0 is accepted
                        // since both are unsaved, id 5 with edit.id 5 is accepted, and id 5 with
                        // edit.id 7 is only logged.
                        if (id <= 0 && edit.id <= 0 || id == edit.id) {
                            item.hospital = hospital
                            edit.location = hospital
                            LogUtil2.logDebug(
                                "TopInfoEditDelegate",
                                "onChooseHospitalFinish location=$hospital;"
                            )
                            bind(item)
                        } else {
                            LogUtil2.logDebug(
                                "TopInfoEditDelegate",
                                "onChooseHospitalFinish 非当前产检 id=$id;edit.id=${edit.id}"
                            )
                        }
                    } else {
                        val poppy = popViewModel.getBundleIfPresent("choose_city", it)
                        // only the holder that opened the city picker acts on its result
                        if (poppy != null && cityAsked) {
                            // Cleared first, so a later city result that this holder did not ask
                            // for is ignored.
                            cityAsked = false
                            val province = it.getString("province")
                            val city = it.getString("city")
                            val item = item ?: return@collect
                            val edit = item.edit ?: return@collect
                            LogUtil2.logDebug(
                                "TopInfoEditDelegate",
                                "onChooseCityFinish province=$province;city=$city"
                            )
                            // A blank province or city ends the flow here, without opening the
                            // hospital list.
                            if (!province.isNullOrEmpty() && !city.isNullOrEmpty()) {
                                // Re-picking the city already stored keeps its hospital name and
                                // location as the preselection; a different city starts with an
                                // empty name and no location.
                                val isCurrentCity =
                                    province == edit.location?.pname && city == edit.location?.cityname
                                val hospital = if (isCurrentCity) {
                                    edit.location?.name
                                } else {
                                    ""
                                }
                                AppNavigator.openExamineHospitalSel(
                                    popViewModel,
                                    edit.id,
                                    edit.code,
                                    edit.isMy ?: 0,
                                    province,
                                    city,
                                    hospital,
                                    false,
                                    if (isCurrentCity) edit.location else null
                                )
                            }
                        }
                    }
                }
            }
            // Repeats the hospital-layout path from `onClick`: marks this holder as the one asking
            // and opens the city picker anchored to the hospital text's on-screen bounds.
            viewModel.bindTargetView(hospitalTv) {
                val item = item
                val edit = item?.edit ?: return@bindTargetView
                val rect = Rect()
                hospitalTv.getGlobalVisibleRect(rect)
                cityAsked = true
                AppNavigator.openSelectCity(
                    popViewModel,
                    rect,
                    edit.location?.pname,
                    edit.location?.cityname
                )
            }
            // `setText` in `bind` also fires this watcher, so each bind writes the item's name
            // back into `item.name` and `edit.title`.
            nameEt.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    val name = s.toString()
                    val item = item
                    // Safe calls make edits typed before any bind a no-op.
                    item?.name = name
                    item?.edit?.title = name
                }
            })
        }

        override fun onClick(v: View) {
            if (v == nameLayout) {
                // Only when the field is not already focused: it shows the keyboard and moves the
                // cursor to the end of the current text.
                if (!nameEt.hasFocus()) {
                    KeyboardUtil.showKeyboard(nameEt)
                    nameEt.setSelection(nameEt.text.toString().length)
                }
            } else if (v == hospitalLayout) {
                val item = item ?: return
                val edit = item.edit ?: return
                val rect = Rect()
                hospitalTv.getGlobalVisibleRect(rect)
                cityAsked = true
                AppNavigator.openSelectCity(
                    popViewModel,
                    rect,
                    edit.location?.pname,
                    edit.location?.cityname
                )
            } else if (v == dateLayout) {
                val item = item ?: return
                val rect = Rect()
                dateTv.getGlobalVisibleRect(rect)
                // The dialog opens at the item's current time and is anchored to the date text's
                // bounds; its answer comes back through the "choose_date" listener registered in
                // `init`.
                AppNavigator.openExamineDateDialog(
                    itemView.findNavController(),
                    item.time,
                    rect
                )
            }
        }

        /**
         * Called by the delegate and again after each picker result; it replaces the holder's
         * target item before any view is refreshed.
         */
        override fun bind(item: TopInfoEditItem) {
            this.item = item
            dateTv.text = item.date
            nameEt.setText(item.name)
            hospitalTv.visibility = View.VISIBLE
            // A null or empty hospital name shows the add placeholder text instead.
            if (item.hospital?.name.isNullOrEmpty()) {
                hospitalTv.text = "去添加"
            } else {
                hospitalTv.text = item.hospital?.name
            }
            // The week appears only through the placeholder string resource; an empty or null week
            // clears the text.
            weekTv.text = if (item.week.isNullOrEmpty()) ""
            else {
                itemView.context.getString(
                    R.string.mk_examine_week_placeholder,
                    item.week
                )
            }
        }
    }
}
