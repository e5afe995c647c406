/*
 * Shows one collection as a header (title, summary, cover and a blurred background) above a
 * two-column grid of its albums, and lets voice commands open or play those albums. Arguments give
 * the album id in onCreate. The view is set up first, then initData subscribes to
 * CollectListViewModel's flows and asks for the first page. Each batch is appended to the shared
 * MultiTypeAdapter list, and the album titles are then sent to SkillDispatcher so that spoken
 * names can be matched later. The name, number and media-play handlers all read that same adapter
 * list and navigate with AppNavigator.openAlbumDetail. The media handler is registered only
 * between onResume and onPause.
 */
package com.lorretix.apps.mika.page.audio.album.list

import android.graphics.Outline
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentCollectListBinding
import com.lorretix.apps.mika.page.audio.album.list.holder.CollectListEmptyHolder
import com.lorretix.apps.mika.page.audio.album.list.holder.CollectListItemHolder
import com.lorretix.apps.mika.page.examine.GridVerticalDecoration
import com.lorretix.apps.mika.page.mika.skill.SkillDispatcher
import com.lorretix.apps.mika.page.mika.skill.NumberKeys
import com.lorretix.apps.mika.page.mika.skill.impl.AudioInfoSkill
import com.lorretix.apps.mika.page.mika.skill.impl.PageCmdSkill
import com.lorretix.apps.mika.page.mika.skill.impl.PgCmdFuzzySkill
import com.lorretix.apps.mika.util.FlowEventBus
import com.lorretix.apps.mika.util.RecyclerUtil
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerMoreLayout
import com.lorretix.baf.ui.recyclerview.RecyclerRefreshLayout
import com.lorretix.baf.ui.recyclerview.manager.GridSafelyLayoutManager
import com.lorretix.business.kotlin.extension.DimenUtils
import com.lorretix.business.kotlin.extension.hide
import com.lorretix.business.kotlin.extension.viewBinding
import com.lorretix.business.kotlin.extension.show
import com.drakeet.multitype.MultiTypeAdapter
import com.handmark.pulltorefresh.library.PullToRefreshBase
import app.navigation.AppNavigator
import app.recommend.bean.CollectionListBean
import app.util2.ThreadUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.collect.CollectListData
import app.collect.CollectListError
import app.text2.IntParser
import aiui.config.Semantic
import toast.ToastUtils
import app.event.AppContextUtil
import imageloader.ImageLoaderFacade

class CollectListDetailFragment: MikaBaseFragment(R.layout.mk_fragment_collect_list),
    PullToRefreshBase.OnRefreshListener2<RecyclerRefreshLayout.RefreshRecyclerView>,
    RecyclerRefreshLayout.OnLoadMoreListener,
    PullToRefreshBase.OnLastItemVisibleListener,
    PgCmdFuzzySkill.PageIntent.PlayContentAction,
    PgCmdFuzzySkill.PageIntent.OpenContentAction,
    PgCmdFuzzySkill.PageIntent.NumberAction,
    AudioInfoSkill.MediaIntent.MediaPlayHandler,
    PageCmdSkill.PageIntent.ScrollHandler
{
    // Read from the "id" argument in onCreate and passed to every view-model request; it stays ""
    // when no arguments are set.
    private var albumId = ""

    private val binding: MkFragmentCollectListBinding by viewBinding(MkFragmentCollectListBinding::bind)
    private val viewModel: CollectListViewModel by viewModels()

    fun getPageType() = 1

    // Created on first access and kept in a fragment field, so it can outlive the view. Its items
    // start as an ArrayList, which is why later code can cast them to MutableList and change them
    // in place.
    private val adapter by lazy(LazyThreadSafetyMode.NONE) { createAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            albumId = it.getString("id").orEmpty()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run before initData, because initData's collectors and the first request
        // expect the tip view, the layout manager and the adapter to be in place.
        initView()
        initData()
    }

    override fun onResume() {
        super.onResume()
        // Sends the titles again each time the page comes back to the foreground; this does
        // nothing until album items have loaded.
        lifecycleScope.launch {
            uploadSkillEntity()
        }
        // Registered only while resumed and removed in onPause, so the shared media intent reaches
        // this page only while it is in front.
        AudioInfoSkill.MediaIntent.addInterfaceAction(mediaIntent)
    }

    override fun onPause() {
        super.onPause()
        AudioInfoSkill.MediaIntent.removeInterfaceAction(mediaIntent)
    }

    private fun initView() = binding.run {
        // The layout starts with only pull-from-end (load more) enabled; modeFlow may change the
        // mode later.
        collectAlbumRefresh.mode = PullToRefreshBase.Mode.PULL_FROM_END
        // Reaching the last items calls onLastItemVisible, which goes through the guarded
        // onLoadMore path.
        collectAlbumRefresh.setLastItemVisibleListener(this@CollectListDetailFragment, 6)
        collectAlbumRefresh.setOnRefreshListener(this@CollectListDetailFragment)
        collectAlbumRefresh.setOnLoadMoreListener(this@CollectListDetailFragment)
        collectAlbumRefresh.setLayoutManager(GridSafelyLayoutManager(requireActivityOrThrow(), 2, RecyclerView.VERTICAL, false).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // An error row takes both spans, so it fills a full row; album rows take one
                    // span, giving two per row. For example, items [A, B, C] lay out as A|B and
                    // then C alone.
                    return if (adapter.items[position] is CollectListError) {
                        2
                    } else {
                        1
                    }
                }
            }
        })
        collectAlbumRefresh.refreshableView.recyclerView.addItemDecoration(
            GridVerticalDecoration(DimenUtils.dimenToPx(R.dimen.dp_16))
        )
        // Together with clipToPadding and clipChildren turned off below, this 20dp padding leaves
        // a margin around the grid that items still scroll through instead of being cut off at it.
        collectAlbumRefresh.refreshableView.recyclerView.setPadding(
            DimenUtils.dimenToPx(R.dimen.dp_20),
            DimenUtils.dimenToPx(R.dimen.dp_20),
            DimenUtils.dimenToPx(R.dimen.dp_20),
            DimenUtils.dimenToPx(R.dimen.dp_20)
        )
        collectAlbumRefresh.refreshableView.recyclerView.clipToPadding = false
        collectAlbumRefresh.refreshableView.recyclerView.clipChildren = false

        collectAlbumRefresh.refreshableView.recyclerView.adapter = adapter
        // addRoundRect takes radii in pairs for top-left, top-right, bottom-right and bottom-left.
        // Only the first two pairs are non-zero, so the top corners are rounded and the bottom
        // corners stay square. clipToOutline then clips the content to this shape.
        collectAlbumRefresh.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                val radius = resources.getDimension(R.dimen.dp_20)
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
        collectAlbumRefresh.clipToOutline = true
        collectAlbumTipView.setBgColorRes(R.color.mk_color_00000000)
        collectAlbumTipView.setLoadingData(true)
        // A tap on the tip view is a retry: it shows the loading state again and asks for the
        // first page again.
        collectAlbumTipView.setClickListener {
            collectAlbumTipView.setLoadingData(true)
            viewModel.requestDetailData(albumId)
        }

    }

    // Only album items and CollectListError have holders registered; these are the only item
    // classes the rest of the fragment expects in the list.
    private fun createAdapter() = MultiTypeAdapter(ArrayList()).apply {
        register(CollectListData.AlbumListItemModel::class.java, CollectListItemHolder())
        register(CollectListError::class.java, CollectListEmptyHolder())
    }

    private fun initData() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.loadingFlow.collect {
                // For each loading result, the refresh gesture is ended and the footer is chosen:
                // true shows the normal load-more footer, false shows the no-more-data footer.
                binding.collectAlbumRefresh.onRefreshComplete()
                if (it) {
                    binding.collectAlbumRefresh.showLoadMoreDefault()
                } else {
                    binding.collectAlbumRefresh.showNoMoreData()
                }
                binding.collectAlbumTipView.setLoadingData(false)
                // The tip is swapped for the content only when items already exist; showHeadInfo
                // can also reveal the content on its own.
                if (adapter.items.isNotEmpty()) {
                    binding.collectAlbumTipView.hide()
                    binding.collectAlbumContentLayout.show()
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.errorFlow.collect {
                // Passing false means that when the list is empty the tip shows a refresh button
                // instead of hiding it; when the list is not empty a toast is shown.
                showTip(it, false)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.firstPageLoadingFlow.collect {
                (adapter.items as MutableList<Any>).clear()
                adapter.notifyDataSetChanged()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.listFlow.collect { list ->
                // 延迟 200ms 再追加数据
                ThreadUtil.postDelayedToMain(200L, Runnable {
                    (adapter.items as MutableList<Any>).addAll(list)
                    // After the delayed append, a leading error row means the list holds no
                    // albums, so the footer is set to no more data. The titles are then sent
                    // again, because the set of names that can be matched has changed.
                    adapter.notifyDataSetChanged()
                    if (adapter.items.firstOrNull() is CollectListError) {
                        binding.collectAlbumRefresh.showNoMoreData()
                    }
                    lifecycleScope.launch {
                        uploadSkillEntity()
                    }
                })
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.modeFlow.collect {
                // Applies whatever pull mode the view model decides on, using the AUTO pull style.
                binding.collectAlbumRefresh.setModeWithStyle(it, RecyclerRefreshLayout.PullStyle.AUTO)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.collectInfoFlow.collect {
                showHeadInfo(it)
            }
        }
        // Requested only after every collector has been launched, so that the results of this
        // first load have receivers.
        viewModel.requestDetailData(albumId)
    }

    private fun showHeadInfo(info: CollectionListBean) {
        binding.collectAlbumContentLayout.show()
        binding.collectAlbumHeadInfoTitle.text = info.title
        binding.collectAlbumHeadInfoSummery.text = info.summary
        // Both images load the same cover at 88dp square. The background copy is also blurred with
        // a 24dp radius and rounded with a 50dp radius.
        val coverSize = DimenUtils.dimenToPx(R.dimen.dp_88)
        ImageLoaderFacade.builderFor(
            binding.collectAlbumHeadInfoCover,
        )
            .setUri(info.coverUrl).setResizeDimensions(coverSize, coverSize).load()

        ImageLoaderFacade.builderFor(
            binding.collectAlbumHeadInfoBg,
        )
            .setUri(info.coverUrl).setResizeDimensions(coverSize, coverSize).setBlurRadius(
                DimenUtils.dimenToPx(R.dimen.dp_24)
            ).setRoundingRadius(
                DimenUtils.dimenToPx(R.dimen.dp_50).toFloat()
            ).load()

    }


    // With an empty list, the full-page error tip replaces the content, and isNeedToast decides
    // whether a refresh button is offered. With items already shown, the list is kept and only a
    // toast reports the error.
    private fun showTip(errorMessage: String, isNeedToast: Boolean) {
        if (adapter.items.isEmpty()) {
            binding.collectAlbumContentLayout.hide()
            binding.collectAlbumTipView.show()
            binding.collectAlbumTipView.setTipIcon(R.drawable.biz_tip_empty_error)
            binding.collectAlbumTipView.setTipMessage(errorMessage)

            if (isNeedToast) {
                binding.collectAlbumTipView.setButtonVisible(false)
            } else {
                binding.collectAlbumTipView.setButtonVisible(true)
                binding.collectAlbumTipView.setButtonText(R.string.biz_refresh)
            }
        } else {
            ToastUtils.show(AppContextUtil.getAppContext(), errorMessage)
        }
    }

    private suspend fun uploadSkillEntity() {
        // Error rows and albums with a null title are skipped. If no titles remain, nothing is
        // sent; otherwise they are dispatched under fixed keys on the IO dispatcher.
        val titleList = adapter.items.mapNotNull {
            (it as? CollectListData.AlbumListItemModel)?.title
        }
        if (titleList.isEmpty()) {
            return
        }
        withContext(Dispatchers.IO) {
            SkillDispatcher.dispatchResults(
                "LORRETIX.mk_pg_cmd_fuzzy",
                "mk_album_name_res",
                "name",
                "short_name",
                titleList
            )
        }
    }

    // The scroll handler scrolls the inner RecyclerView, not the refresh wrapper around it.
    override fun getScrollView(): View {
        return binding.collectAlbumRefresh.refreshableView.recyclerView
    }


    override suspend fun openContent(intent: Semantic, text: String): Boolean {
        return skillPlayByName(intent, false)
    }

    override suspend fun playContent(intent: Semantic, text: String): Boolean {
        return skillPlayByName(intent, true)
    }

    // isJust is true for play and false for open. Only the first slot is read, and it must be
    // named "album_name". Four passes run in order, and the first album in list order that matches
    // wins. The passes are: the normalized value against the lowercased, stripped title; the raw
    // value against the exact title; the stripped title containing a non-empty raw value; and the
    // stripped title, with Chinese numerals turned into digits, containing the normalized value.
    private fun skillPlayByName(intent: Semantic, isJust: Boolean) : Boolean {
        val items = adapter.items.filterIsInstance<CollectListData.AlbumListItemModel>()
        var audioDetailItem: CollectListData.AlbumListItemModel? = null
        val list = intent.slots
        if (list.isNullOrEmpty() == false && items.isEmpty().not()) {
            val skillParam = list.first()
            if (skillParam.name == "album_name") {
                val albumNameCn = skillParam.normValue
                // 先按去掉符号的小写名称完全匹配，再按原名称、包含关系依次匹配
                audioDetailItem = items.firstOrNull {
                    albumNameCn == it.title?.lowercase()?.let { s -> s.replace(SkillDispatcher.stripRegex, "") }
                }
                if (audioDetailItem == null) {
                    val albumNameCur = skillParam.value.orEmpty()
                    audioDetailItem = items.firstOrNull {
                        albumNameCur == it.title
                    }

                    if (audioDetailItem == null) {
                        audioDetailItem = items.firstOrNull {
                            val name = it.title?.let { s -> s.replace(SkillDispatcher.stripRegex, "") }
                            name != null && albumNameCur.isNotEmpty() && name.contains(albumNameCur)
                        }
                    }

                    if (audioDetailItem == null) {
                        audioDetailItem = items.firstOrNull {
                            val name = it.title?.let { s -> s.replace(SkillDispatcher.stripRegex, "") }
                            name != null && albumNameCn != null && SkillDispatcher.chineseToDigits(name).contains(albumNameCn)
                        }
                    }
                }
            }
        }
        // The method returns true even when nothing matched, so the intent counts as handled. A
        // not-found message is spoken only when the slot has a non-empty value. Opening without
        // playing also speaks a confirmation.
        if (audioDetailItem != null) {
            AppNavigator.openAlbumDetail(findNavController(), audioDetailItem.albumId, isJust)
            if (isJust.not()) {
                lifecycleScope.launch {
                    FlowEventBus.emit("tts", "已打开")
                }
            }
        } else {
            val slotValue = intent.slots?.firstOrNull()?.value
            if (slotValue.isNullOrEmpty().not()) {
                lifecycleScope.launch {
                    FlowEventBus.emit("tts", "抱歉，米卡没有找到$slotValue")
                }
            }
        }
        return true
    }

    // Returns false when there is no slot or its name is neither a media nor an album number key,
    // which leaves the intent to other handlers; every other case returns true.
    override suspend fun onPageNumberActionHandle(intent: Semantic, text: String): Boolean {
        val skillParam = intent.slots?.firstOrNull() ?: return false
        if (!NumberKeys.isAnyMediaNumber(skillParam.name ?: "") && !NumberKeys.isAlbumNumber(skillParam.name ?: "")) {
            return false
        }
        val items = adapter.items
        var currentStoryItem = intent.slots
        if (currentStoryItem.isNullOrEmpty() || items.isEmpty()) {
            currentStoryItem = null
        }
        var audioDetailItem: CollectListData.AlbumListItemModel? = null
        if (currentStoryItem.isNullOrEmpty() == false) {
            val audioDetailList = items.filterIsInstance<CollectListData.AlbumListItemModel>()
            // The spoken number counts from 1 and counts only album rows. For example, "3" selects
            // audioDetailList[2] when at least three albums exist. A value that does not parse
            // gives -1 and falls through to the not-found message.
            val index = IntParser.parseIntOrDefault(currentStoryItem[0].normValue ?: "", -1)
            if (index > 0 && index - 1 < audioDetailList.size) {
                // 使用序号匹配
                audioDetailItem = audioDetailList[index - 1]
            }

        }
        if (audioDetailItem!= null) {
            // A slot name that is not a plain number key means play; a plain number only opens the
            // album and then speaks a confirmation.
            val isJust = !NumberKeys.isNumber(skillParam.name ?: "")
            AppNavigator.openAlbumDetail(findNavController(), audioDetailItem.albumId, isJust)
            if (isJust.not()) {
                FlowEventBus.emit("tts", "已打开")
            }
        } else {
            FlowEventBus.emit("tts", "抱歉，米卡没有找到第${skillParam.value}个")
        }
        return true
    }

    override suspend fun handleMediaPlay(intent: Semantic, text: String): Boolean {
        // Plays the first visible album. The visible position is an adapter position used directly
        // as an index into the album-only list, and the range check skips the case where nothing
        // is visible.
        val albumList = adapter.items.filterIsInstance<CollectListData.AlbumListItemModel>()
        // 第一个可见位置
        val currentIndex = RecyclerUtil.getVisibleRange(binding.collectAlbumRefresh.refreshableView.recyclerView).lower
        if (currentIndex >= 0 && currentIndex < albumList.size) {
            val lastAlbum = albumList[currentIndex]
            AppNavigator.openAlbumDetail(findNavController(), lastAlbum.albumId, true)
        }
        return true
    }

    // Pulling down reloads page one, which in turn triggers the clear in firstPageLoadingFlow.
    override fun onPullDownToRefresh(refreshView: PullToRefreshBase<RecyclerRefreshLayout.RefreshRecyclerView>) {
        //下拉刷新
        viewModel.requestDetailData(albumId)
    }

    override fun onPullUpToRefresh(refreshView: PullToRefreshBase<RecyclerRefreshLayout.RefreshRecyclerView>) {
        // 上拉加载
        viewModel.requestLoadMoreData(albumId)
    }


    override fun onLastItemVisible() {
        onLoadMore()
    }

    // Skipped while a page is already loading or when no more data exists, so repeated last-item
    // callbacks do not start duplicate requests. Otherwise the loading footer is shown before the
    // request is made.
    override fun onLoadMore() {
        val refreshableView = binding.collectAlbumRefresh.loadMoreLayout
        if (refreshableView.state != RecyclerMoreLayout.State.STATE_LOADING && refreshableView.state != RecyclerMoreLayout.State.STATE_NO_DATA) {
            binding.collectAlbumRefresh.showLoading()
            onPullUpToRefresh(binding.collectAlbumRefresh)
        }
    }

    // A separate handler object, so the same instance can be added in onResume and removed in
    // onPause. It passes each call on to the fragment's own handleMediaPlay.
    private val mediaIntent = object : AudioInfoSkill.MediaIntent.MediaPlayHandler {
        override suspend fun handleMediaPlay(intent: Semantic, text: String): Boolean {
            return this@CollectListDetailFragment.handleMediaPlay(intent, text)
        }
    }
}
