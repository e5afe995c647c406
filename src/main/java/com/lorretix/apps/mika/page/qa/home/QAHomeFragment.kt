/*
 * Shows a horizontally scrolling grid of question feed items, three per column, with
 * pull-to-refresh at both ends and a header with week and date text built from baby info.
 * initViewModel starts a collector for each view model flow and then asks for the baby info and
 * the first page. firstPageFlow clears the shared adapter list and listFlow appends to it, so a
 * reload arrives as a clear followed by appends. A pull down reloads, while a pull up or reaching
 * the last item loads more, and modeFlow sets which pulls are allowed. A spoken number picks a
 * feed item counted from the first visible one and opens its detail page.
 */
package com.lorretix.apps.mika.page.qa.home

import aiui.config.Semantic
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.event.AppContextUtil
import app.event.DateUtil
import app.navigation.AppNavigator
import app.settings2.BabyInfoUtil
import app.text2.IntParser
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentQaHomeBinding
import com.lorretix.apps.mika.page.mika.skill.NumberKeys
import com.lorretix.apps.mika.page.mika.skill.impl.PageCmdSkill
import com.lorretix.apps.mika.page.mika.skill.impl.PgCmdFuzzySkill
import com.lorretix.apps.mika.page.qa.home.holder.QAHomeFooterHolder
import com.lorretix.apps.mika.page.qa.home.holder.QAHomeItemHolder
import com.lorretix.apps.mika.util.DateUtils
import com.lorretix.apps.mika.util.FlowEventBus
import com.lorretix.apps.mika.util.RecyclerUtil
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView
import com.lorretix.baf.ui.recyclerview.RecyclerRefreshHorizontalLayout
import com.lorretix.business.common.baby.BabyInfo
import com.lorretix.business.kotlin.extension.viewBinding
import com.drakeet.multitype.MultiTypeAdapter
import com.handmark.pulltorefresh.library.PullToRefreshBase
import feed.FeedEndItem
import feed.FeedItem
import kotlinx.coroutines.launch
import toast.ToastUtils

/**
 * 工具 页面: 大家在问首页
 *
 */
class QAHomeFragment : MikaBaseFragment(R.layout.mk_fragment_qa_home),
  PullToRefreshBase.OnRefreshListener2<RecyclerRefreshHorizontalLayout.RefreshRecyclerView>,
  PullToRefreshBase.OnLastItemVisibleListener,
  PageCmdSkill.PageIntent.ScrollHandler,
  PgCmdFuzzySkill.PageIntent.NumberAction {

  private val binding: MkFragmentQaHomeBinding by viewBinding(MkFragmentQaHomeBinding::bind)
  private val viewModel: QAHomeViewModel by viewModels()
  /**
   * Built without locking on first use in setupRefresh. Its single item list is what the span
   * lookup, showMessage and the number command all read.
   */
  private val adapter by lazy(LazyThreadSafetyMode.NONE) { createAdapter() }

  private fun initViewModel() {
    // Each collector runs in the view lifecycle scope, so it stops when the view is destroyed and
    // binding is only used while the view exists.
    viewLifecycleOwner.lifecycleScope.launch {
      viewModel.babyInfoFlow.collect { babyInfo ->
        updateWeekAndDate(babyInfo)
      }
    }
    viewLifecycleOwner.lifecycleScope.launch {
      // Any emission, whatever its value, hides the loading tip and ends the refresh animation.
      viewModel.loadingFlow.collect {
        binding.qaHomeTipView.hide()
        binding.qaHomeRefresh.onRefreshComplete()
      }
    }
    viewLifecycleOwner.lifecycleScope.launch {
      viewModel.toastFlow.collect {
        showMessage(it)
      }
    }
    viewLifecycleOwner.lifecycleScope.launch {
      viewModel.firstPageFlow.collect {
        (adapter.items as MutableList<Any>).clear()
        adapter.notifyDataSetChanged()
      }
    }
    viewLifecycleOwner.lifecycleScope.launch {
      viewModel.listFlow.collect {
        (adapter.items as MutableList<Any>).addAll(it)
        adapter.notifyDataSetChanged()

      }
    }
    viewLifecycleOwner.lifecycleScope.launch {
      viewModel.modeFlow.collect {
        binding.qaHomeRefresh.mode = it
      }
    }
    // lifecycleScope launches on the immediate main dispatcher, so the collectors above have
    // started before these calls emit.
    viewModel.initBabyInfo()
    viewModel.requestPullDownData()
  }

  private fun updateWeekAndDate(babyInfo: BabyInfo) {
    // Status 1 and status 3 each show only a fixed string. Status 2 shows the week count from the
    // day count plus the date. Any other status hides both views.
    when (babyInfo.status) {
      1 -> {
        binding.qaHomeWeek.visibility = View.VISIBLE
        binding.qaHomeDate.visibility = View.GONE
        binding.qaHomeWeek.text = resources.getString(R.string.mk_examine_prepare)
      }

      2 -> {
        binding.qaHomeWeek.visibility = View.VISIBLE
        binding.qaHomeDate.visibility = View.VISIBLE
        val days = BabyInfoUtil.getBabyDayCount(context, babyInfo)
        binding.qaHomeWeek.text = DateUtils.formatWeeks(days)
        binding.qaHomeDate.text = DateUtil.formatChineseDate(babyInfo.timestamp)
      }

      3 -> {
        binding.qaHomeWeek.visibility = View.VISIBLE
        binding.qaHomeDate.visibility = View.GONE
        binding.qaHomeWeek.text = resources.getString(R.string.mk_examine_baby)
      }

      else -> {
        binding.qaHomeWeek.visibility = View.GONE
        binding.qaHomeDate.visibility = View.GONE
      }
    }
  }

  private fun showMessage(text: String) {
    // With an empty list the error appears inline, with a refresh button whose click reloads.
    // Otherwise a toast is used so the loaded items stay on screen.
    if (adapter.items.isEmpty()) {
      binding.qaHomeTipView.setTipIcon(R.drawable.biz_tip_empty_error)
      binding.qaHomeTipView.setTipMessage(text)
      binding.qaHomeTipView.setButtonVisible(true)
      binding.qaHomeTipView.setButtonText(R.string.biz_refresh)
    } else {
      ToastUtils.show(AppContextUtil.getAppContext(), text)
    }
  }

  private fun createAdapter(): MultiTypeAdapter {
    return MultiTypeAdapter(ArrayList()).apply {
      register(FeedItem::class.java, QAHomeItemHolder())
      register(FeedEndItem::class.java, QAHomeFooterHolder())
    }
  }

  private fun createLayoutManager(): GridLayoutManager {
    // In a horizontal grid the 3 spans are rows, so items fill each column from top to bottom.
    return GridLayoutManager(requireActivityOrThrow(), 3, GridLayoutManager.HORIZONTAL, false).apply {
      spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
          val item = adapter.items[position]
          // The end item takes all 3 spans, so it gets a column to itself. For example, with 7
          // feed items the columns are 0–2, 3–5 and 6, and the footer does not fit beside item 6,
          // so it moves to the next column.
          return if (item is FeedEndItem) {
            3
          } else {
            1
          }
        }
      }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupRefresh(view)
    initViewModel()
  }

  private fun setupRefresh(view: View) {
    // The span count of 3 matches the layout manager, so the decoration picks out the first column
    // correctly.
    binding.qaHomeRefresh.refreshableView.addItemDecoration(MyItemDecoration(requireActivityOrThrow(), 3))
    binding.qaHomeRefresh.setOnRefreshListener(this)
    binding.qaHomeRefresh.setLayoutManager(createLayoutManager())
    binding.qaHomeRefresh.refreshableView.recyclerView.setAdapter(adapter)
    binding.qaHomeRefresh.setLastItemVisibleListener(this, 3)
    binding.qaHomeTipView.setBgColorRes(R.color.mk_color_00000000)
    // The loading state stays until loadingFlow first emits.
    binding.qaHomeTipView.setLoadingData(true)
    binding.qaHomeTipView.setClickListener {
      binding.qaHomeTipView.setLoadingData(true)
      viewModel.requestPullDownData()
    }
  }

  override fun getScrollView(): View {
    return binding.qaHomeRefresh.refreshableView.recyclerView
  }

  fun getScrollOffset(): Int {
    return 0
  }

  override fun onPullDownToRefresh(refreshView: PullToRefreshBase<RecyclerRefreshHorizontalLayout.RefreshRecyclerView>) {
    viewModel.requestPullDownData()
  }

  override fun onLastItemVisible() {
    // Loading more when the last item shows only happens if the mode allows pulling from the end.
    // Both branches pass false, while a manual pull up passes true.
    if (binding.qaHomeRefresh.mode == PullToRefreshBase.Mode.BOTH) {
      viewModel.requestLoadMoreData(false)
    } else if (binding.qaHomeRefresh.mode == PullToRefreshBase.Mode.PULL_FROM_END) {
      //只有上拉的情况下再加载更多
      viewModel.requestLoadMoreData(false)
    }
  }

  override fun onPullUpToRefresh(refreshView: PullToRefreshBase<RecyclerRefreshHorizontalLayout.RefreshRecyclerView>) {
    viewModel.requestLoadMoreData(true)
  }

  override suspend fun onPageNumberActionHandle(intent: Semantic, logId: String): Boolean {
    // Returning false marks the command as not handled when it has no slots or the first slot is
    // not a number key.
    val slots = intent.slots ?: return false
    val slot = slots.firstOrNull() ?: return false
    if (!NumberKeys.isNumber(slot.name)) {
      return false
    }
    val data = adapter.items.filterIsInstance<FeedItem>()
    val recyclerView = binding.qaHomeRefresh.refreshableView.recyclerView
    // the spoken number is counted from the first visible item
    var feedItem: FeedItem? = null
    val numberSlots = intent.slots
    if (!numberSlots.isNullOrEmpty() && data.isNotEmpty()) {
      // The spoken number counts from 1. A value that cannot be parsed gives -1 - 1 = -2 and is
      // rejected. For example, saying 2 while the first visible position is 6 gives index 1 and
      // position 7.
      val index = IntParser.parseIntOrDefault(numberSlots[0].value, -1) - 1
      if (index >= 0 && index < data.size) {
        val position = index + RecyclerUtil.getVisibleRange(recyclerView).lower
        // The offset can push past the end of the list even when the index alone fits, so the
        // position is checked again.
        if (position < data.size) {
          feedItem = data[position]
        }
      }
    }
    // The method returns true whether or not an item is found. When none is found, the apology is
    // spoken instead.
    if (feedItem != null) {
      AppNavigator.openQADetail(findNavController(), feedItem.id)
      FlowEventBus.emit("tts", "已打开")
    } else {
      FlowEventBus.emit("tts", "抱歉，米卡没有找到第${slot.normValue}个")
    }
    return true
  }

  inner class MyItemDecoration(context: Context, private var spanCount: Int) : RecyclerView.ItemDecoration() {

    private val spacing = context.resources.getDimensionPixelSize(R.dimen.dp_20)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
      // For a view with no adapter position (-1), -1 / 3 is 0 in integer division, so that view
      // also gets the left spacing.
      val position = parent.getChildAdapterPosition(view)
      // Positions 0–2 form the first column, so only they get left spacing. Every item gets right
      // and bottom spacing.
      if (position / spanCount == 0) {
        outRect.left = spacing
      }
      outRect.right = spacing
      outRect.bottom = spacing
    }
  }

}
