/*
 * Shows a horizontal list of album collections next to a recommendation layout, and lets voice
 * intents act on both. Data is requested from CollectViewModel at start, on every login-state
 * emission and on a retry click. Each listFlow value is rendered after an idle wait, and each
 * messageFlow value swaps the content for an error tip. After each render and on each resume, the
 * album and recommendation titles are uploaded to SkillDispatcher so later voice intents can match
 * what is on screen. Name lookups for songs read listFlow's replay cache, while album lookups read
 * the adapter's data.
 */
package com.lorretix.apps.mika.page.audio.album.collection

import aiui.config.Semantic
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentCollectionBinding
import com.lorretix.apps.mika.databinding.MkWidgetCollectAlbumItemBinding
import com.lorretix.apps.mika.page.audio.album.collection.viewmodel.CollectViewModel
import com.lorretix.apps.mika.page.mika.skill.NumberKeys
import com.lorretix.apps.mika.page.mika.skill.SkillDispatcher
import com.lorretix.apps.mika.page.mika.skill.impl.AudioInfoSkill
import com.lorretix.apps.mika.page.mika.skill.impl.PageCmdSkill
import com.lorretix.apps.mika.page.mika.skill.impl.PgCmdFuzzySkill
import com.lorretix.apps.mika.user.UserViewModel
import com.lorretix.apps.mika.util.FlowEventBus
import com.lorretix.apps.mika.util.RecyclerUtil
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder
import com.lorretix.baf.ui.recyclerview.manager.LinearSafelyLayoutManager
import com.lorretix.business.kotlin.extension.DimenUtils
import com.lorretix.business.kotlin.extension.viewBinding
import app.navigation.AppNavigator
import app.recommend.bean.CollectionListBean
import app.recommend.bean.RecommendDataBean
import app.recommend.bean.RecommendListBean
import app.text2.IntParser
import app.util2.ThreadUtil
import imageloader.ImageLoaderFacade
import viewmodel.viewModelLazy
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

class CollectionListFragment : MikaBaseFragment(R.layout.mk_fragment_collection),
    PgCmdFuzzySkill.PageIntent.NumberAction,
    PgCmdFuzzySkill.PageIntent.OpenContentAction,
    PgCmdFuzzySkill.PageIntent.PlayContentAction,
    PageCmdSkill.PageIntent.ScrollHandler,
    AudioInfoSkill.MediaIntent.MediaPlayHandler {
    private val binding by viewBinding(MkFragmentCollectionBinding::bind)

    // 与应用同生命周期的 UserViewModel
    private val userViewModel: UserViewModel by viewModelLazy(
        UserViewModel::class,
        { (requireActivity().applicationContext as ViewModelStoreOwner).viewModelStore },
        { (requireActivity().applicationContext as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory }
    )
    /**
     * Scoped to this fragment, unlike userViewModel, so its list state does not outlive the
     * fragment's ViewModel store.
     */
    private val collectViewModel: CollectViewModel by viewModels()
    /**
     * NONE skips synchronization, so the adapter should first be touched from a single thread;
     * here that is initView on the main thread.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) { CollectionAdapter(requireActivityOrThrow()) }// 专辑列表

    // ---------- 生命周期 ----------
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    private fun initData() {

        // 监听登录触发获取数据,
        viewLifecycleOwner.lifecycleScope.launch {
            // Any login-state value refetches the list, whatever the value is; the direct call at
            // the end of initData is a separate request.
            userViewModel.loginStateFlow.collect {
                collectViewModel.getCollectList()
            }
        }
        // 监听数据错误，提示用户
        viewLifecycleOwner.lifecycleScope.launch {
            collectViewModel.messageFlow.collect { message ->
                showErrorTip(message)
            }
        }
        //监听列表数据
        viewLifecycleOwner.lifecycleScope.launch {
            collectViewModel.listFlow.collect {
                // The run block only scopes the call; the render is handed to
                // ThreadUtil.runWhenIdle with 200, so it happens after this collector returns
                // rather than inside it.
                lifecycleScope.run {
                    ThreadUtil.runWhenIdle(200) {
                        buildUIData(it)
                    }
                }
            }
        }

        // 获取数据
        collectViewModel.getCollectList()
    }


    private fun initView() {
        binding.collectHomeTipView.setBgColorRes(R.color.mk_color_00000000)
        binding.collectHomeTipView.setLoadingData(true) // 刷新list时,图标转动状态
        // Retry restarts the spinner before refetching; a later listFlow or messageFlow value
        // replaces it with content or an error tip.
        binding.collectHomeTipView.setClickListener { v ->
            binding.collectHomeTipView.setLoadingData(true)
            collectViewModel.getCollectList()
        }
        binding.collectHomeRecyclerView.addItemDecoration(
            SpacingDecoration(requireActivityOrThrow())
        )
        // Horizontal, not reversed: position 0 is at the left edge, which SpacingDecoration and
        // the number intent rely on.
        binding.collectHomeRecyclerView.layoutManager = LinearSafelyLayoutManager(
            requireActivityOrThrow(),
            LinearLayoutManager.HORIZONTAL,
            false
        )
        binding.collectHomeRecyclerView.adapter = adapter
        adapter.setOnItemClickListener(null) // installs the open-collection listener

    }

    fun getLayoutResId(): Int {
        return 0
    }

    override fun onResume() {
        super.onResume()
        // 数据上传
        lifecycleScope.launch {
            uploadSkillEntities()
        }
    }

    private inner class CollectionAdapter constructor(context: Context) :
        RecyclerBaseAdapter<CollectionViewHolder, CollectionListBean>(context) {

        override fun onCreateHolder(parent: ViewGroup, pos: Int): CollectionViewHolder {
            return CollectionViewHolder(inflate(R.layout.mk_widget_collect_album_item, parent, false))
        }

        /**
         * The passed listener is ignored. The adapter always installs its own handler, which opens
         * the tapped collection by its code, so initView can pass null.
         */
        override fun setOnItemClickListener(listener: RecyclerBaseAdapter.OnItemClickListener<CollectionListBean>?) {
            super.setOnItemClickListener { itemView, position, data ->
                AppNavigator.openCollectList(findNavController(), data.code)
            }
        }

        override fun onBindHolder(holder: CollectionViewHolder, pos: Int, item: CollectionListBean?) {
            bindAlbumItem(holder, pos, item)
        }

        protected fun bindAlbumItem(
            holder: CollectionViewHolder?,
            pos: Int,
            item: CollectionListBean?
        ) {
            // A null holder or item is passed through; bindAlbum then shows no title and loads a
            // null URI.
            holder?.bindAlbum(item)
        }

    }

    private inner class SpacingDecoration constructor(context: Context) :
        RecyclerView.ItemDecoration() {

        // 间隔
        private val spacing: Int =
            context.resources.getDimensionPixelSize(R.dimen.dp_20)

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Example with spacing from dp_20: position 0 gets a dp_30 left inset and a dp_20
            // right inset, and every later item gets only the dp_20 right inset. A view with no
            // adapter position (-1) also gets only the right inset.
            val pos = parent.getChildAdapterPosition(view)
            if (pos == 0) {
                outRect.left = DimenUtils.dimenToPx(R.dimen.dp_30)
            }
            outRect.right = spacing
        }
    }

    private inner class CollectionViewHolder constructor(view: View) :
        RecyclerBaseHolder<CollectionListBean>(view) {
        private val binding = MkWidgetCollectAlbumItemBinding.bind(view)

        override fun bindData(data: CollectionListBean?) {
            bindAlbum(data)
        }

        fun bindAlbum(item: CollectionListBean?) {
            // The cover is requested at a square dp_240 size in pixels, whatever the view's
            // measured size.
            val imageSize = DimenUtils.dimenToPx(R.dimen.dp_240)
            binding.collectHomeAlbumItemTv.text = item?.title
            ImageLoaderFacade.builderFor(binding.collectHomeAlbumItemSdv)
                .setUri(item?.coverUrl)
                .setResizeDimensions(imageSize, imageSize)
                .load()
        }
    }

    private fun buildUIData(data: RecommendDataBean?) {
        // 获取到数据,关闭弹框
        binding.collectHomeTipView.hide()
        binding.collectHomeEveryAskLayout.visibility = View.VISIBLE
        binding.collectHomeEveryAskLayout.setRecommendList(data?.recommendList)
        adapter.setData(data?.collectionList)
        // Full refresh, because setData replaces the whole list.
        adapter.notifyDataSetChanged()
        // The two uploads run in separate coroutines, so one does not wait for the other.
        lifecycleScope.launch {
            uploadSkillEntities()
        }
        lifecycleScope.launch {
            uploadRecommendSkillEntities()
        }
    }


    private fun showErrorTip(msg: String?) {
        binding.collectHomeEveryAskLayout.visibility = View.GONE
        binding.collectHomeTipView.setTipIcon(R.drawable.biz_tip_empty_error)
        binding.collectHomeTipView.setTipMessage(msg)
        binding.collectHomeTipView.showTip(true)
        // The button goes through the click listener set in initView, which refetches the list.
        binding.collectHomeTipView.setButtonText("刷新")
    }

    override suspend fun handleMediaPlay(intent: Semantic, packageName: String): Boolean {
        // Only the recommendation layout's play indicator is refreshed, and the intent always
        // counts as handled.
        binding.collectHomeEveryAskLayout.refreshPlayState()
        return true
    }

    override fun getScrollView(): View? = binding.collectHomeRecyclerView


    /**
     * 按序号打开当前可见区域起算的专辑
     */
    override suspend fun onPageNumberActionHandle(intent: Semantic, packageName: String): Boolean {
        // Only the first slot is used, and its name must be a number or media key; otherwise the
        // intent is left to other handlers.
        val slot = intent.slots?.firstOrNull() ?: return false
        if (!NumberKeys.isNumberOrMedia(slot.name ?: "")) return false
        val data = adapter.data.toList()
        val rv = binding.collectHomeRecyclerView
        val slots = intent.slots
        var target: CollectionListBean? = null
        if (!slots.isNullOrEmpty() && data.isNotEmpty()) {
            val list = data.filterIsInstance<CollectionListBean>()
            // The spoken number is 1-based and relative to the first visible item. Example: the
            // value "3" with the visible range starting at 5 gives index 2 and position 7, which
            // opens list[7] only if the list has more than 7 items. An unparsable value gives -1 -
            // 1 = -2 and is rejected.
            val index = IntParser.parseIntOrDefault(slots[0].value ?: "", -1) - 1
            if (index >= 0 && index < list.size) {
                val position = index + RecyclerUtil.getVisibleRange(rv).lower
                if (position < list.size) {
                    target = list[position]
                }
            }
        }
        if (target != null) {
            AppNavigator.openCollectList(findNavController(), target.code)
        } else {
            FlowEventBus.emit("tts", "抱歉，米卡没有找到第${slot.normValue}个")
        }
        return true
    }


    override suspend fun playContent(intent: Semantic, packageName: String): Boolean {
        return handleSkillIntent(intent)
    }

    override suspend fun openContent(intent: Semantic, packageName: String): Boolean {
        return handleSkillIntent(intent)
    }

    /**
     * 按名称匹配推荐歌曲或专辑
     */
    private fun handleSkillIntent(intent: Semantic): Boolean {
        // The song path works only if listFlow keeps a replayed value; with none, recommendations
        // count as empty and this branch is skipped.
        val recommendDataBean =
            collectViewModel.listFlow.replayCache.firstOrNull()
        val recommendItems = recommendDataBean?.recommendList
        val songSlots = intent.slots
        // The first slot's name picks the branch: "song_name" searches recommendations and
        // "album_collection_name" searches albums. Any other name falls through to the apology.
        if (!songSlots.isNullOrEmpty() && !recommendItems.isNullOrEmpty() && songSlots[0].name == "song_name") {
            val song = recommendItems.filterIsInstance<RecommendListBean>()
                .findTitleMatch({ it.title }, songSlots[0].value, songSlots[0].normValue ?: "")
            if (song != null) {
                binding.collectHomeEveryAskLayout.playRecommend(song)
                return true
            }
        }
        // 专辑
        val items = adapter.data
        val albumSlots = intent.slots
        if (!albumSlots.isNullOrEmpty() && !items.isNullOrEmpty() && albumSlots[0].name == "album_collection_name") {
            val album = items.filterIsInstance<CollectionListBean>()
                .findTitleMatch({ it.title }, albumSlots[0].value, albumSlots[0].normValue ?: "")
            if (album != null) {
                AppNavigator.openCollectList(findNavController(), album.code)
                lifecycleScope.launch {
                    FlowEventBus.emit("tts", "已打开")
                }
                return true
            }
        }
        // A slot with an empty or missing normValue produces no speech. The method returns true
        // whether or not anything matched.
        intent.slots?.firstOrNull()?.normValue?.takeIf { it.isNotEmpty() }?.let {
            lifecycleScope.launch {
                FlowEventBus.emit("tts", "抱歉，米卡没有找到$it")
            }
        }
        return true
    }

    /** 上传当前专辑列表实体到技能调度 */
    private suspend fun uploadSkillEntities() {
        // ifEmpty returns from the whole function, so nothing is dispatched when no item has a
        // title.
        val names = adapter.data
            .mapNotNull { item -> item.title }.ifEmpty { return }
        // The dispatch runs on the IO dispatcher, while reading the adapter data above stays on
        // the caller's thread.
        withContext(Dispatchers.IO) {
            SkillDispatcher.dispatchResults(
                sessionId = "LORRETIX.mk_pg_cmd_fuzzy",
                service = "mk_alb_col_name_res",
                key = "name",
                keyPattern = "short_name",
                values = names
            )
        }
    }

    /** 上传推荐卡片实体到技能调度，供语义匹配使用 */
    private suspend fun uploadRecommendSkillEntities() {
        // Like handleSkillIntent, this depends on listFlow's replay cache holding the latest
        // value.
        val names = collectViewModel.listFlow.replayCache.firstOrNull()
            ?.recommendList?.map { it.title }
        if (names.isNullOrEmpty()) return
        withContext(Dispatchers.IO) {
            SkillDispatcher.dispatchResults(
                sessionId = "LORRETIX.mk_pg_cmd_fuzzy",
                service = "mk_song_name_res",
                key = "name",
                keyPattern = "short_name",
                values = names
            )
        }
    }

    /**
     * 列表搜索
     * 按标题依次尝试四种匹配规则，返回第一个命中项
     */
    private fun <T> List<T>.findTitleMatch(
        titleOf: (T) -> String?,
        value: String?,
        normValue: String
    ): T? {
        fun String?.strip(): String? = this?.replace(
            SkillDispatcher.stripRegex,
            ""
        )
        // Rules, in order: the value equals the lower-cased title with stripRegex matches removed;
        // normValue equals the raw title; the stripped title contains a non-empty normValue; the
        // stripped title, after chineseToDigits, contains the value. The first item that passes
        // the earliest rule is returned, otherwise null.
        return firstOrNull { value == titleOf(it)?.lowercase(Locale.ROOT).strip() }
            ?: firstOrNull { normValue == titleOf(it) }
            ?: firstOrNull { normValue.isNotEmpty() && titleOf(it).strip()?.contains(normValue) == true }
            ?: firstOrNull {
                val t = titleOf(it).strip() ?: return@firstOrNull false
                value != null && SkillDispatcher.chineseToDigits(t).contains(value)
            }
    }

}
