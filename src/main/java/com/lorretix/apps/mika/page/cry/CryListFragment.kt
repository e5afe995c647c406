/*
 * Shows the stored cry records in a list, with vertical spacing around each row. The records are
 * loaded in the fragment's lifecycle scope, so the load is cancelled along with the fragment. A
 * non-empty result hides the tip view and fills the adapter. An empty result shows the tip view
 * with an empty-record image and a no-data message instead.
 */
package com.lorretix.apps.mika.page.cry

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentCryListBinding
import com.lorretix.apps.mika.page.cry.adapter.CryListAdapter
import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.DimenUtils
import com.lorretix.business.kotlin.extension.viewBinding
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class CryListFragment : MikaBaseFragment(R.layout.mk_fragment_cry_list) {

    val mCryListBinding by viewBinding(MkFragmentCryListBinding::bind)

    /**
     * The adapter is created on first access, which happens when it is attached to the recycler
     * below, after the view exists.
     */
    val adapter by lazy(LazyThreadSafetyMode.NONE) {
        CryListAdapter(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mCryListBinding.mkCryListRecycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State,
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Top and bottom offsets of R.dimen.dp_10 each mean adjacent rows end up separated
                // by twice that value.
                outRect.top = DimenUtils.dimenToPx(R.dimen.dp_10)
                outRect.bottom = DimenUtils.dimenToPx(R.dimen.dp_10)

            }
        })
        mCryListBinding.mkCryListRecycler.adapter = adapter
        // The UI is only updated after loadRecords returns. The adapter's data is then replaced as
        // a whole and redrawn with notifyDataSetChanged.
        lifecycleScope.launch {
            val result = async{
                RecordHistoryStore.loadRecords(context)
            }.await()
            if (result.isNotEmpty()) {
                mCryListBinding.mkCryListBizTipView.visibility = View.GONE
                adapter.data = result
                adapter.notifyDataSetChanged()
            }else {
                mCryListBinding.mkCryListBizTipView.visibility = View.VISIBLE
                mCryListBinding.mkCryListBizTipView.showTip(R.drawable.mk_record_empty, R.string.biz_tip_no_data_new)
                mCryListBinding.mkCryListBizTipView.setLoadingData(false)
            }
        }
    }
}
