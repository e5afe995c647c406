/*
 * Shows a four-column grid of albums (FeedItem) that fills from AlbumListViewModel flows, with
 * pull-down refresh, paged loading and voice commands that open an album's detail page. The view
 * model's refresh flow clears the adapter list, and its list flow appends a page and then sends
 * every album title to SkillDispatcher, so spoken album names can be matched against what is on
 * screen. The voice handlers read the adapter's current items, and the number and play handlers
 * also read the grid's first visible position. initViews must run before initViewModel, because
 * the collectors write into the binding and the adapter, and the first page is requested only
 * after those collectors are launched.
 */
package com.lorretix.apps.mika.page.audio.album.list

import aiui.config.Semantic
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio.player.AudioPlayUtils
import app.audio.player.AudioStateAdapter
import app.collect.FeedItem
import app.event.AppContextUtil
import app.navigation.AppNavigator
import app.text2.IntParser
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentAlbumListBinding
import com.lorretix.apps.mika.page.audio.album.list.holder.AlbumListItemHolder
import com.lorretix.apps.mika.page.examine.GridVerticalDecoration
import com.lorretix.apps.mika.page.mika.skill.NumberKeys
import com.lorretix.apps.mika.page.mika.skill.SkillDispatcher
import com.lorretix.apps.mika.page.mika.skill.impl.AudioInfoSkill
import com.lorretix.apps.mika.page.mika.skill.impl.PageCmdSkill
import com.lorretix.apps.mika.page.mika.skill.impl.PgCmdFuzzySkill
import com.lorretix.apps.mika.util.FlowEventBus
import com.lorretix.apps.mika.util.RecyclerUtil
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerMoreLayout
import com.lorretix.baf.ui.recyclerview.RecyclerRefreshLayout
import com.lorretix.business.kotlin.extension.DimenUtils
import com.lorretix.business.kotlin.extension.viewBinding
import com.drakeet.multitype.MultiTypeAdapter
import com.handmark.pulltorefresh.library.PullToRefreshBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import toast.ToastUtils
import kotlin.LazyThreadSafetyMode
import kotlin.math.max

/**
 * Acts as the refresh listener, load-more listener and voice-skill handler for its own list, so
 * every callback works on the single adapter held here.
 */
class AlbumListFragment : MikaBaseFragment(R.layout.mk_fragment_album_list),
    PullToRefreshBase.OnRefreshListener2<RecyclerRefreshLayout.RefreshRecyclerView>,
    PullToRefreshBase.OnLastItemVisibleListener,
    PageCmdSkill.PageIntent.ScrollHandler,
    RecyclerRefreshLayout.OnLoadMoreListener,
    PgCmdFuzzySkill.PageIntent.NumberAction,
    PgCmdFuzzySkill.PageIntent.PlayContentAction,
    PgCmdFuzzySkill.PageIntent.OpenContentAction,
    AudioInfoSkill.MediaIntent.MediaPlayHandler {

    private val binding by viewBinding(MkFragmentAlbumListBinding::bind)
    /**
     * Scoped to this fragment, so the paging state outlives view recreation, while the collectors
     * are tied to the view lifecycle.
     */
    private val viewModel by viewModels<AlbumListViewModel>()
    /**
     * Built on first access without synchronization, which relies on every access coming from the
     * main thread.
     */
    private val adapter by lazy(mode = LazyThreadSafetyMode.NONE) { adapter() }
    /**
     * When audio state for this flag changes, every row is rebound with the "update_audio_state"
     * payload, letting the holder refresh its audio state instead of doing a full rebind.
     */
    private val audioFlagListener = object : AudioStateAdapter("audio_flag_fm_baby_music") {
        override fun onAllowedState(targetStateFlag: String, newState: Int) {
            adapter.notifyItemRangeChanged(0, adapter.items.size, "update_audio_state")
        }
    }

    /**
     * FeedItem is the only type registered, so any other object added to items would have no
     * binder.
     */
    private fun adapter(): MultiTypeAdapter {
        return MultiTypeAdapter(ArrayList()).also { adapter ->
            adapter.register(FeedItem::class.java, AlbumListItemHolder(::navigateToAlbum))
        }
    }

    /**
     * The nav controller is resolved from the clicked item view rather than from the fragment.
     */
    private fun navigateToAlbum(view: View, index: Int, item: FeedItem) {
        AppNavigator.openAlbumDetail(view.findNavController(), item.id)
    }

    override fun getOrientation(): Int {
        return RecyclerView.VERTICAL
    }

    override fun getScrollView(): View {
        return binding.albumListRefresh.refreshableView.recyclerView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        initViewModel()
        AudioPlayUtils.addListener(audioFlagListener, true)
        AudioPlayUtils.addListener(audioFlagListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with the registration in onViewCreated, so a destroyed view is no longer
        // notified.
        AudioPlayUtils.removeListener(audioFlagListener)
    }

    override fun onResume() {
        super.onResume()
        // Uploads the titles again on each resume, so returning to this page restores its album
        // names as voice entities.
        lifecycleScope.launch {
            uploadSkillEntity()
        }
    }

    private fun initViews(view: View) {
        binding.albumListRefresh.run {
            refreshableView.run {
                addItemDecoration(GridVerticalDecoration(DimenUtils.dimenToPx(R.dimen.dp_48)))
            }
            setOnRefreshListener(this@AlbumListFragment)
            setLayoutManager(createLayoutManager())
            refreshableView.run {
                // With clipToPadding off, items scroll through the horizontal padding instead of
                // being clipped at it.
                recyclerView.clipToPadding = false
                recyclerView.setPadding(
                    DimenUtils.dimenToPx(R.dimen.dp_100),
                    0,
                    DimenUtils.dimenToPx(R.dimen.dp_100),
                    0
                )
                recyclerView.adapter = this@AlbumListFragment.adapter
            }
            setLastItemVisibleListener(this@AlbumListFragment, 16)
            setOnLoadMoreListener(this@AlbumListFragment)
        }
        // Starts in the loading state, and a tap retries with a full reload from the first page.
        binding.albumListTipView.run {
            setBgColorRes(R.color.mk_color_00000000)
            setLoadingData(true)
            setClickListener { view ->
                binding.albumListTipView.setLoadingData(true)
                viewModel.requestPullDownData()
            }
        }
    }

    private fun createLayoutManager(): GridLayoutManager {
        // Four columns, which is the row width assumed by appendAlbums when it rebinds the
        // previous row.
        return GridLayoutManager(requireActivityOrThrow(), 4, RecyclerView.VERTICAL, false)
    }

    override fun onPullDownToRefresh(refreshView: PullToRefreshBase<RecyclerRefreshLayout.RefreshRecyclerView>) {
        viewModel.requestPullDownData()
    }

    override fun onPullUpToRefresh(refreshView: PullToRefreshBase<RecyclerRefreshLayout.RefreshRecyclerView>) {
        viewModel.requestLoadMoreData(true)
    }

    /**
     * Reaching the last items uses the same guard as an ordinary load-more.
     */
    override fun onLastItemVisible() {
        onLoadMore()
    }

    override fun onLoadMore() {
        val layout = binding.albumListRefresh.loadMoreLayout
        // Skips the request while one is still loading or after the end of the data was reached,
        // so a repeated scroll to the bottom cannot start duplicate page loads.
        if (layout.state != RecyclerMoreLayout.State.STATE_LOADING && layout.state != RecyclerMoreLayout.State.STATE_NO_DATA) {
            binding.albumListRefresh.showLoading()
            onPullUpToRefresh(binding.albumListRefresh)
        }
    }

    private fun initViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Each emission marks the end of a request, and hasMore chooses between the load-more
            // footer and the no-more-data footer.
            viewModel.loadingFlow.collect { hasMore ->
                binding.albumListTipView.hide()
                binding.albumListRefresh.onRefreshComplete()
                if (hasMore) {
                    binding.albumListRefresh.showLoadMoreDefault()
                } else {
                    binding.albumListRefresh.showNoMoreData()
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.messageFlow.collect { message ->
                showTip(message)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Empties the grid before a fresh first page arrives through listFlow.
            viewModel.refreshFlow.collect { any ->
                (adapter.items as MutableList<Any>).clear()
                adapter.notifyDataSetChanged()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.listFlow.collect {
                // Titles are uploaded after the append, so the voice entities include the new
                // page.
                appendAlbums(it)
                uploadSkillEntity()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.modeFlow.collect {
                binding.albumListRefresh.setModeWithStyle(it, RecyclerRefreshLayout.PullStyle.AUTO)
            }
        }
        viewModel.requestPullDownData()
    }

    private fun appendAlbums(albums: List<Any>) {
        // An empty list gets a full rebind; otherwise only the new range is inserted.
        if (adapter.items.isEmpty()) {
            (adapter.items as MutableList<Any>).addAll(albums)
            adapter.notifyDataSetChanged()
        } else {
            val prevItemCount = adapter.items.size
            (adapter.items as MutableList<Any>).addAll(albums)
            adapter.notifyItemRangeInserted(prevItemCount, albums.size)
            // Rebinds from the start of the previous last row. For example, with 10 items and 6
            // added, positions 10 to 15 are inserted and 6 positions starting at 6 are changed.
            adapter.notifyItemRangeChanged(max(0, prevItemCount - 4), albums.size)
        }
    }

    private fun showTip(message: String) {
        // With nothing on screen the error fills the page with a refresh button; with content
        // present a toast is used, so the loaded albums stay visible.
        if (adapter.items.isEmpty()) {
            binding.albumListTipView.setTipIcon(R.drawable.biz_tip_empty_error)
            binding.albumListTipView.setTipMessage(message)
            binding.albumListTipView.setButtonVisible(true)
            binding.albumListTipView.setButtonText(R.string.biz_refresh)
        } else {
            ToastUtils.show(AppContextUtil.appContext, message)
        }
    }

    override suspend fun onPageNumberActionHandle(intent: Semantic, msg: String): Boolean {
        val slot = intent.slots?.firstOrNull() ?: return false
        // Accepts only slots whose name NumberKeys classes as a media number or an album number.
        if (!NumberKeys.isAnyMediaNumber(slot.name ?: "") && !NumberKeys.isAlbumNumber(slot.name ?: "")) {
            return false
        }
        val albums = adapter.items.mapNotNull { it as? FeedItem }
        val recyclerView = binding.albumListRefresh.refreshableView.recyclerView
        val slots = intent.slots
        // The spoken number counts from the first visible album
        val item = if (!slots.isNullOrEmpty() && albums.isNotEmpty()) {
            // Converts the spoken 1-based number to 0-based, and an unparsable value becomes -2.
            // For example, with the first visible position at 8, saying "3" gives position 2 and
            // target 10, which must still be below albums.size.
            val position = IntParser.parseIntOrDefault(slots[0].value ?: "", -1) - 1
            if (position >= 0 && position < albums.size) {
                val target = position + RecyclerUtil.getVisibleRange(recyclerView).lower
                if (target < albums.size) albums[target] else null
            } else {
                null
            }
        } else {
            null
        }
        if (item != null) {
            // A slot that NumberKeys.isNumber matches only opens the album; the other accepted
            // slot names also start playback.
            val autoPlay = !NumberKeys.isNumber(slot.name ?: "")
            AppNavigator.openAlbumDetail(findNavController(), item.id, autoPlay)
            if (!autoPlay) {
                FlowEventBus.emit("tts", "已打开")
            }
        } else {
            // The not-found reply quotes the slot's normalized value.
            FlowEventBus.emit("tts", "抱歉，米卡没有找到第${slot.normValue}个")
        }
        // Returns true once the slot passes the name check, so the intent is consumed even when no
        // album was found.
        return true
    }

    override suspend fun playContent(intent: Semantic, msg: String): Boolean =
        skillPlayByName(intent, true)

    override suspend fun openContent(intent: Semantic, msg: String): Boolean {
        return skillPlayByName(intent, false)
    }

    /**
     * Not suspending, so the speech replies are launched in lifecycleScope rather than emitted
     * inline.
     */
    private fun skillPlayByName(intent: Semantic, autoPlay: Boolean): Boolean {
        val items = adapter.items
        val slots = intent.slots
        // Try exact normalized title, then raw title, then containment, then containment with numerals converted
        val album = if (!slots.isNullOrEmpty() && items.isNotEmpty() && slots[0].name == "album_name") {
            val value = slots[0].value
            val name = slots[0].normValue ?: ""
            items.filterIsInstance<FeedItem>().firstOrNull {
                // Compares the raw slot value with the title lowercased and stripped by
                // stripRegex.
                value == it.title?.lowercase()?.replace(SkillDispatcher.stripRegex, "")
            } ?: items.filterIsInstance<FeedItem>().firstOrNull {
                name == it.title
            } ?: items.filterIsInstance<FeedItem>().firstOrNull {
                // When normValue is null, name is empty and this containment step is skipped,
                // since every title would contain it.
                name.isNotEmpty() && it.title?.replace(SkillDispatcher.stripRegex, "")?.contains(name) == true
            } ?: items.filterIsInstance<FeedItem>().firstOrNull {
                val title = it.title?.replace(SkillDispatcher.stripRegex, "")
                // Last attempt: converts Chinese numerals in the stripped title to digits, then
                // checks whether it contains the raw value.
                title != null && value != null && SkillDispatcher.chineseToDigits(title).contains(value)
            }
        } else {
            null
        }
        if (album != null) {
            AppNavigator.openAlbumDetail(findNavController(), album.id, autoPlay)
            if (!autoPlay) {
                lifecycleScope.launch { FlowEventBus.emit("tts", "已打开") }
            }
        } else {
            // Speaks the not-found reply only when a normalized name exists; the method returns
            // true in every case.
            val name = intent.slots?.firstOrNull()?.normValue
            if (!name.isNullOrEmpty()) {
                lifecycleScope.launch { FlowEventBus.emit("tts", "抱歉，米卡没有找到$name") }
            }
        }
        return true
    }

    override suspend fun handleMediaPlay(intent: Semantic, msg: String): Boolean {
        val albums = adapter.items.mapNotNull { it as? FeedItem }
        val recyclerView = binding.albumListRefresh.refreshableView.recyclerView
        // Takes the first visible position and keeps it only if it indexes an album in the list.
        val item = RecyclerUtil.getVisibleRange(recyclerView).lower.takeIf { it in 0..<albums.size }
            ?.let { albums[it] }
        if (item != null) {
            AppNavigator.openAlbumDetail(findNavController(), item.id, true)
        }
        // Reports the intent as handled even when no album is visible.
        return true
    }

    /**
     * Publishes the titles of the listed albums as values of the album_name key, so fuzzy page
     * commands can match them.
     */
    private suspend fun uploadSkillEntity() {
        val entityNames = adapter.items.mapNotNull { (it as? FeedItem)?.title }
        // Nothing is sent while the list has no titles.
        if (entityNames.isEmpty()) {
            return
        }
        // The dispatch runs on the IO dispatcher, keeping it off the main thread.
        withContext(Dispatchers.IO) {
            SkillDispatcher.dispatchResults(
                sessionId = "LORRETIX.mk_pg_cmd_fuzzy",
                service = "mk_album_name_res",
                key = "album_name",
                keyPattern = "short_name",
                values = entityNames
            )
        }
    }
}
