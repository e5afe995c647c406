/*
 * Shows the user's examination reports in a horizontal list, with a tip view for the empty, error
 * and loading states. onViewCreated sets up the list and then starts collecting the view model's
 * flow before asking it to load. ExamineListCollector receives each response and calls back into
 * binding, listAdapter, showEmptyState and showErrorState, which is why those members are
 * internal. The error tip's button reloads through the same initData call.
 */
package com.lorretix.apps.mika.page.examine

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.click.DebouncedClickListener
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentExamineMyBinding
import com.lorretix.apps.mika.page.examine.adapter.MyExamineListAdapter
import com.lorretix.apps.mika.page.examine.viewmodel.MyExamineListViewModel
import com.lorretix.apps.mika.page.mika.skill.impl.PageCmdSkill
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.manager.LinearSafelyLayoutManager
import com.lorretix.business.kotlin.extension.viewBinding
import kotlinx.coroutines.launch

/**
 * 我的孕检
 */
class MyExamineFragment : MikaBaseFragment(R.layout.mk_fragment_examine_my),
    PageCmdSkill.PageIntent.ScrollHandler {

    /**
     * Internal so that ExamineListCollector can switch the tip's visibility.
     */
    internal val binding by viewBinding(MkFragmentExamineMyBinding::bind)
    private val viewModel by viewModels<MyExamineListViewModel>()
    /**
     * Created on first use, which is in setupList, because it needs the host activity.
     */
    internal val listAdapter by lazy(LazyThreadSafetyMode.NONE) { MyExamineListAdapter(requireActivityOrThrow()) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupList()
        observeListData()
    }

    /**
     * Gives voice scroll commands the report list to scroll.
     */
    override fun getScrollView(): View? {
        return binding.mkExamineMyList
    }

    fun getPageStyle(): Int {
        return 0
    }

    internal fun showEmptyState() {
        // Ends the loading indicator before the empty icon and message replace it.
        binding.mkExamineMyTip.setLoadingData(false)
        binding.mkExamineMyTip.setTipIcon(R.drawable.biz_tip_empty_error)
        binding.mkExamineMyTip.setTipMessage(activity?.getString(R.string.mk_examine_my_empty))
        binding.mkExamineMyTip.setButtonVisible(false)
    }

    internal fun showErrorState(errorMsg: String?) {
        binding.mkExamineMyTip.setLoadingData(false)
        binding.mkExamineMyTip.setTipIcon(R.drawable.biz_tip_net_error)
        var errorMsgFinal = errorMsg
        // Falls back to the generic network error text when the response has no message.
        if (errorMsg.isNullOrEmpty()) {
            errorMsgFinal = activity?.getString(R.string.biz_tip_net_error_new)
        }
        binding.mkExamineMyTip.setTipMessage(errorMsgFinal)
        binding.mkExamineMyTip.setButtonVisible(true)
        binding.mkExamineMyTip.setButtonText(R.string.biz_refresh)
        // The whole tip view becomes the refresh target, and it asks the view model to load again.
        binding.mkExamineMyTip.setOnClickListener(DebouncedClickListener {
            viewModel.initData()
        })
    }

    /**
     * 请求列表数据
     */
    private fun observeListData() {
        // Collection follows the view lifecycle, so it stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.listFlow
                .collect(ExamineListCollector(this@MyExamineFragment))
        }
        // Called after the collector is launched, so the first result is collected once the
        // collector starts.
        viewModel.initData()
    }

    private fun setupList() {
        binding.mkExamineMyList.layoutManager = LinearSafelyLayoutManager(
            requireActivityOrThrow(),
            LinearLayoutManager.HORIZONTAL,
            false
        )
        binding.mkExamineMyList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                // Each item after the first gets a dp_36 left gap; position 0 and views with no
                // adapter position get none.
                if (position > 0) {
                    outRect.left = requireActivityOrThrow().resources.getDimensionPixelSize(R.dimen.dp_36)
                }
            }
        })
        binding.mkExamineMyList.adapter = listAdapter
    }
}
