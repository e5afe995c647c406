/*
 * Shows the user's "why" album as a paged two-column grid with pull-to-refresh and load-more, and
 * answers voice commands that open or play its items. Data moves from WhyAlbumMyViewModel flows
 * into the adapter's own list: firstPageLoading clears it, items appends each page, refreshing
 * updates the footer, messages drives the empty/error tip, and mode sets the pull mode. That
 * adapter list is the shared state that the voice handlers read and that uploadSkillEntity pushes
 * to SkillDispatcher as titles. Read-status events from the activity-scoped WhyEventViewModel
 * either reload everything or drop a single item.
 */
package com.lorretix.apps.mika.page.why

import android.graphics.Outline
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.event.AppContextUtil
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentWhyAlbumMyBinding
import com.lorretix.apps.mika.page.examine.GridVerticalDecoration
import com.lorretix.apps.mika.page.mika.skill.NumberKeys
import com.lorretix.apps.mika.page.mika.skill.SkillDispatcher
import com.lorretix.apps.mika.page.mika.skill.impl.AudioInfoSkill
import com.lorretix.apps.mika.page.mika.skill.impl.PageCmdSkill
import com.lorretix.apps.mika.page.mika.skill.impl.PgCmdFuzzySkill
import com.lorretix.apps.mika.page.why.holder.WhyAlbumItemHolder
import com.lorretix.apps.mika.page.why.viewmodel.WhyAlbumMyViewModel
import com.lorretix.apps.mika.page.why.viewmodel.WhyEventViewModel
import com.lorretix.apps.mika.util.FlowEventBus
import com.lorretix.apps.mika.util.RecyclerUtil
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerMoreLayout
import com.lorretix.baf.ui.recyclerview.RecyclerRefreshLayout
import com.lorretix.baf.ui.recyclerview.manager.GridSafelyLayoutManager
import com.lorretix.business.kotlin.extension.DimenUtils
import com.lorretix.business.kotlin.extension.hide
import com.lorretix.business.kotlin.extension.show
import com.lorretix.business.kotlin.extension.viewBinding
import com.drakeet.multitype.MultiTypeAdapter
import com.handmark.pulltorefresh.library.PullToRefreshBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import why.model.WhyAlbumQaItemModel
import why.model.WhyError
import app.navigation.AppNavigator
import app.text2.IntParser
import toast.ToastUtils
import aiui.config.Semantic
import java.util.Locale

/**
 * 显示 我的为什么 分页列表
 */
class MyAlbumFragment : MikaBaseFragment(R.layout.mk_fragment_why_album_my),
    PullToRefreshBase.OnRefreshListener2<RecyclerRefreshLayout.RefreshRecyclerView>,
    PullToRefreshBase.OnLastItemVisibleListener,
    RecyclerRefreshLayout.OnLoadMoreListener,
    PgCmdFuzzySkill.PageIntent.NumberAction,
    PgCmdFuzzySkill.PageIntent.OpenContentAction,
    PgCmdFuzzySkill.PageIntent.PlayContentAction,
    AudioInfoSkill.MediaIntent.MediaPlayHandler,
    PageCmdSkill.PageIntent.ScrollHandler {

    private val binding: MkFragmentWhyAlbumMyBinding by viewBinding(MkFragmentWhyAlbumMyBinding::bind)
    /**
     * Scoped to this fragment, so paging state lasts as long as the fragment instance.
     */
    private val albumViewModel: WhyAlbumMyViewModel by viewModels()
    /**
     * Activity-scoped, so events sent by other fragments of the same activity reach this page.
     */
    private val eventViewModel: WhyEventViewModel by activityViewModels()
    /**
     * Built on first access without synchronization; its backing ArrayList is what the casts to
     * MutableList below depend on.
     */
    private val adapter: MultiTypeAdapter by lazy(LazyThreadSafetyMode.NONE) { adapter() }

    /**
     * Re-sends the current titles on every resume; before the first page arrives the list is empty
     * and nothing is sent.
     */
    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            uploadSkillEntity()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    private fun initView() {
        binding.whyAlbumMyrefresh.mode = PullToRefreshBase.Mode.PULL_FROM_END
        // Last-item visibility ends in onLoadMore, which guards against duplicate requests.
        binding.whyAlbumMyrefresh.setLastItemVisibleListener(this, 6)
        binding.whyAlbumMyrefresh.setOnRefreshListener(this)
        binding.whyAlbumMyrefresh.setOnLoadMoreListener(this)
        binding.whyAlbumMyrefresh.setLayoutManager(
            GridSafelyLayoutManager(
                requireActivityOrThrow(),
                2,
                GridLayoutManager.VERTICAL,
                false
            )
        )
        // Disabling clipping lets items scroll through the 20dp padding instead of being cut off
        // at its edge.
        binding.whyAlbumMyrefresh.refreshableView.recyclerView.clipToPadding = false
        binding.whyAlbumMyrefresh.refreshableView.recyclerView.clipChildren = false
        binding.whyAlbumMyrefresh.refreshableView.recyclerView.addItemDecoration(
            GridVerticalDecoration(
                DimenUtils.dimenToPx(R.dimen.dp_16)
            )
        )
        binding.whyAlbumMyrefresh.refreshableView.recyclerView.setPadding(
            DimenUtils.dimenToPx(R.dimen.dp_20),
            DimenUtils.dimenToPx(R.dimen.dp_20),
            DimenUtils.dimenToPx(R.dimen.dp_20),
            DimenUtils.dimenToPx(R.dimen.dp_20),
        )
        binding.whyAlbumMyrefresh.refreshableView.recyclerView.adapter = adapter
        // Rounds only the top corners: the radii array holds x,y pairs for top-left, top-right,
        // bottom-right and bottom-left, so the bottom pairs are zero.
        binding.whyAlbumMyrefresh.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                val radius = resources.getDimension(R.dimen.dp_20)
                val banner = Rect(0, 0, view.width, view.height)
                val path = Path()
                path.addRoundRect(
                    RectF(banner),
                    floatArrayOf(radius, radius, radius, radius, 0F, 0F, 0F, 0F),
                    Path.Direction.CW
                )
                outline.setConvexPath(path)
            }
        }
        // Without this the outline only affects shadows and the corners are not actually clipped.
        binding.whyAlbumMyrefresh.clipToOutline = true

        binding.whyAlbumMytipView.setBgColorRes(R.color.mk_color_00000000)
        // The tip view starts in loading state and stays visible until a refresh result or message
        // arrives.
        binding.whyAlbumMytipView.setLoadingData(true)
        // The retry button, shown by updateEmptyState for non-empty errors, reloads the first
        // page.
        binding.whyAlbumMytipView.setClickListener {
            binding.whyAlbumMytipView.setLoadingData(true)
            albumViewModel.requestDetailData()
        }
    }

    private fun initData() {
        viewLifecycleOwner.lifecycleScope.launch {
            eventViewModel.events
                .collect {
                    // The triple carries contentId in first and readStatus in third; a status of 1
                    // reloads the whole list, and any other value removes the matching item.
                    val readStatus = it.third
                    if (readStatus == 1) {
                        albumViewModel.requestDetailData()
                    } else {
                        updateItemProgress(it.first, readStatus)
                    }
                }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // true means more pages may follow, so the default load-more footer shows; false
            // switches it to no-more-data.
            albumViewModel.refreshing.collect {
                binding.whyAlbumMyrefresh.onRefreshComplete()
                if (it) {
                    binding.whyAlbumMyrefresh.showLoadMoreDefault()
                } else {
                    binding.whyAlbumMyrefresh.showNoMoreData()
                }
                binding.whyAlbumMytipView.setLoadingData(false)
                // With an empty list the tip view is left to the messages collector to fill.
                if (adapter.items.isNotEmpty()) {
                    binding.whyAlbumMytipView.hide()
                    binding.whyAlbumMyrefresh.show()
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            albumViewModel.messages.collect {
                updateEmptyState(it)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Clearing here must happen before the new first page arrives, because the items
            // collector only appends.
            albumViewModel.firstPageLoading.collect {
                (adapter.items as MutableList<Any>).clear()
                adapter.notifyDataSetChanged()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            albumViewModel.items.collect {
                (adapter.items as MutableList<Any>).addAll(it)
                binding.whyAlbumMyrefresh.show()
                adapter.notifyDataSetChanged()
                uploadSkillEntity() // 页面数据更新时同步技能实体
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            albumViewModel.mode.collect {
                binding.whyAlbumMyrefresh.setModeWithStyle(
                    it,
                    RecyclerRefreshLayout.PullStyle.AUTO
                )
            }
        }
        // The collectors are launched first, so the results of this initial request have somewhere
        // to go.
        albumViewModel.requestDetailData()
    }

    /**
     * Sets the new status on the item with this contentId, then takes it out of the list. For
     * example, contentId 42 at index 3 is removed and position 3 is notified; when no item
     * matches, nothing changes.
     */
    private fun updateItemProgress(contentId: Int, readStatus: Int) {
        val item = adapter.items.firstOrNull { it is WhyAlbumQaItemModel && it.contentId == contentId }
        if (item is WhyAlbumQaItemModel) {
            item.userReadStatus = readStatus
            val index = adapter.items.indexOf(item)
            if (index >= 0) {
                (adapter.items as MutableList<Any>).remove(item)
                adapter.notifyItemRemoved(index)
            }
        }
    }

    /**
     * Handles "open the Nth one". The first slot must be a number or media key, or false is
     * returned. Its value counts from 1: "3" gives index 2, the third question item. An unparsable
     * value gives -2, and getOrNull then yields null. Once the slot is accepted, true is returned
     * even when nothing was found, after a spoken "not found" message.
     */
    override suspend fun onPageNumberActionHandle(semantic: Semantic, command: String): Boolean {
        val slots = semantic.slots ?: return false
        slots.firstOrNull()?.let { slot ->
            if (!NumberKeys.isNumberOrMedia(slot.name)) return false
            // 当前页面 - 为什么
            val items = adapter.items
            val targetItem = if (slots.isNotEmpty()) {
                if (items.isNotEmpty()) {
                    val lst = items.filterIsInstance<WhyAlbumQaItemModel>()
                    val index = IntParser.parseIntOrDefault(slots[0].value, -1) - 1
                    lst.getOrNull(index)
                } else null
            } else null

            if (targetItem != null) {
                AppNavigator.openWhyDetail(
                    findNavController(),
                    targetItem.contentId,
                    targetItem.categoryId,
                    2
                )
            } else {
                // 通知无法找到
                FlowEventBus.emit("tts", "抱歉，米卡没有找到第${slot.normValue}个")
            }
            return true
        }
        return false
    }

    /**
     * Playing and opening content by name share the same title matching.
     */
    override suspend fun playContent(semantic: Semantic, command: String): Boolean =
        navigateToMatchedItem(semantic)

    override suspend fun openContent(semantic: Semantic, command: String): Boolean =
        navigateToMatchedItem(semantic)

    /**
     * Starts at the first visible position and moves forward to the first item whose
     * userReadStatus is not 1. For example, if the range starts at 4, items 4 and 5 are read and
     * item 6 is not, item 6 opens. If every item from there on is read, the first visible item
     * opens. When the start lies outside the list, nothing opens, but true is still returned.
     */
    override suspend fun handleMediaPlay(semantic: Semantic, command: String): Boolean {
        val items = adapter.items.filterIsInstance<WhyAlbumQaItemModel>()
        binding.whyAlbumMyrefresh.refreshableView.recyclerView.also {
            val visibleRange = RecyclerUtil.getVisibleRange(it)
            var startIndex = visibleRange.lower
            if (startIndex in items.indices) {
                // 从第一个可见项开始找未读的一项，都已读则用第一个可见项
                var item = items[startIndex]
                while (startIndex < items.size) {
                    val candidate = items[startIndex]
                    if (candidate.userReadStatus != 1) {
                        item = candidate
                        break
                    }
                    startIndex++
                }
                AppNavigator.openWhyDetail(
                    findNavController(),
                    item.contentId,
                    item.categoryId,
                    2
                )
            }
        }
        return true
    }

    /**
     * Only runs when the first slot is named why_content_name. Four matches are tried in order,
     * and the first hit wins: the title lowercased with Locale.ROOT and stripped equals the slot
     * value; the title equals normValue; the stripped title contains a non-empty normValue; the
     * stripped title, with Chinese numerals turned into digits, contains the value. Returns false
     * when nothing matches.
     */
    private fun navigateToMatchedItem(semantic: Semantic): Boolean {
        val items = adapter.items
        val slots = semantic.slots
        val matchedItem = if (slots.isNullOrEmpty()) null else {
            if (items.isNotEmpty() && slots[0].name == "why_content_name") {
                val lst = items.filterIsInstance<WhyAlbumQaItemModel>()
                val targetName = slots[0].value
                lst.find { it.title?.lowercase(Locale.ROOT)?.replace(SkillDispatcher.stripRegex, "") == targetName }
                    ?: run {
                        val normValue = slots[0].normValue ?: ""
                        lst.find { normValue == it.title }
                            ?: lst.find {
                                normValue.isNotEmpty() && it.title?.replace(SkillDispatcher.stripRegex, "")
                                    ?.contains(normValue) == true
                            }
                            ?: run {
                                targetName?.let { text ->
                                    lst.find {
                                        val title = it.title?.replace(SkillDispatcher.stripRegex, "")
                                        title != null && SkillDispatcher.chineseToDigits(title)
                                            .contains(text)
                                    }
                                }
                            }
                    }
            } else null
        }

        matchedItem?.let { WhyAlbumQaItemModel ->
            AppNavigator.openWhyDetail(
                findNavController(),
                WhyAlbumQaItemModel.contentId,
                WhyAlbumQaItemModel.categoryId,
                2
            )
            return true
        }
        return false
    }

    /**
     * Reaching the end behaves the same as an explicit load-more.
     */
    override fun onLastItemVisible() {
        onLoadMore()
    }

    /**
     * Pulling down reloads from the first page, which clears the list through firstPageLoading.
     */
    override fun onPullDownToRefresh(base: PullToRefreshBase<RecyclerRefreshLayout.RefreshRecyclerView>?) {
        albumViewModel.requestDetailData()
    }

    override fun onPullUpToRefresh(base: PullToRefreshBase<RecyclerRefreshLayout.RefreshRecyclerView>?) {
        albumViewModel.requestLoadMoreData()
    }

    override fun onLoadMore() {
        val loadMoreLayout = binding.whyAlbumMyrefresh.loadMoreLayout
        // Skipped while a page is loading or after the last page, so repeated triggers send no
        // duplicate requests.
        if (loadMoreLayout.state != RecyclerMoreLayout.State.STATE_LOADING && loadMoreLayout.state != RecyclerMoreLayout.State.STATE_NO_DATA) {
            // The loading footer is shown before the request; the refreshing collector later
            // replaces it.
            binding.whyAlbumMyrefresh.showLoading()
            onPullUpToRefresh(binding.whyAlbumMyrefresh)
        }
    }

    /**
     * Voice scroll commands act on the inner RecyclerView, along the vertical axis.
     */
    override fun getScrollView(): View =
        binding.whyAlbumMyrefresh.refreshableView.recyclerView

    override fun getOrientation(): Int = RecyclerView.VERTICAL

    /**
     * Only one item type is registered, so every row is a WhyAlbumQaItemModel bound by
     * WhyAlbumItemHolder.
     */
    private fun adapter(): MultiTypeAdapter = MultiTypeAdapter(arrayListOf()).apply {
        this.register(WhyAlbumQaItemModel::class.java, WhyAlbumItemHolder(2))
    }

    private suspend fun uploadSkillEntity() {
        // Items with a null title are skipped; if no titles remain, nothing is dispatched.
        val titleList = adapter.items.mapNotNull { (it as? WhyAlbumQaItemModel)?.title }
        if (titleList.isEmpty()) return
        // Dispatch runs on the IO dispatcher so the main thread is not blocked by it.
        withContext(Dispatchers.IO) {
            SkillDispatcher.dispatchResults(
                "LORRETIX.mk_pg_cmd_fuzzy",
                "why_content_res",
                "name",
                "short_name",
                titleList
            )
        }
    }

    /**
     * With nothing shown, the grid is hidden and the tip view shows the message. An empty-result
     * error hides the button, and other errors show a refresh button that reloads through the
     * listener set in initView. When items are already shown, only a toast appears, so the
     * existing content stays visible.
     */
    private fun updateEmptyState(bean: WhyError) {
        if (adapter.items.isEmpty()) {
            binding.whyAlbumMyrefresh.hide()
            binding.whyAlbumMytipView.show()
            binding.whyAlbumMytipView.setTipIcon(R.drawable.biz_tip_empty_error)
            binding.whyAlbumMytipView.setTipMessage(bean.message)
            if (bean.isEmpty) {
                binding.whyAlbumMytipView.setButtonVisible(false)
            } else {
                binding.whyAlbumMytipView.setButtonVisible(true)
                binding.whyAlbumMytipView.setButtonText(R.string.biz_refresh)
            }
        } else {
            ToastUtils.show(AppContextUtil.getAppContext(), bean.message)
        }
    }
}
