/*
 * Renders a TopInfoDetailItem as a header row with a date range and a hospital entry. The holder
 * keeps the bound item so every click path acts on current data. Tapping the hospital area opens a
 * map chooser for a named hospital; otherwise it calls navigateToEdit, which either opens the
 * examination editor through AppNavigator or shows a tip toast. When the holder is created,
 * navigateToEdit is also registered with viewModel.bindTargetView for hospitalText.
 */
package com.lorretix.apps.mika.page.examine.recycler.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import app.click.DebouncedClickListener
import com.lorretix.apps.mika.page.viewmodel.GoAddViewModel
import com.lorretix.apps.mika.util.UiHelper
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder
import com.drakeet.multitype.ItemViewDelegate
import app.event.AppContextUtil
import app.model2.TopInfoDetailItem
import app.navigation.AppNavigator
import toast.ToastUtils

class TopInfoDetailDelegate(
    val viewModel: GoAddViewModel,
    private val fragment: Fragment? = null,
) : ItemViewDelegate<TopInfoDetailItem, TopInfoDetailDelegate.Holder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): Holder {
        val root = LayoutInflater.from(context)
            .inflate(R.layout.mk_holder_examine_detail_top_info_detail, parent, false)
        return Holder(root)
    }

    override fun onBindViewHolder(holder: Holder, item: TopInfoDetailItem) {
        holder.bindData(item)
    }

    inner class Holder(itemView: View) : RecyclerBaseHolder<TopInfoDetailItem>(itemView) {

        /**
         * Stays null until the first bind. In that case navigateToEdit sees no hospital name and a
         * null detail, so it shows the toast instead of navigating.
         */
        private var item: TopInfoDetailItem? = null

        private val dateLayout: android.view.View = itemView.findViewById(R.id.mk_examine_detail_top_date_layout)
        private val dateText: TextView = itemView.findViewById(R.id.mk_examine_detail_top_date_value)
        private val dateArrow: android.view.View = itemView.findViewById(R.id.mk_examine_detail_top_date_arrow)

        private val hospitalArea: android.view.View = itemView.findViewById(R.id.mk_examine_detail_top_hospital_click_area)
        private val hospitalText: TextView = itemView.findViewById(R.id.mk_examine_detail_top_hospital_value)

        init {
            hospitalArea.setOnClickListener(DebouncedClickListener(this))
            dateLayout.setOnClickListener(DebouncedClickListener(this))
            // Registered once per holder. The callback reads item only when it runs, so it follows
            // later rebinds.
            viewModel.bindTargetView(hospitalText) {
                navigateToEdit()
            }
        }

        /**
         * This acts only when there is no hospital or its name is empty. The editor opens only
         * for a detail with isFinish == 0; any other case shows the edit tip toast.
         */
        private fun navigateToEdit() {
            if (item?.hospital?.name.isNullOrEmpty()) {
                val bean = item?.detail
                if (bean != null && bean.isFinish == 0) {
                    // findNavController needs itemView to sit inside a navigation host's view
                    // tree, and throws otherwise.
                    AppNavigator.openExamineEditWithInfo(
                        itemView.findNavController(),
                        bean.id,
                        bean.code,
                        bean.isMy
                    )
                } else {
                    // Uses the application context, so the toast does not depend on this holder's
                    // view still being attached.
                    ToastUtils.show(
                        AppContextUtil.getAppContext(),
                        R.string.mk_examine_edit_tip
                    )
                }
            }
        }

        override fun bindData(model: TopInfoDetailItem) {
            item = model
            // The date row is always shown with its arrow hidden. The format string receives
            // startDate and then endDate, in that order.
            dateLayout.visibility = android.view.View.VISIBLE
            dateArrow.visibility = android.view.View.GONE
            dateText.text = context.getString(
                R.string.mk_examine_date_placeholder,
                model.startDate,
                model.endDate
            )
            hospitalText.visibility = android.view.View.VISIBLE
            val hospital = model.hospital
            if (hospital?.name.isNullOrEmpty()) {
                // A fixed prompt stands in for a missing or empty name; a tap on the hospital area
                // then leads to navigateToEdit.
                hospitalText.text = "去添加"
            } else {
                hospitalText.text = hospital?.name
            }
        }

        override fun onClick(v: android.view.View) {
            when (v) {
                hospitalArea -> {
                    val hospital = item?.hospital
                    // A hospital with an empty name leads to the editor, as the prompt text is
                    // showing.
                    if (hospital == null || hospital.name.isNullOrEmpty()) {
                        navigateToEdit()
                    } else {
                        // A named hospital is passed whole, along with the view's context, to the
                        // map chooser.
                        UiHelper.showMapChooser(itemView.context, hospital)
                    }
                }

                else -> {}
            }
        }
    }
}
