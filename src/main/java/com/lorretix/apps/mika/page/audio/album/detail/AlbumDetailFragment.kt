/*
 * Shows one album as a header, song rows and an end marker, and plays its songs through
 * FMAudioControl under the flag "audio_flag_fm_baby_music". Data comes from AlbumDetailViewModel
 * flows: a refresh signal clears the list, item batches append to it, and pull or last-item
 * callbacks request the next page. adapter.items is the shared state. Taps, the header's play-all
 * button and voice intents all read songs from it, and its titles are uploaded to SkillDispatcher
 * so spoken names can match. Listeners and collectors are tied to the view, so they are set up in
 * onViewCreated and the audio listener is removed in onDestroyView.
 */
package com.lorretix.apps.mika.page.audio.album.detail

import aiui.config.Semantic
import aiui.config.SkillIntent
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.album.AlbumDetailOverMode
import app.album.AlbumInfo
import app.album.MusicItem
import app.audio.player.AudioPlayUtils
import app.audio.player.AudioStateAdapter
import app.event.AppContextUtil
import app.event.LogUtil2
import app.navigation.AppNavigator
import app.text2.IntParser
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentAlbumDetailBinding
import com.lorretix.apps.mika.page.audio.album.detail.holder.AlbumDetailInfoHolder
import com.lorretix.apps.mika.page.audio.album.detail.holder.AlbumDetailItemHolder
import com.lorretix.apps.mika.page.audio.album.detail.holder.AlbumDetailOverHolder
import com.lorretix.apps.mika.page.audio.common.FMAudioControl
import com.lorretix.apps.mika.page.mika.skill.NamedSkill
import com.lorretix.apps.mika.page.mika.skill.NumberKeys
import com.lorretix.apps.mika.page.mika.skill.SkillDispatcher
import com.lorretix.apps.mika.page.mika.skill.impl.AudioInfoSkill
import com.lorretix.apps.mika.page.mika.skill.impl.PageCmdSkill
import com.lorretix.apps.mika.page.mika.skill.impl.PgCmdFuzzySkill
import com.lorretix.apps.mika.util.FlowEventBus
import com.lorretix.apps.mika.util.RecyclerUtil
import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.viewBinding
import com.lorretix.videoplayer.audio.BAFAudioPlayData
import com.drakeet.multitype.MultiTypeAdapter
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.lorretix.baf.ui.recyclerview.RecyclerRefreshLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect
import throttle.ThrottleUtil
import toast.ToastUtils
import java.util.Locale

/**
 * The extra interfaces are the pull-to-refresh callbacks and the voice-intent handlers. Each
 * handler works only on the songs currently in adapter.items, so before the first page arrives
 * they find nothing to play.
 */
class AlbumDetailFragment : MikaBaseFragment(R.layout.mk_fragment_album_detail),
    NamedSkill,
    PullToRefreshBase.OnRefreshListener2<RecyclerRefreshLayout.RefreshRecyclerView>,
    PullToRefreshBase.OnLastItemVisibleListener,
    PageCmdSkill.PageIntent.ScrollHandler,
    PgCmdFuzzySkill.PageIntent.NumberAction,
    PgCmdFuzzySkill.PageIntent.PlayContentAction,
    PgCmdFuzzySkill.PageIntent.OpenContentAction,
    AudioInfoSkill.MediaIntent.MediaPlayHandler {
    private val TAG = "AlbumDetailFragment"


    private val binding by viewBinding(MkFragmentAlbumDetailBinding::bind)

    private val viewModel: AlbumDetailViewModel by viewModels()

    /**
     * Read from arguments in onCreate and passed unchanged to every view model request; it stays
     * null if the "id" argument is absent.
     */
    private var albumId: String? = null
    /**
     * Set from arguments and consumed once: the first items emission starts play-all and clears
     * it, so later pages or refreshes do not restart playback.
     */
    private var autoPlay: Boolean = false

    /**
     * Backed by an ArrayList, which is why the collectors can cast items to MutableList. Three row
     * types are registered: an AlbumInfo header whose button plays everything, MusicItem rows that
     * play the tapped song, and an AlbumDetailOverMode end row.
     */
    private val adapter: MultiTypeAdapter by lazy(LazyThreadSafetyMode.NONE) {
        MultiTypeAdapter(ArrayList()).apply {
            register(AlbumInfo::class.java, AlbumDetailInfoHolder { playAllAudio() })
            register(MusicItem::class.java, AlbumDetailItemHolder { item ->
                playSelectedAudio(item)
            })
            register(AlbumDetailOverMode::class.java, AlbumDetailOverHolder())
        }
    }

    override fun getName() = "LORRETIX.pg_album_detail"
    /**
     * Pulling from the end asks for the next page; the result arrives through the items flow and
     * is appended.
     */
    override fun onPullUpToRefresh(refreshView: PullToRefreshBase<RecyclerRefreshLayout.RefreshRecyclerView>) {
        viewModel.requestLoadMoreData(albumId)
    }

    /**
     * Pulling down reloads the first page; the view model's refreshing emission clears the list
     * before the new items are added.
     */
    override fun onPullDownToRefresh(refreshView: PullToRefreshBase<RecyclerRefreshLayout.RefreshRecyclerView>) {
        viewModel.requestDetailData(albumId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        albumId = arguments?.getString("id")
        autoPlay = arguments?.getBoolean("auto_play") ?: false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with addListener in onViewCreated, because the listener refreshes this view's
        // adapter.
        AudioPlayUtils.removeListener(audioListener)
    }

    override fun onResume() {
        super.onResume()
        // Re-uploads song titles each time the page returns to the front; it does nothing while no
        // songs are loaded.
        lifecycleScope.launch { uploadSkillEntity() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
        initViewModel()
        AudioPlayUtils.addListener(audioListener, true)
        // Pushes the current player state to the new listener at once, so rows show the playing
        // song without waiting for the next change.
        AudioPlayUtils.dispatchCurrentState(audioListener)
    }

    /**
     * Skips the header and end rows and keeps display order, so play-list index 0 is the first
     * song shown.
     */
    private fun collectItemIds(): List<BAFAudioPlayData> =
        adapter.items.mapNotNull { (it as? MusicItem)?.playData }

    /**
     * With nothing loaded, the message goes on the full-page tip with a refresh button. Once rows
     * exist, a toast is used instead so the list stays visible.
     */
    private fun showError(message: String) {
        if (adapter.items.isEmpty()) {
            binding.albumDetailTipView.setTipIcon(R.drawable.biz_tip_empty_error)
            binding.albumDetailTipView.setTipMessage(message)
            binding.albumDetailTipView.setButtonVisible(true)
            binding.albumDetailTipView.setButtonText(R.string.biz_refresh)
        } else {
            ToastUtils.show(AppContextUtil.appContext, message)
        }
    }

    private fun setupViews(view: View) {
        binding.albumDetailRefresh.apply {
            // Initial mode only; later emissions from pullMode replace it, for example when no
            // more pages remain.
            setMode(PullToRefreshBase.Mode.PULL_FROM_END)
            removeLoadMoreView()
            setLastItemVisibleListener(this@AlbumDetailFragment, 1)
            setOnRefreshListener(this@AlbumDetailFragment)
            setLayoutManager(LinearLayoutManager(requireActivityOrThrow())) // one per view: the page's view is made again on return
            refreshableView.recyclerView.adapter = this@AlbumDetailFragment.adapter
            refreshableView.recyclerView.addItemDecoration(MyItemDecoration(requireActivityOrThrow()))
        }
        binding.albumDetailTipView.run {
            setBgColorRes(R.color.mk_color_00000000)
            setLoadingData(true)
            // The retry button shows loading again and re-requests the first page with the same
            // albumId.
            setClickListener {
                binding.albumDetailTipView.setLoadingData(true)
                viewModel.requestDetailData(albumId)
            }
        }
    }

    private fun initViewModel() {
        // Collected on the view's lifecycle: the view is made again on return (e.g. from login).
        val lifecycleScope = viewLifecycleOwner.lifecycleScope
        viewModel.run {
            lifecycleScope.launch {
                // The emitted value is ignored; any emission hides the tip view and ends a running
                // refresh animation.
                loading.collect {
                    binding.albumDetailTipView.hide()
                    binding.albumDetailRefresh.onRefreshComplete()
                }
            }
            lifecycleScope.launch {
                messages.collect { showError(it) }
            }
            lifecycleScope.launch {
                // This clear must precede the next items emission, because items only appends;
                // otherwise a reload would duplicate rows.
                refreshing.collect {
                    (adapter.items as MutableList<Any>).clear()
                    adapter.notifyDataSetChanged()
                }
            }
            lifecycleScope.launch {
                items.collect {
                    (adapter.items as MutableList<Any>).addAll(it)
                    adapter.notifyDataSetChanged()
                    // Runs after the first batch is in the adapter, so collectItemIds already sees
                    // those songs.
                    if (autoPlay) {
                        playAllAudio()
                        autoPlay = false
                    }
                    uploadSkillEntity()
                }
            }
            lifecycleScope.launch {
                pullMode.collect {
                    binding.albumDetailRefresh.setMode(it)
                }
            }
            // Called after every collector has been launched, so the collectors are listening
            // before the first result is emitted.
            requestDetailData(albumId)
        }
    }

    private val audioListener: AudioStateAdapter =
        object : AudioStateAdapter("audio_flag_fm_baby_music") {
            override fun onAllowedState(playKey: String?, state: Int) {
                // Any allowed state change redraws every row instead of locating the affected one.
                adapter.notifyDataSetChanged()
            }
        }

    /**
     * When the user is not logged in, login opens and nothing plays; otherwise the whole visible
     * list becomes the play list, starting at position 0.
     */
    private fun playAllAudio() {
        if (!AppContextUtil.isLoggedIn()) {
            AppNavigator.openLogin(findNavController())
            return
        }
        val itemIds = collectItemIds()
        FMAudioControl.setPlayList("audio_flag_fm_baby_music", itemIds)
        FMAudioControl.startAtPosition(requireActivityOrThrow(), 0)
    }

    private fun playAudio(data: BAFAudioPlayData) {
        if (!AppContextUtil.isLoggedIn()) {
            AppNavigator.openLogin(findNavController())
            return
        }
        // If the tapped song is current and buffering, the service is started with it. If it is
        // current and not downloaded, the list is reset and it starts again. If it is current and
        // downloaded, playback is left alone. A song that is not current always replaces the play
        // list and starts. In every case the detail page opens afterwards.
        if (FMAudioControl.isCurrentAudio("audio_flag_fm_baby_music", data)) {
            if (FMAudioControl.isAudioBuffering("audio_flag_fm_baby_music", data)) {
                FMAudioControl.startFmService(requireActivityOrThrow(), data)
            } else if (!FMAudioControl.isAudioDownloaded("audio_flag_fm_baby_music", data)) {
                FMAudioControl.setPlayList("audio_flag_fm_baby_music", collectItemIds())
                FMAudioControl.startWithData(requireActivityOrThrow(), data)
            }
        } else {
            FMAudioControl.setPlayList("audio_flag_fm_baby_music", collectItemIds())
            FMAudioControl.startWithData(requireActivityOrThrow(), data)
        }
        AppNavigator.openFMAudioDetail(findNavController(), data)
    }

    private fun playSelectedAudio(data: BAFAudioPlayData) {
        // Rapid repeat taps are dropped so one tap does not start playback or open the detail page
        // twice.
        if (ThrottleUtil.isRapidCall()) return
        playAudio(data)
    }

    private fun handleSongNameSkill(semantic: Semantic): Boolean {
        val items = adapter.items
        val slots = semantic.slots
        var targetItem: MusicItem? = null
        // Only the first slot is used, and only when it is named "song_name". Each step below
        // keeps list order, so the first matching song wins and later steps run only when earlier
        // ones find nothing.
        if (slots != null && items.isNotEmpty() && slots.size >= 1) {
            val edge = slots[0]
            if (edge.name == "song_name") {
                val from = edge.value
                // With no normValue, mk is empty, so the second step can match only a song whose
                // title is exactly empty, and the third step is skipped by its guard.
                val mk = edge.normValue ?: ""
                val songs = items.filterIsInstance<MusicItem>()
                // 先 exact（标题转小写并去掉符号后与 value 相等）
                targetItem = songs.firstOrNull {
                    from == it.title?.lowercase(Locale.ROOT)
                        ?.let { t -> t.replace(SkillDispatcher.stripRegex, "") }
                }
                    // 再 norm exact
                    ?: songs.firstOrNull { mk == it.title }
                            // 再 contains （去掉符号的 title 包含 normValue 即命中）
                    ?: songs.firstOrNull {
                        mk.isNotEmpty() && it.title?.let { t -> t.replace(SkillDispatcher.stripRegex, "") }?.contains(mk) == true
                    }
                            // 再 fuzzy contains（转换后的 title 包含 value 即命中）
                    ?: songs.firstOrNull {
                        val title = it.title?.let { t -> t.replace(SkillDispatcher.stripRegex, "") }
                        title != null && from != null && SkillDispatcher.chineseToDigits(title).contains(from)
                    }
            }
        }
        // When nothing matches, the not-found message is spoken only if the slot had a normValue.
        // The method still returns true, so the intent counts as handled either way.
        if (targetItem == null) {
            val normValue = slots?.firstOrNull()?.normValue
            // 没找到目标歌曲，语音播报提示
            if (!normValue.isNullOrEmpty()) {
                lifecycleScope.launch {
                    FlowEventBus.emit("tts", "抱歉，米卡没有找到$normValue")
                }
            }
        } else {
            playAudio(targetItem.playData)
        }

        return true
    }

    private fun handlePlayByPosition(semantic: Semantic) {
        val songs = adapter.items.filterIsInstance<MusicItem>()
        if (songs.isEmpty()) return

        val normSlots = semantic.slots?.map { it.normValue }

        if (normSlots.isNullOrEmpty()) return

        // A value that does not parse becomes -1; that value and 0 are rejected, because positions
        // are counted from 1.
        val num = IntParser.parseIntOrDefault(normSlots[0], -1)
        if (num < 1) return

        val rv = binding.albumDetailRefresh.refreshableView.recyclerView
        val firstVisibleItemPosition = RecyclerUtil.getVisibleRange(rv).lower
        // Adapter position 0 is the header. This flag cancels the -1 below when the header is
        // still on screen.
        val isOverItem = if (adapter.items[firstVisibleItemPosition] is AlbumInfo) 1 else 0
        LogUtil2.logDebug(
            TAG,
            "playByNumber position=${num} firstVisibleItemPosition=$firstVisibleItemPosition"
        )
        // The spoken number counts from the first visible row. For example, with the header
        // visible (lower 0), "2" gives 2-1+0+1-1 = 1, the second song. With rows scrolled so lower
        // is 3, "2" gives 2-1+3+0-1 = 3, which is songs[3] at adapter position 4, the second
        // visible row.
        val itemPosition = num - 1 + firstVisibleItemPosition + isOverItem - 1
        // A number past the loaded songs is answered by voice rather than played.
        if (itemPosition < songs.size) {
            playAudio(songs[itemPosition].playData)
        } else {
            lifecycleScope.launch {
                FlowEventBus.emit("tts", "抱歉，米卡没有找到第${normSlots[0]}个")
            }
        }
    }

    // 歌曲名，要上传技能实体给米卡
    private suspend fun uploadSkillEntity() {
        // Titles come from song rows only, in display order; a song without a title is left out.
        val realNames = adapter.items.mapNotNull { (it as? MusicItem)?.title }
        if (realNames.isEmpty()) return
        // The upload runs on the IO dispatcher, so onResume and the items collector do not block
        // the main thread.
        withContext(Dispatchers.IO) {
            SkillDispatcher.dispatchResults(
                "LORRETIX.mk_pg_cmd_fuzzy",
                "mk_song_name_res",
                "name",
                "short_name",
                realNames
            )
        }
    }

    override suspend fun handleMediaPlay(
    semantic: Semantic, value: String
    ): Boolean {
        val songs = adapter.items.filterIsInstance<MusicItem>()
        val rv = binding.albumDetailRefresh.refreshableView.recyclerView
        val visibleRange = RecyclerUtil.getVisibleRange(rv)
        // getOrNull keeps an empty or not-yet-laid-out list from throwing here; the indices check
        // below then plays nothing.
        val isOverItem = if (adapter.items.getOrNull(visibleRange.lower) is AlbumInfo) 1 else 0
        // Picks the first visible song. With the header at lower 0 this gives 0+1-1 = 0; with
        // lower 3 it gives 2, which is songs[2] at adapter position 3.
        val itemPosition = (visibleRange.lower) + isOverItem - 1
        if (itemPosition in songs.indices) {
            playAudio(songs[itemPosition].playData)
        }
        return true
    }

    override suspend fun handle(skillIntent: SkillIntent, semantic: Semantic): Boolean {
        // Only "play_all" is claimed; any other intent returns false so other handlers can take
        // it.
        return when (semantic.intent) {
            "play_all" -> {
                playAllAudio()
                true
            }

            else -> false
        }
    }

    override suspend fun onPageNumberActionHandle(
        semantic: Semantic,
        value: String
    ): Boolean {
        val slot = semantic.slots?.firstOrNull() ?: return false
        // Only a first slot whose name NumberKeys accepts is handled here; anything else returns
        // false.
        if (NumberKeys.isNumberOrMedia(slot.name ?: "")) {
            handlePlayByPosition(semantic)
            return true
        }
        return false
    }

    override suspend fun playContent(semantic: Semantic, value: String): Boolean {
        return handleSongNameSkill(semantic)
    }

    /**
     * Opening and playing a named song do the same thing: both play it and open the detail page.
     */
    override suspend fun openContent(semantic: Semantic, value: String): Boolean {
        return handleSongNameSkill(semantic)
    }

    /**
     * Adds bottom spacing under the last adapter row only, whether that row is the end marker or
     * the last song loaded so far.
     */
    inner class MyItemDecoration(context: Context) :
        RecyclerView.ItemDecoration() {
        private val m_bottomSpace =
            context.resources.getDimensionPixelSize(R.dimen.dp_40)

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val childAdapterPosition = parent.getChildAdapterPosition(view)
            // state.itemCount reflects the current layout pass, so after a page is appended the
            // spacing moves to the new last row.
            val isLastPosition = childAdapterPosition == state.itemCount - 1
            if (isLastPosition) {
                outRect.bottom = m_bottomSpace
            }
        }
    }

    override fun onLastItemVisible() {
        val cur = binding.albumDetailRefresh.state
        // Loads more only when the refresh view is idle, so reaching the end during a running load
        // does not send a second request.
        if (cur != PullToRefreshBase.State.RESET) {
            return
        }

        // Once pullMode switches the mode away from PULL_FROM_END, reaching the last row no longer
        // requests pages.
        if (binding.albumDetailRefresh.mode == PullToRefreshBase.Mode.PULL_FROM_END) {
            viewModel.requestLoadMoreData(albumId)
        }
    }

    /**
     * Voice scroll commands act on the inner RecyclerView, not on the pull-to-refresh wrapper.
     */
    override fun getScrollView(): View = binding.albumDetailRefresh.refreshableView.recyclerView

    override fun getOrientation(): Int = 1
}
