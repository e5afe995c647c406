/*
 * Shows one album's questions in a two-column pull-to-refresh grid under a header built from the
 * album info, and lets voice commands open or play those items. The view model drives the screen
 * through flows collected in initData. refreshingFlow empties the adapter list, listDataFlow
 * appends each page, loadingFlow settles the footer and tip view, errorMessageFlow shows the empty
 * tip, and pageInfoFlow fills the header. Voice handlers read whatever is currently in the
 * adapter, and question titles are sent to the fuzzy page-command skill after each page and on
 * resume. The media-play handler is added in onResume and removed in onPause.
 */
package com.lorretix.apps.mika.page.why

import aiui.config.Semantic
import app.event.AppContextUtil
import app.navigation.AppNavigator
import app.text2.IntParser
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentWhyAlbumBinding
import com.lorretix.apps.mika.page.examine.GridVerticalDecoration
import com.lorretix.apps.mika.page.mika.skill.NumberKeys
import com.lorretix.apps.mika.page.mika.skill.SkillDispatcher
import com.lorretix.apps.mika.page.mika.skill.impl.AudioInfoSkill
import com.lorretix.apps.mika.page.mika.skill.impl.PageCmdSkill
import com.lorretix.apps.mika.page.mika.skill.impl.PgCmdFuzzySkill
import com.lorretix.apps.mika.page.why.holder.WhyAlbumEmptyHolder
import com.lorretix.apps.mika.page.why.holder.WhyAlbumItemHolder
import com.lorretix.apps.mika.page.why.viewmodel.WhyAlbumViewModel
import com.lorretix.apps.mika.page.why.viewmodel.WhyEventViewModel
import com.lorretix.apps.mika.user.UserViewModel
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
import imageloader.ImageLoaderFacade
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import toast.ToastUtils
import ui.viewmodel.ViewModelHelper
import why.model.WhyAlbumModel
import why.model.WhyAlbumQaItemModel
import why.model.WhyError
import android.graphics.Outline
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import java.util.ArrayList

/**
 * Serves as its own refresh, last-item and load-more listener, wired up in initRefreshLayout. The
 * page-intent and media interfaces let voice skills call the handlers further down.
 */
class WhyAlbumFragment : MikaBaseFragment(R.layout.mk_fragment_why_album),
    PullToRefreshBase.OnRefreshListener2<RecyclerRefreshLayout.RefreshRecyclerView>,
    PullToRefreshBase.OnLastItemVisibleListener,
    RecyclerRefreshLayout.OnLoadMoreListener, PgCmdFuzzySkill.PageIntent.NumberAction,
    PgCmdFuzzySkill.PageIntent.OpenContentAction,
    PgCmdFuzzySkill.PageIntent.PlayContentAction, AudioInfoSkill.MediaIntent.MediaPlayHandler,
    PageCmdSkill.PageIntent.ScrollHandler {

    /**
     * Bound to the fragment's view, so it is valid only while that view exists. Every collector
     * below runs in viewLifecycleOwner's scope, which keeps its binding calls inside that
     * lifetime.
     */
    private val binding: MkFragmentWhyAlbumBinding by viewBinding(MkFragmentWhyAlbumBinding::bind)

    /**
     * Taken from the application context's ViewModelStore, so the instance outlives this activity.
     * The casts throw ClassCastException unless the application context implements both
     * ViewModelStoreOwner and HasDefaultViewModelProviderFactory.
     */
    private val userViewModel: UserViewModel by ViewModelHelper.fragmentViewModels(
        this,
        UserViewModel::class,
        { (requireActivity().applicationContext as ViewModelStoreOwner).viewModelStore },
        { (requireActivity().applicationContext as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory }
    )
    /**
     * Activity-scoped, so other fragments in the same activity share it; its events carry
     * read-status changes for single questions.
     */
    private val whyEventViewModel by activityViewModels<WhyEventViewModel>()
    private val whyAlbumViewModel by viewModels<WhyAlbumViewModel>()
    /**
     * Stays -1 when the "album_id" argument is missing, and that value is passed unchanged to
     * every request.
     */
    private var albumId: Int = -1
    /**
     * Backed by a mutable ArrayList, which is why the collectors can cast items to
     * MutableList<Any> and change it in place. WhyError rows use the empty-state holder.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        MultiTypeAdapter(ArrayList<Any>()).apply {
            register(WhyAlbumQaItemModel::class.java, WhyAlbumItemHolder())
            register(WhyError::class.java, WhyAlbumEmptyHolder())
        }
    }

    fun getPageMode(): Int =
        1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRefreshLayout()
        initData()
    }

    override fun onPause() {
        super.onPause()
        // Removal uses the same mediaIntentListener instance that onResume adds, so the pair stays
        // balanced.
        AudioInfoSkill.MediaIntent.removeInterfaceAction(mediaIntentListener)
    }

    override fun onResume() {
        super.onResume()
        // Sends the titles again on return to this page; before the first page arrives, the list
        // is empty and uploadSkillEntity returns at once.
        lifecycleScope.launch { uploadSkillEntity() }
        AudioInfoSkill.MediaIntent.addInterfaceAction(mediaIntentListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read in onCreate so albumId is set before onViewCreated runs initData and makes the
        // first request.
        albumId = arguments?.getInt("album_id", -1) ?: -1
    }

    private fun initRefreshLayout() {
        binding.whyAlbumRefresh.apply {
            // 默认上拉刷新
            mode = PullToRefreshBase.Mode.PULL_FROM_END
            // 设置列表刷新接口监听
            setLastItemVisibleListener(this@WhyAlbumFragment, 6 /** 预留6个时开始加载 */)
            setOnRefreshListener(this@WhyAlbumFragment)
            setOnLoadMoreListener(this@WhyAlbumFragment)
            // Two spans. The lookup reads adapter.items at the same position, so a WhyError row
            // fills both columns. With items [WhyError], the grid shows one full-width row.
            setLayoutManager(GridSafelyLayoutManager(requireActivityOrThrow(), 2, RecyclerView.VERTICAL, false).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return when (adapter.items[position]) {
                            is WhyError -> 2
                            else -> 1
                        }
                    }

                }
            })
            refreshableView.recyclerView.addItemDecoration(GridVerticalDecoration(DimenUtils.dimenToPx(R.dimen.dp_16)))
            // 20dp of padding on all sides; with clipToPadding off, rows still draw inside the
            // padding while scrolling.
            refreshableView.recyclerView.setPadding(
                DimenUtils.dimenToPx(R.dimen.dp_20),
                DimenUtils.dimenToPx(R.dimen.dp_20),
                DimenUtils.dimenToPx(R.dimen.dp_20),
                DimenUtils.dimenToPx(R.dimen.dp_20)
            )
            refreshableView.recyclerView.clipToPadding = false
            refreshableView.recyclerView.clipChildren = false
            refreshableView.recyclerView.adapter = adapter
            // Rounds only the top corners. The eight floats are x/y radius pairs for top-left,
            // top-right, bottom-right and bottom-left, so the bottom corners stay square.
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    val radius = this@WhyAlbumFragment.resources.getDimension(R.dimen.dp_20)
                    val rect = Rect(0, 0, view.width, view.height)
                    val path = Path().apply {
                        addRoundRect(
                            RectF(rect),
                            floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f),
                            Path.Direction.CW
                        )
                    }
                    outline.setConvexPath(path)
                }
            }
            // Without this flag, the outline above would affect only shadows and would not clip
            // the content.
            clipToOutline = true


        }
        binding.whyAlbumTipView.setBgColorRes(R.color.mk_color_00000000)
        // The tip view shows loading until loadingFlow first emits; a tap on it calls onTipClick
        // to retry.
        binding.whyAlbumTipView.setLoadingData(true)
        binding.whyAlbumTipView.setClickListener(::onTipClick)
    }


    override fun onLastItemVisible() {
        // Reaching the last items goes through the same guard as a normal load-more.
        onLoadMore()
    }

    override fun onLoadMore() {
        val loadMoreLayout = binding.whyAlbumRefresh.loadMoreLayout
        // Skips the request while a load is running or after the end of the list has been reached,
        // so repeated last-item callbacks do not stack requests.
        if (loadMoreLayout.state != RecyclerMoreLayout.State.STATE_LOADING
            && loadMoreLayout.state != RecyclerMoreLayout.State.STATE_NO_DATA
        ) {
            binding.whyAlbumRefresh.showLoading()
            onPullUpToRefresh(binding.whyAlbumRefresh)
        }
    }

    private fun initData() {
        // 监听用户登录状态
        viewLifecycleOwner.lifecycleScope.launch {
            // Each login-state emission requests the first page again, so read states follow the
            // current user.
            userViewModel.loginStateFlow.collect {
                whyAlbumViewModel.requestDetailData(albumId)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The event's first element is the content id and its third is the new read status.
            // Both go through toInt, and only the first question with that id is updated in place.
            whyEventViewModel.events.collect { event ->
                val contentId = event.first.toInt()
                val newStudyEvent = event.third.toInt()
                val target = adapter.items.firstOrNull { it is WhyAlbumQaItemModel && it.contentId == contentId }
                if (target is WhyAlbumQaItemModel) {
                    target.userReadStatus = newStudyEvent
                    val index = adapter.items.indexOf(target)
                    if (index >= 0) adapter.notifyItemChanged(index)
                }
            }
        }
        // 数据请求结束
        viewLifecycleOwner.lifecycleScope.launch {
            whyAlbumViewModel.loadingFlow.collect { hasMoreData ->
                binding.whyAlbumRefresh.onRefreshComplete()
                // The footer shows "load more" or "no more data" depending on hasMoreData. The tip
                // view is hidden only when rows exist; an empty list leaves it for
                // errorMessageFlow.
                if (hasMoreData) {
                    binding.whyAlbumRefresh.showLoadMoreDefault()
                } else {
                    binding.whyAlbumRefresh.showNoMoreData()
                }
                binding.whyAlbumTipView.setLoadingData(false)
                if (adapter.items.isNotEmpty()) {
                    binding.whyAlbumTipView.hide()
                    binding.whyAlbumContentLayout.show()
                }
            }
        }
        // 数据请求错误信息更新
        viewLifecycleOwner.lifecycleScope.launch {
            whyAlbumViewModel.errorMessageFlow.collect {
                // isOnline is passed as false here, so the empty tip always shows the refresh
                // button.
                showEmptyTip(it, false)
            }
        }
        // 请求刷新数据
        viewLifecycleOwner.lifecycleScope.launch {
            whyAlbumViewModel.refreshingFlow.collect {
                (adapter.items as MutableList<Any>).clear()
                adapter.notifyDataSetChanged()
            }
        }
        // 请求更新列表数据
        viewLifecycleOwner.lifecycleScope.launch {
            whyAlbumViewModel.listDataFlow.collect {
                (adapter.items as MutableList<Any>).addAll(it)
                adapter.notifyDataSetChanged()
                // A WhyError in the first slot means the empty-state row is showing, so the
                // load-more footer is removed.
                if (adapter.items.firstOrNull() is WhyError) {
                    binding.whyAlbumRefresh.removeLoadMoreView()
                }
                uploadSkillEntity()
            }
        }
        // 请求刷新 PullStyle
        viewLifecycleOwner.lifecycleScope.launch {
            whyAlbumViewModel.loadModeFlow.collect {
                binding.whyAlbumRefresh.setModeWithStyle(it, RecyclerRefreshLayout.PullStyle.AUTO)
            }
        }
        // 请求刷新头部
        viewLifecycleOwner.lifecycleScope.launch {
            whyAlbumViewModel.pageInfoFlow.collect {
                bindHeadInfo(it)
            }
        }
        // First request for the page; the login collector above can request it again.
        whyAlbumViewModel.requestDetailData(albumId)
    }

    override fun onPullDownToRefresh(refreshView: PullToRefreshBase<RecyclerRefreshLayout.RefreshRecyclerView>) {
        whyAlbumViewModel.requestDetailData(albumId)
    }

    override fun onPullUpToRefresh(refreshView: PullToRefreshBase<RecyclerRefreshLayout.RefreshRecyclerView>) {
        whyAlbumViewModel.requestLoadMoreData(albumId)
    }

    override fun getScrollView() = binding.whyAlbumRefresh.refreshableView.recyclerView

    override suspend fun onPageNumberActionHandle(semantic: Semantic, originText: String): Boolean {
        val slotList = semantic.slots ?: return false
        val slot = slotList.firstOrNull() ?: return false
        if (!NumberKeys.isNumberOrMedia(slot.name)) {
            return false
        }

        val questionList = adapter.items.filterIsInstance<WhyAlbumQaItemModel>()
        val normValue = slot.value
        // The spoken number is 1-based and indexes only the questions, skipping WhyError rows. For
        // "3", readposition is 2 and the third question opens. Text that is not a number parses to
        // -1, giving -2, so getOrNull returns null and the TTS reply is spoken instead.
        val readposition = IntParser.parseIntOrDefault(normValue, -1) - 1
        val getItem = questionList.getOrNull(readposition)
        if (getItem != null) {
            navigateToContent(getItem)
        } else {
            FlowEventBus.emit(
                "tts",
                "抱歉，米卡没有找到第${slot.normValue}个"
            )
        }

        // Returns true whether or not an item was found, so the command counts as handled once the
        // slot is a number.
        return true
    }

    override suspend fun playContent(semantic: Semantic, originText: String): Boolean {
        return navigateToMatchedEntity(semantic)
    }

    override suspend fun openContent(semantic: Semantic, originText: String): Boolean {
        return navigateToMatchedEntity(semantic)
    }

    /**
     * Starts at the lower bound of the visible range and opens the first question whose
     * userReadStatus is not 1. If positions 4 and 5 are read and 6 is not, 6 opens. If every
     * question from 4 onward is read, 4 opens. When the position is outside the list, nothing
     * opens, but the method still returns true.
     */
    override suspend fun handleMediaPlay(semantic: Semantic, originText: String): Boolean {
        val modelArray = adapter.items.filterIsInstance<WhyAlbumQaItemModel>()
        val visiblePosition =
            RecyclerUtil.getVisibleRange(binding.whyAlbumRefresh.refreshableView.recyclerView).lower

        val listSize = modelArray.size
        if (visiblePosition >= 0 && visiblePosition < listSize) {
            var targetWhy: WhyAlbumQaItemModel = modelArray[visiblePosition]
            // 从第一个可见项起找到首个未读内容
            for (i in visiblePosition until listSize) {
                val data = modelArray[i]
                if (data.userReadStatus != 1) {
                    targetWhy = data
                    break
                }
            }
            navigateToContent(targetWhy)
        }


        return true
    }

    private fun bindHeadInfo(data: WhyAlbumModel) {
        // Nothing is bound without albumInfo, and the content layout then stays as it was.
        val album = data.albumInfo ?: return
        binding.whyAlbumContentLayout.show()
        binding.whyAlbumHeadInfoTitle.text = album.title
        binding.whyAlbumHeadInfoSummery.text = album.summary
        val targetSize = DimenUtils.dimenToPx(R.dimen.dp_88)
        ImageLoaderFacade.builderFor(binding.whyAlbumHeadInfoCover)
            .setUri(album.coverUrl)
            .setResizeDimensions(targetSize, targetSize)
            .load()

        // The background reuses the cover URL at the same 88dp size, with blur and rounded top
        // corners.
        ImageLoaderFacade.builderFor(binding.whyAlbumHeadInfoBg)
            .setUri(album.coverUrl)
            .setResizeDimensions(targetSize, targetSize)
            .setRadiusTopLeft(DimenUtils.dimenToPx(R.dimen.dp_24).toFloat())
            .setRadiusTopRight(DimenUtils.dimenToPx(R.dimen.dp_24).toFloat())
            .setBlurRadius(DimenUtils.dimenToPx(R.dimen.dp_50))
            .load()

    }

    private fun navigateToContent(content: WhyAlbumQaItemModel) {
        // The navigation call passes both the content id and the category id.
        AppNavigator.openWhyDetail(findNavController(), content.contentId, content.categoryId)
    }

    /**
     * Only a first slot named why_content_name is matched, through four passes in order: the
     * lowercased, stripped title equals the raw value; the title equals normValue exactly; the
     * stripped title contains a non-empty normValue; and the stripped title, with Chinese numerals
     * turned into digits, contains the raw value. The first pass with a hit wins, and within that
     * pass the first item wins.
     */
    private fun navigateToMatchedEntity(semantic: Semantic): Boolean {
        val items = adapter.items
        val slot = semantic.slots
        val searchValue = if (!slot.isNullOrEmpty() && items.isNotEmpty()) {
            val slotValue = slot.getOrNull(0)
            when (slotValue?.name) {
                "why_content_name" -> {
                    val filterWhy = items.filterIsInstance<WhyAlbumQaItemModel>()
                    val matchName = slotValue.value
                    val matchNormName = slotValue.normValue ?: ""
                    filterWhy.firstOrNull { it -> it.title?.lowercase()?.let { SkillDispatcher.stripRegex.replace(it, "") } == matchName }
                        ?: filterWhy.firstOrNull { it -> it.title == matchNormName }
                        ?: filterWhy.firstOrNull { it -> matchNormName.isNotEmpty() && it.title?.let { SkillDispatcher.stripRegex.replace(it, "") }?.contains(matchNormName) == true }
                        ?: filterWhy.firstOrNull { it -> it.title?.let { SkillDispatcher.stripRegex.replace(it, "") }?.let { title -> matchName != null && SkillDispatcher.chineseToDigits(title).contains(matchName) } == true }
                }

                else -> {
                    null
                }
            }
        } else {
            null
        }

        if (searchValue != null) {
            navigateToContent(searchValue)
            return true
        }

        return false
    }

    private suspend fun uploadSkillEntity() {
        // Keeps only question titles; if there are none, the method returns before any dispatch.
        // The dispatch then runs on Dispatchers.IO.
        val list = adapter.items.mapNotNull { (it as? WhyAlbumQaItemModel)?.title }.ifEmpty { return }
        withContext(Dispatchers.IO) {
            SkillDispatcher.dispatchResults(
                "LORRETIX.mk_pg_cmd_fuzzy",
                "why_content_res",
                "name",
                "short_name",
                list
            )
        }
    }


    /** 展示空白状态  */
    private fun showEmptyTip(tipMessage: String, isOnline: Boolean) {
        // The full tip replaces the content only when there are no rows. If rows are already
        // shown, the message appears as a toast and the list stays.
        if (adapter.items.isEmpty()) {
            binding.whyAlbumContentLayout.hide()
            binding.whyAlbumTipView.show()
            binding.whyAlbumTipView.setTipIcon(R.drawable.biz_tip_empty_error)
            binding.whyAlbumTipView.setTipMessage(tipMessage)
            if (isOnline) {
                binding.whyAlbumTipView.setButtonVisible(false)
            } else {
                binding.whyAlbumTipView.setButtonVisible(true)
                binding.whyAlbumTipView.setButtonText(R.string.biz_refresh)
            }


        } else {
            ToastUtils.show(AppContextUtil.getAppContext(), tipMessage)
        }
    }

    private fun onTipClick(v: View) {
        // Shows the loading state again and requests the first page; loadingFlow or
        // errorMessageFlow then replaces the loading state.
        binding.whyAlbumTipView.setLoadingData(true)
        whyAlbumViewModel.requestDetailData(albumId)
    }


    /**
     * A separate object held in a val, so onResume and onPause add and remove the same instance.
     * It forwards to this fragment's handleMediaPlay.
     */
    private val mediaIntentListener = object : AudioInfoSkill.MediaIntent.MediaPlayHandler {
        override suspend fun handleMediaPlay(semantic: Semantic, originText: String): Boolean {
            return this@WhyAlbumFragment.handleMediaPlay(semantic, originText)
        }
    }
}
