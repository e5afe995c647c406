/*
 * Binds one day's row: a date header, and a nested two-row horizontal grid of that day's items
 * through RecordPhotoItemAdapter. Tapping a cell finds the item's index in the day's list and
 * opens the big image view through AppNavigator. The day, that index and an activity-scoped
 * BigImageViewModel go with it. currentItem holds the day bound most recently, so a click refers
 * to that day.
 */
package com.lorretix.apps.mika.page.record.adapter.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.lorretix.apps.mika.databinding.MkRecordItemPhotoBinding
import com.lorretix.apps.mika.page.record.adapter.RecordPhotoItemAdapter
import com.lorretix.apps.mika.page.record.viewmodel.BigImageViewModel
import com.lorretix.apps.mika.page.record.widget.ResultSpaceItemDecoration
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder
import com.lorretix.business.kotlin.extension.DimenUtils
import app.media.MediaDayBean
import app.media.RecordItem
import app.navigation.AppNavigator

class RecordPhotoHolder(private val binding: MkRecordItemPhotoBinding) :
    RecyclerBaseHolder<MediaDayBean>(binding.root) {
    private val itemAdapter = RecordPhotoItemAdapter(itemView.context)
    /**
     * Scoped to the activity, so every row shares one instance. The cast throws if the row's
     * context is not a FragmentActivity.
     */
    private val viewModel = ViewModelProvider(itemView.context as FragmentActivity)[BigImageViewModel::class.java]
    /**
     * Set in bindData and read in openDetail.
     */
    private var currentItem: MediaDayBean? = null

    init {
        // With spanCount 2 and horizontal orientation, items fill two rows and scroll sideways.
        binding.mkRecordRvPhoto.layoutManager =
            GridLayoutManager(itemView.context, 2, GridLayoutManager.HORIZONTAL, false)
        binding.mkRecordRvPhoto.addItemDecoration(
            ResultSpaceItemDecoration(
                DimenUtils.dimenToPx(
                    R.dimen.dp_10
                )
            )
        )
        binding.mkRecordRvPhoto.adapter = itemAdapter
        // Set once here because the holder and its inner adapter are reused across binds.
        itemAdapter.setOnItemClickListener(::openDetail)
    }

    override fun bindData(item: MediaDayBean?) {
        super.bindData(item)
        this.currentItem = item
        item?.let {
            // A yearNum of 0 or less hides the year and its unit and shows only the month and day.
            if (it.yearNum > 0) {
                binding.mkRecordTvTimeYearUnit.visibility = View.VISIBLE
                binding.mkRecordTvTimeYear.visibility = View.VISIBLE
                binding.mkRecordTvTimeYear.text = it.yearNum.toString()
                binding.mkRecordTvTimeMonth.text = it.monthNum.toString()
                binding.mkRecordTvTimeDay.text = it.dayNum.toString()
            } else {
                binding.mkRecordTvTimeYearUnit.visibility = View.GONE
                binding.mkRecordTvTimeYear.visibility = View.GONE
                binding.mkRecordTvTimeMonth.text = it.monthNum.toString()
                binding.mkRecordTvTimeDay.text = it.dayNum.toString()
            }

            // The lists are compared by equality, so rebinding an equal list skips the full
            // refresh. A different list replaces the data and redraws every cell.
            if (itemAdapter.data != it.dayList) {
                itemAdapter.setData(it.dayList)
                itemAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun openDetail(view: View, position: Int, item: RecordItem?) {
        // indexOf uses equality. It returns the first equal match, or -1 if none is found, and the
        // index is in the full day list, not only the 12 cells shown.
        val index = itemAdapter.data.indexOf(item)

        // findNavController throws if the view is not inside a navigation host.
        val navController = view.findNavController()
        AppNavigator.openBigImage(navController, currentItem, index, viewModel)
    }

    companion object {
        /**
         * Inflates the row binding without attaching it to the parent.
         */
        fun create(parent: ViewGroup): RecordPhotoHolder {
            return RecordPhotoHolder(
                MkRecordItemPhotoBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }
}
