/*
 * Shows a horizontal list of cry-reason options, lets the user select at most one, and passes the
 * choice to the navigation host as a fragment result. The "isHaveCry" and "type" arguments decide
 * the options. With a cry, the list holds the environment and no-sound options plus every reason
 * whose key differs from type. Otherwise it holds two cry-strength options. Each tap updates the
 * adapter's selectedPosition and the submit button's selected state together. Submit only sends a
 * result when something is selected.
 */
package com.lorretix.apps.mika.page.cry

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.click.DebouncedClickListener
import com.lorretix.apps.mika.base.MikaBaseDialogFragment
import com.lorretix.apps.mika.databinding.MkDialogCryChoseBinding
import com.lorretix.apps.mika.page.cry.adapter.ChoseCryAdapter
import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.DimenUtils
import com.lorretix.business.kotlin.extension.viewBinding

class ChoseCryDialog : MikaBaseDialogFragment(R.layout.mk_dialog_cry_chose) {

    val mkDialogCryChoseBinding by viewBinding(MkDialogCryChoseBinding::bind)

    val adapter by lazy(LazyThreadSafetyMode.NONE) {
        ChoseCryAdapter(requireContext())
    }

    /**
     * Each pair is shown label first; the second element is the key sent in the result and
     * compared against the "type" argument.
     */
    private val cryReasons = mutableListOf(
        "想抱抱" to "hug",
        "想睡觉" to "sleepy",
        "肚子俄" to "hungry",
        "不舒服" to "uncomfort",
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both values are null when no arguments bundle was set, and a null isHaveCry takes the
        // else branch below.
        val isHaveCry = arguments?.getBoolean("isHaveCry")
        val type = arguments?.getString("type")
        mkDialogCryChoseBinding.mkCryChoseRecycler.adapter = adapter
        mkDialogCryChoseBinding.mkCryChoseRecycler.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        mkDialogCryChoseBinding.mkCryChoseRecycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State,
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // The same offset on both sides leaves twice R.dimen.dp_10 between neighbouring
                // items.
                outRect.right = DimenUtils.dimenToPx(R.dimen.dp_10)
                outRect.left = DimenUtils.dimenToPx(R.dimen.dp_10)
            }
        })
        // 设置数据
        if (isHaveCry == true) {
            // 有啼哭声时，剔除与当前类型相同的原因
            val dataList = mutableListOf(
                "环境噪声" to "environment",
                "根本没出声" to "noSound",
            )
            // Example: with type "sleepy" the list becomes environment, noSound, hug, hungry,
            // uncomfort; a null or unmatched type keeps all four reasons.
            dataList.addAll(cryReasons.filter { it.second != type })
            adapter.data = dataList
            adapter.notifyDataSetChanged()
        } else {
            adapter.data = mutableListOf(
                "嚎啕大哭" to "cryBig",
                "小哭了几声" to "cryLittle"
            )
        }
        // Tapping the already selected item resets selectedPosition to -1, which the submit
        // handler treats as nothing chosen.
        adapter.setOnItemClickListener { view, position, item ->
            if (adapter.selectedPosition == position) {
                // 取消选中
                adapter.selectedPosition = -1
                mkDialogCryChoseBinding.mkCryChoseSubmit.isSelected = false
            } else {
                adapter.selectedPosition = position
                mkDialogCryChoseBinding.mkCryChoseSubmit.isSelected = true
            }
            adapter.notifyDataSetChanged()
        }
        mkDialogCryChoseBinding.mkCryChoseCancel.setOnClickListener(DebouncedClickListener{
            dismiss()
        })

        mkDialogCryChoseBinding.mkCryChoseSubmit.setOnClickListener(DebouncedClickListener{
            if (adapter.selectedPosition == -1) {
                return@DebouncedClickListener
            }
            // exist is true unless isHaveCry was true, so a missing argument also reports true;
            // reason is the key of the selected pair.
            findNavHostFragment()?.setFragmentResult(
                "choose_cry_dialog",
                bundleOf("exist" to (isHaveCry != true), "reason" to adapter.data[adapter.selectedPosition].second)
            )
            dismiss()
        })
    }

}
