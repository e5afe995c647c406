/*
 * Shows one question and its answers in a single pull-to-refresh list. The fragment takes the
 * question id from its arguments and sets up the list, the tip view and the report overlay. It
 * then starts collecting the view model's flows and asks for the detail data. Each flow updates
 * the UI: the adapter items, the tip view, the refresh mode or the visibility of the report
 * button. Pulling down reloads the detail, while pulling up or reaching the last item asks for
 * more answers.
 */
package com.lorretix.apps.mika.page.qa.detail

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentQaDetailBinding
import com.lorretix.apps.mika.page.mika.skill.impl.PageCmdSkill
import com.lorretix.apps.mika.page.qa.detail.holder.QAAnswerContentHolder
import com.lorretix.apps.mika.page.qa.detail.holder.QAAnswerCountHolder
import com.lorretix.apps.mika.page.qa.detail.holder.QAAnswerOverHolder
import com.lorretix.apps.mika.page.qa.detail.holder.QADetailMainHolder
import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.viewBinding
import com.drakeet.multitype.MultiTypeAdapter
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.lorretix.baf.ui.recyclerview.RecyclerRefreshLayout
import app.click.DebouncedClickListener
import app.navigation.AppNavigator
import app.qa.model.Answer
import app.qa.model.Question
import app.qa.model.QAAnswerCountNode
import app.qa.model.QAAnswerEmptyNode
import app.qa.model.QAAnswerOverNode
import qa.detail.adapter.EmptyItemBinder
import toast.ToastUtils
import app.event.AppContextUtil
import kotlinx.coroutines.launch

/**
 * Acts as its own listener for both pull directions and for last-item visibility, and as the
 * scroll handler that hands out the list view.
 */
class QADetailFragment :
    MikaBaseFragment(R.layout.mk_fragment_qa_detail),
    PullToRefreshBase.OnRefreshListener2<RecyclerRefreshLayout.RefreshRecyclerView>,
    PullToRefreshBase.OnLastItemVisibleListener,
    PageCmdSkill.PageIntent.ScrollHandler {

    private val binding by viewBinding(MkFragmentQaDetailBinding::bind)
    private val viewModel by viewModels<QADetailViewModel>()
    /**
     * Built on first access, with no locking, so it must only be touched from the main thread; the
     * backing ArrayList is what makes the MutableList casts in the collectors work.
     */
    private val adapter: MultiTypeAdapter by lazy(LazyThreadSafetyMode.NONE) { createAdapter() }
    /**
     * Stays null when the arguments carry no "id", and is passed on to the view model as it is.
     */
    private var qaId: String? = null

    fun getPageType(): Int = QA_DETAIL

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onViewCreated, so the first request already has the id.
        qaId = arguments?.getString("id")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
        initViewModel()
    }

    private fun setupViews(view: View) {
        // Both pull directions start enabled; the refreshMode flow later replaces this mode.
        binding.qaDetailRefresh.mode = PullToRefreshBase.Mode.BOTH
        binding.qaDetailRefresh.removeLoadMoreView()
        binding.qaDetailRefresh.setLastItemVisibleListener(this, 1)
        binding.qaDetailRefresh.setOnRefreshListener(this)
        
        val layoutManager = LinearLayoutManager(requireActivityOrThrow())
        binding.qaDetailRefresh.setLayoutManager(layoutManager)
        binding.qaDetailRefresh.refreshableView.recyclerView.adapter = adapter
        binding.qaDetailRefresh.refreshableView.recyclerView.addItemDecoration(MyItemDecoration(requireActivityOrThrow()))

        binding.qaDetailTipView.setBgColorRes(R.color.mk_color_00000000)
        // The loading state stays on until the loading flow first emits.
        binding.qaDetailTipView.setLoadingData(true)
        binding.qaDetailTipView.setClickListener { onRetryClick(it) }

        binding.qaDetailActionBar.rightIvBtn.setOnClickListener(DebouncedClickListener { showReportLayout(it) })
        binding.qaDetailReportLayout.setOnClickListener(DebouncedClickListener { hideReportLayout(it) })
        binding.qaDetailReportText.setOnClickListener(DebouncedClickListener { onReportClick(it) })
    }

    private fun onRetryClick(view: View) {
        binding.qaDetailTipView.setLoadingData(true)
        viewModel.requestDetailData(qaId)
    }

    private fun showReportLayout(view: View) {
        binding.qaDetailReportLayout.visibility = View.VISIBLE
    }

    private fun hideReportLayout(view: View) {
        binding.qaDetailReportLayout.visibility = View.GONE
    }

    private fun onReportClick(view: View) {
        navigateToReport()
    }

    private fun initViewModel() {
        // The collectors are tied to the view's lifecycle, so they stop when the view is destroyed
        // and never touch a binding that is gone.
        val lifecycleScope = viewLifecycleOwner.lifecycleScope
        viewModel.run {
            lifecycleScope.launch {
                // Every emission hides the tip view and ends the refresh animation, whatever value
                // it carries.
                loading.collect {
                    binding.qaDetailTipView.hide()
                    binding.qaDetailRefresh.onRefreshComplete()
                }
            }
            lifecycleScope.launch {
                errorMessage.collect {
                    showErrorMessage(it)
                }
            }
            lifecycleScope.launch {
                // Removes all rows, so this is the only collector here that clears items from the
                // list.
                empty.collect {
                    (adapter.items as MutableList<Any>).clear()
                    adapter.notifyDataSetChanged()
                }
            }
            lifecycleScope.launch {
                // Appends to the existing items without clearing them; a reload shows only fresh
                // rows if empty was emitted first.
                answers.collect {
                    (adapter.items as MutableList<Any?>).addAll(it)
                    adapter.notifyDataSetChanged()
                }
            }
            lifecycleScope.launch {
                refreshMode.collect {
                    binding.qaDetailRefresh.mode = it
                }
            }
            lifecycleScope.launch {
                questionDetail.collect {
                    // The report button is shown only while a question detail is loaded.
                    binding.qaDetailActionBar.rightIvBtn.visibility = if (it != null) View.VISIBLE else View.GONE
                }
            }
            // Sent after all the collectors have been launched.
            requestDetailData(qaId)
        }
    }

    private fun navigateToReport() {
        binding.qaDetailReportLayout.visibility = View.GONE
        // The overlay is hidden first, so it closes even when no question is loaded yet and
        // nothing opens.
        val value = viewModel.questionDetail.value ?: return
        // Passes the author's name, the question id and two fixed string codes to the report page.
        AppNavigator.openReport(
            findNavController(),
            value.author?.name,
            value.questionId,
            "32",
            "10000"
        )
    }

    private fun showErrorMessage(message: String?) {
        // With no rows, the error fills the screen along with a refresh button that calls
        // onRetryClick; otherwise a toast is shown so the loaded content stays visible.
        if (adapter.items.isEmpty()) {
            binding.qaDetailTipView.setTipIcon(R.drawable.biz_tip_empty_error)
            binding.qaDetailTipView.setTipMessage(message)
            binding.qaDetailTipView.setButtonVisible(true)
            binding.qaDetailTipView.setButtonText(R.string.biz_refresh)
        } else {
            ToastUtils.show(AppContextUtil.getAppContext(), message)
        }
    }

    private fun createAdapter(): MultiTypeAdapter {
        // Each registered model class maps to its own item binder; an item whose class is not
        // registered has no binder.
        val adapter = MultiTypeAdapter(ArrayList<Any>())
        adapter.register(Question::class.java, QADetailMainHolder())
        adapter.register(QAAnswerCountNode::class.java, QAAnswerCountHolder())
        adapter.register(Answer::class.java, QAAnswerContentHolder())
        adapter.register(QAAnswerEmptyNode::class.java, EmptyItemBinder())
        adapter.register(QAAnswerOverNode::class.java, QAAnswerOverHolder())
        return adapter
    }

    override fun onPullDownToRefresh(refreshView: PullToRefreshBase<RecyclerRefreshLayout.RefreshRecyclerView>?) {
        viewModel.requestDetailData(qaId)
    }

    /**
     * Hands out the inner RecyclerView so that page scroll commands act on the list.
     */
    override fun getScrollView(): View {
        return binding.qaDetailRefresh.refreshableView.recyclerView
    }

    override fun onLastItemVisible() {
        // Does nothing unless the refresh layout is idle, so a refresh or load that is already
        // running is not started again.
        if (binding.qaDetailRefresh.state != PullToRefreshBase.State.RESET) return
        // Loading more is allowed only in BOTH or PULL_FROM_END mode; in any other mode, such as
        // pull-from-start only, nothing happens.
        if (binding.qaDetailRefresh.mode == PullToRefreshBase.Mode.BOTH) {
            viewModel.requestLoadMoreData(qaId)
        } else if (binding.qaDetailRefresh.mode == PullToRefreshBase.Mode.PULL_FROM_END) {
            viewModel.requestLoadMoreData(qaId)
        }
    }

    override fun onPullUpToRefresh(refreshView: PullToRefreshBase<RecyclerRefreshLayout.RefreshRecyclerView>?) {
        viewModel.requestLoadMoreData(qaId)
    }

    companion object {
        const val QA_DETAIL = 1
    }
    
    // Adds extra bottom spacing below the last item of the list.
    inner class MyItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

        /**
         * The dimension is converted to whole pixels once, when the decoration is created.
         */
        private val mBottomOffset = context.resources.getDimensionPixelSize(R.dimen.dp_40)

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val itemCount = state.itemCount
            val childAdapterPosition = parent.getChildAdapterPosition(view)
            // With 5 items the index is 4, so only the child at adapter position 4 gets the extra
            // bottom space, and all the other rows keep their offsets.
            val index = itemCount - 1
            if (childAdapterPosition == index) {
                outRect.bottom = mBottomOffset
            }
        }
    }
}
