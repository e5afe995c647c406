/*
 * Shows the reminder list with pull-down refresh and load-more paging, backed by RemindViewModel.
 * Gestures, the tip view, login changes and RemindManager events all call the view model's request
 * methods. Results come back on separate flows collected in initViewModel. One flow clears the
 * adapter, another appends pages, and others drive the loading, error and refresh-mode state.
 * initListView must run before initViewModel, because the collectors and the final request use the
 * adapter and the bound views. appendItems and removeItemAt share todayIndex, which keeps items
 * dated today grouped at the top.
 */
package com.lorretix.apps.mika.page.remind

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import app.event.AppContextUtil
import app.event.DateUtil
import app.reminder2.RemindItem
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentRemindHomeBinding
import com.lorretix.apps.mika.page.mika.skill.impl.PageCmdSkill
import com.lorretix.apps.mika.page.remind.recycler.ListDivider
import com.lorretix.apps.mika.page.remind.recycler.RemindListAdapter
import com.lorretix.apps.mika.page.remind.viewmodel.RemindViewModel
import com.lorretix.apps.mika.user.UserViewModel
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.design.dialog.BAFDAlertDialog
import com.lorretix.baf.ui.recyclerview.RecyclerRefreshLayout
import com.lorretix.baf.ui.recyclerview.manager.LinearSafelyLayoutManager
import com.lorretix.business.kotlin.extension.DimenUtils
import com.lorretix.business.kotlin.extension.viewBinding
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import device.DensityUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ui.viewmodel.ViewModelHelper
import toast.ToastUtils

/**
 * <p>Description: 主页 Fragment（使用 ViewBinding + ViewModel）</p>
 */
class RemindHomeFragment : MikaBaseFragment(R.layout.mk_fragment_remind_home),
    PullToRefreshBase.OnRefreshListener2<RecyclerRefreshLayout.RefreshRecyclerView>, PullToRefreshBase.OnLastItemVisibleListener, PageCmdSkill.PageIntent.ScrollHandler {

    /**
     * Index in the adapter data of the last item whose start is today, or -1 when there is none.
     * For example, 3 today items at the head give 2. appendItems inserts new today items right
     * after it, and removeItemAt shifts it down.
     */
    private var todayIndex = 0
    /**
     * Built on first access. The adapter calls back with a row position and item, which opens the
     * delete confirmation for that row.
     */
    private val listAdapter: RemindListAdapter by lazy(LazyThreadSafetyMode.NONE) {
        RemindListAdapter(requireActivityOrThrow()) { pos, item -> showDeleteDialog(pos, item) }
    }
    private val viewModel by viewModels<RemindViewModel>()

    // Shared with the application scope: store and factory come from the application context
    private val userViewModel by ViewModelHelper.fragmentViewModels(
        this,
        UserViewModel::class,
        { (requireActivity().applicationContext as ViewModelStoreOwner).viewModelStore },
        { (requireActivity().applicationContext as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory }
    )
    private val binding by viewBinding(MkFragmentRemindHomeBinding::bind)

    /**
     * The list is set up before the collectors start, because the collectors and the final request
     * in initViewModel write into the adapter and the bound views.
     */
    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        initListView()
        initViewModel()
        requestPermissions()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun requestPermissions() {
        // Asks for microphone and calendar read/write together, and passes the outcome to
        // onPermissionResult.
        XXPermissions.with(this)
            .permission(
                Permission.RECORD_AUDIO,
                Permission.READ_CALENDAR,
                Permission.WRITE_CALENDAR
            ).request { permissions, all ->
                this.onPermissionResult(permissions, all)
            }
    }

    private fun onPermissionResult(permissions: List<String?>, all: Boolean) {
    }

    /**
     * Error feedback depends on whether rows are already shown. With an empty list, isNet true
     * shows the empty layout, and false shows the tip view with the message and a refresh button.
     * With rows present, the rows stay and only a toast appears.
     */
    private fun showState(error: String, isNet: Boolean) {
        val isEmpty = listAdapter.isEmpty()
        if (isEmpty) {
            if (isNet) {
                binding.mkNoticeEmptyLayout.isVisible = true
                binding.mkNoticeTipView.hide()
            } else {
                binding.mkNoticeEmptyLayout.isVisible = false
                binding.mkNoticeTipView.setTipIcon(R.drawable.biz_tip_empty_error)
                binding.mkNoticeTipView.setTipMessage(error)
                binding.mkNoticeTipView.setButtonVisible(true)
                binding.mkNoticeTipView.setButtonText(R.string.biz_refresh)
            }
        } else {
            ToastUtils.show(AppContextUtil.getAppContext(), error)
        }
    }

    private fun initListView() {
        // The top padding equals the status bar height so the first row starts below it. The
        // bottom padding leaves 30dp after the last row.
        binding.mkNoticeListRefresh.refreshableView.recyclerView.addItemDecoration(ListDivider())
        binding.mkNoticeListRefresh.setOnRefreshListener(this)
        binding.mkNoticeListRefresh.setLayoutManager(LinearSafelyLayoutManager(requireActivityOrThrow()))
        binding.mkNoticeListRefresh.refreshableView.recyclerView.apply {
            adapter = listAdapter
            setPadding(
                0,
                DensityUtil.getStatusBarHeight(requireActivityOrThrow()),
                0,
                DimenUtils.dimenToPx(R.dimen.dp_30),
            )
        }
        // 设置上拉加载更多
        binding.mkNoticeListRefresh.setLastItemVisibleListener(this, 3)
        binding.mkNoticeTipView.setBgColorRes(R.color.mk_color_00000000)
        // Starts in the loading state, which the first loadingFlow emission hides.
        binding.mkNoticeTipView.setLoadingData(true)
        // The tip button re-shows loading and reloads from the first page. The outcome arrives
        // again through loadingFlow, emptyStateFlow and dataFlow.
        binding.mkNoticeTipView.setClickListener { _ ->
            binding.mkNoticeTipView.setLoadingData(true)
            viewModel.requestPullDownData()
        }
    }

    private fun initViewModel() {
        // All collectors run in the view lifecycle scope, so they stop when the view is destroyed
        // and never touch a released binding.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.deleteResultFlow.collectLatest { msg ->
                ToastUtils.show(AppContextUtil.getAppContext(), msg)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Every login state emission reloads the list from the start.
            userViewModel.loginStateFlow.collect {
                viewModel.requestPullDownData()
            }
        }
        RemindManager.remindLiveData.observe(viewLifecycleOwner) { item ->
            onRemindChanged(item)
        }
        RemindManager.apiFinishedLiveData.observe(viewLifecycleOwner) { id ->
            updateItemStatus(id)
        }
        // 请求数据 loading
        viewLifecycleOwner.lifecycleScope.launch {
            // Any loading emission counts as the request settling. It hides both empty indicators
            // and ends the refresh animation.
            viewModel.loadingFlow.collect {
                binding.mkNoticeEmptyLayout.isVisible = false
                binding.mkNoticeTipView.hide()
                binding.mkNoticeListRefresh.onRefreshComplete()
            }
        }
        // 请求数据失败 loading
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.emptyStateFlow.collect {
                showState(it.first.orEmpty(), it.second)
            }
        }
        // 刷新清空数据
        viewLifecycleOwner.lifecycleScope.launch {
            // Every emission wipes the list, whatever value it carries. Rows from the next
            // dataFlow emission then go into an empty adapter, which triggers the today-first
            // layout in appendItems.
            viewModel.hasMoreFlow.collect {
                listAdapter.clear()
                listAdapter.notifyDataSetChanged()
            }
        }
        // 数据更新
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.dataFlow.collect {
                appendItems(it)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The view model decides which pull directions are enabled. onLastItemVisible reads
            // this mode back.
            viewModel.refreshModeFlow.collect { it ->
                binding.mkNoticeListRefresh.mode = it
            }
        }
        // Initial load once all collectors are registered.
        viewModel.requestPullDownData()
    }

    private fun onRemindChanged(item: RemindItem) {
        // Uses the fragment scope, not the view scope. It waits 600 ms and then reloads the whole
        // list.
        lifecycleScope.launch {
            delay(600)
            viewModel.requestPullDownData()
        }
    }

    /**
     * Marks every row whose id equals the finished id with status 2 and rebinds only those rows. A
     * null id matches nothing.
     */
    private fun updateItemStatus(id: Int?) {
        val adapter = listAdapter
        adapter.getData()?.forEachIndexed { pos, remindItem ->
            if (remindItem != null && id != null && remindItem.id == id) {
                // 更新item
                remindItem.reminderStatus = 2
                adapter.notifyItemChanged(pos)
            }
        }
    }

    private fun showDeleteDialog(pos: Int, item: RemindItem) {
        with(BAFDAlertDialog(requireActivityOrThrow())) {
            setTitleText(requireActivityOrThrow().getString(R.string.mk_notice_delete_confirm))
            setNegativeButton(
                requireActivityOrThrow().getString(R.string.mk_cancel),
                R.color.baf_d_color_gray_2
            ) { view ->
                onCancelClicked(this, view)
            }
            setPositiveButton(
                requireActivityOrThrow().getString(R.string.mk_delete),
                R.color.mk_color_FF3B30
            ) { view ->
                onDeleteClicked(this, pos, item, view)
            }
            // Only the two buttons close the dialog. A touch outside does not dismiss it.
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    private fun onDeleteClicked(
        dialog: BAFDAlertDialog,
        pos: Int,
        item: RemindItem,
        view: View
    ) {
        dialog.dismiss()
        // removeItemAt is passed as a callback, so the row leaves the list only when the view
        // model invokes it.
        viewModel.clickDelete(pos, item, ::removeItemAt)
    }

    private fun removeItemAt(pos: Int, item: RemindItem) {
        val adapter = listAdapter
        adapter.removeItem(pos)
        // Keeps todayIndex on the last today row. With todayIndex 2, removing pos 1 gives 1, while
        // removing pos 4 leaves 2.
        if (pos <= todayIndex) todayIndex--
        adapter.notifyItemRemoved(pos)
        // Rebinds every row from pos to the end, since each of them moved up by one position.
        adapter.notifyItemRangeChanged(pos, adapter.getItemCount() - pos)
    }

    private fun onCancelClicked(dialog: BAFDAlertDialog, view: View) {
        dialog.dismiss()
    }

    private fun appendItems(items: List<RemindItem>) {
        // An empty page ends paging by resetting the load-more footer, and the data is left
        // untouched.
        if (items.isEmpty()) {
            // 结束刷新
            binding.mkNoticeListRefresh.showLoadMoreDefault()
            return
        }
        val adapter = listAdapter
        val data = adapter.getData()
        val todayItems = ArrayList<RemindItem>()
        val otherItems = ArrayList<RemindItem>()
        for (item in items) {
            // startTs is in seconds and is scaled to milliseconds for the same-day check.
            if (DateUtil.isSameDayAsNow(item.startTs * 1000L)) {
                todayItems.add(item)
            } else {
                otherItems.add(item)
            }
        }
        if (data.isEmpty()) {
            data.addAll(todayItems)
            data.addAll(otherItems)
            // On a fresh list, today rows come first and the index points at the last of them. No
            // today rows gives -1, so later today inserts start at 0.
            todayIndex = if (todayItems.isNotEmpty()) todayItems.size - 1 else -1
            adapter.notifyDataSetChanged()
        } else {
            if (todayItems.isNotEmpty()) {
                // Today rows go right after the existing today block. Example: todayIndex 1 with 7
                // rows, adding 3 today items inserts them at 2..4, sets todayIndex to 4 and
                // notifies the range starting at 4+1-3=2.
                data.addAll(todayIndex + 1, todayItems)
                todayIndex += todayItems.size
                adapter.notifyItemRangeInserted(todayIndex + 1 - todayItems.size, todayItems.size)
            }
            if (otherItems.isNotEmpty()) {
                data.addAll(otherItems)
                // Other rows go at the end. Continuing the example, 4 more items bring the count
                // to 14, so the notified range starts at 14-4=10.
                adapter.notifyItemRangeInserted(adapter.getItemCount() - otherItems.size, otherItems.size)
            }
        }
    }

    fun pageType(): Int {
        return 1
    }

    override fun onPullDownToRefresh(refreshView: PullToRefreshBase<RecyclerRefreshLayout.RefreshRecyclerView>) {
        viewModel.requestPullDownData()
    }

    override fun getScrollView(): View? {
        // Exposes the inner recycler view for page scroll commands.
        return binding.mkNoticeListRefresh.refreshableView.recyclerView
    }

    override fun onLastItemVisible() {
        // Only when the mode allows pulling from the end does reaching the last row show loading
        // and request the next page. Otherwise the footer returns to its default.
        when (binding.mkNoticeListRefresh.getMode()) {
            PullToRefreshBase.Mode.BOTH, PullToRefreshBase.Mode.PULL_FROM_END -> {
                binding.mkNoticeListRefresh.showLoading()
                viewModel.requestLoadMoreData(false)
            }

            else -> binding.mkNoticeListRefresh.showLoadMoreDefault()
        }
    }

    override fun onPullUpToRefresh(refreshView: PullToRefreshBase<RecyclerRefreshLayout.RefreshRecyclerView>) {
        // The explicit pull-up gesture passes true, where the last-item trigger above passes
        // false.
        viewModel.requestLoadMoreData(true)
    }
}
