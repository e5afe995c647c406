/*
 * Shows a home page with a header panel and a horizontal list of album cards, and lets voice
 * skills act on it. Calls to WhyHomeViewModel.getData() load the page; its data flow feeds
 * buildUIData, which fills the adapter and uploads album titles to SkillDispatcher, and its error
 * flow feeds showError. Voice intents either click header views, pick a card by its spoken
 * ordinal, or pick a card by its spoken name. All of these read the adapter's current list, so
 * they only find albums after the first successful load.
 */
package com.lorretix.apps.mika.page.why

import aiui.config.Semantic
import aiui.config.SkillIntent
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.navigation.AppNavigator
import app.text2.IntParser
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentWhyHomeBinding
import com.lorretix.apps.mika.databinding.MkWidgetWhyHomeAlbumItemBinding
import com.lorretix.apps.mika.page.mika.skill.NamedSkill
import com.lorretix.apps.mika.page.mika.skill.NumberKeys
import com.lorretix.apps.mika.page.mika.skill.SkillDispatcher
import com.lorretix.apps.mika.page.mika.skill.impl.PageCmdSkill
import com.lorretix.apps.mika.page.mika.skill.impl.PgCmdFuzzySkill
import com.lorretix.apps.mika.page.why.viewmodel.WhyEventViewModel
import com.lorretix.apps.mika.page.why.viewmodel.WhyHomeViewModel
import com.lorretix.apps.mika.user.UserViewModel
import com.lorretix.apps.mika.util.FlowEventBus
import com.lorretix.apps.mika.util.RecyclerUtil
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder
import com.lorretix.baf.ui.recyclerview.manager.LinearSafelyLayoutManager
import com.lorretix.business.kotlin.extension.DimenUtils
import com.lorretix.business.kotlin.extension.viewBinding
import imageloader.ImageLoaderFacade
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.viewmodel.ViewModelHelper
import why.model.WhyHomeAlbumItemModel
import why.model.WhyHomeModel
import java.util.Locale
import kotlin.LazyThreadSafetyMode

class WhyHomeFragment : MikaBaseFragment(R.layout.mk_fragment_why_home), NamedSkill, PgCmdFuzzySkill.PageIntent.NumberAction,
    PgCmdFuzzySkill.PageIntent.OpenContentAction,
    PgCmdFuzzySkill.PageIntent.PlayContentAction,
    PageCmdSkill.PageIntent.ScrollHandler {

    private val binding: MkFragmentWhyHomeBinding by viewBinding(MkFragmentWhyHomeBinding::bind)
    // 使用应用级的 ViewModelStore 和 Factory
    private val userViewModel: UserViewModel by ViewModelHelper.fragmentViewModels(
        this,
        UserViewModel::class,
        { (requireActivity().applicationContext as ViewModelStoreOwner).viewModelStore },
        { (requireActivity().applicationContext as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory }
    )
    private val homeViewModel: WhyHomeViewModel by viewModels()
    /**
     * Activity-scoped, so other fragments in the same activity share these events.
     */
    private val eventViewModel: WhyEventViewModel by activityViewModels()
    /**
     * Lazy without synchronization, so it must first be touched from a single thread;
     * requireActivityOrThrow means it also needs an attached activity.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) { AlbumAdapter(requireActivityOrThrow()) }

    /**
     * Clicking the real views reuses their listeners rather than copying their navigation; any
     * other intent returns false to mean it was not handled.
     */
    override suspend fun handle(intent: SkillIntent, semantic: Semantic): Boolean {
        return when (semantic.intent) {
            "go_study" -> {
                binding.whyHomeEveryAskLayout.performClick()
                true
            }
            // 我的勋章
            "my_medal" -> {
                binding.whyHomeEveryAskLayout.medalTextView.performClick()
                true
            }

            else -> false
        }
    }

    /**
     * Returns false only when the first slot is missing or is not a number or media key; past that
     * point it always returns true and answers by voice when nothing matches.
     */
    override suspend fun onPageNumberActionHandle(semantic: Semantic, slot: String): Boolean {
        val slots = semantic.slots ?: return false
        val firstSlot = slots.firstOrNull() ?: return false
        if (!NumberKeys.isNumberOrMedia(firstSlot.name)) return false

        val data = adapter.getData().filterNotNull()
        val v = binding.whyHomeRecyclerView
        val dst: WhyHomeAlbumItemModel? = run {
            val currentSlots = semantic.slots
            if (currentSlots.isNullOrEmpty() || data.isEmpty()) return@run null
            val list = data.filterIsInstance<WhyHomeAlbumItemModel>()
            // The spoken number is 1-based, and an unparsable value becomes -1, then -2, which the
            // next check rejects.
            val num = IntParser.parseIntOrDefault(currentSlots[0].value, -1) - 1
            if (num < 0 || num >= list.size) return@run null
            // 序号相对于当前可见的第一项
            val adapterIdx: Int = num + RecyclerUtil.getVisibleRange(v).lower
            if (adapterIdx >= list.size) return@run null
            list[adapterIdx]
        }
        if (dst != null) {
            AppNavigator.openWhyAlbum(findNavController(), dst.categoryId)
        } else {
            FlowEventBus.emit("tts", "抱歉，米卡没有找到第" + firstSlot.normValue + "个")
        }
        return true
    }

    /**
     * Playing and opening share one name match, because both just navigate to the album.
     */
    override suspend fun playContent(semantic: Semantic, slot: String): Boolean = skillPlayByName(semantic)

    override suspend fun openContent(semantic: Semantic, slot: String): Boolean = skillPlayByName(semantic)

    override fun getName(): String = "LORRETIX.pg_why_home"

    override fun getScrollView(): View? = binding.whyHomeRecyclerView

    override fun getPageMode(): Int = 0

    /**
     * Re-uploads titles on each resume so the skill entities match this page again after returning
     * to it; an empty adapter makes this a no-op.
     */
    override fun onResume() {
        super.onResume()
        lifecycleScope.launch { uploadSkillEntity() }
    }

    /**
     * Views and the adapter must be set before initData, because the collectors may deliver data
     * right away.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initData()
    }

    private fun initViews() {
        binding.whyHomeTipView.setBgColorRes(R.color.mk_color_00000000)
        // The tip view starts in loading state until data or an error arrives.
        binding.whyHomeTipView.setLoadingData(true)
        binding.whyHomeTipView.setClickListener(::onTipRetry)

        binding.whyHomeRecyclerView.addItemDecoration(SpacingDecoration(requireActivityOrThrow()))
        binding.whyHomeRecyclerView.layoutManager =
            LinearSafelyLayoutManager(requireActivityOrThrow(), LinearLayoutManager.HORIZONTAL, false)
        binding.whyHomeRecyclerView.adapter = adapter
        // The adapter installs its own album-opening listener whatever is passed in.
        adapter.setOnItemClickListener(null)
    }

    /**
     * Each collector runs on the view lifecycle and is cancelled when the view is destroyed. Event
     * and login changes each trigger a reload, and the final call starts the first load.
     */
    private fun initData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // 事件变更时重新刷新数据
            eventViewModel.events.collect {
                homeViewModel.getData()
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // 登录状态变更时重新刷新数据
            userViewModel.loginStateFlow.collect {
                homeViewModel.getData()
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // 错误信息监听，显示错误信息
            homeViewModel.getErrorFlow().collect { error -> showError(error) }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // 数据信息监听，构建界面数据和同步 skill 树
            homeViewModel.getDataFlow().collect { data -> buildUIData(data) }
        }

        // 请求数据
        homeViewModel.getData()
    }

    /**
     * Shows the loading state again before reloading, so the error tip does not linger while the
     * request runs.
     */
    private fun onTipRetry(view: View) {
        binding.whyHomeTipView.setLoadingData(true)
        homeViewModel.getData()
    }

    /**
     * Only a first slot named "why_album_name" is matched, and each step is tried only when the
     * one before found nothing, with the first album in list order winning. The result is always
     * true, and the apology is spoken only when the slot has a non-empty normValue.
     */
    private fun skillPlayByName(semantic: Semantic): Boolean {
        val data = adapter.getData()
        val slots = semantic.slots
        val matched: WhyHomeAlbumItemModel? = kotlin.run {
            if (slots.isNullOrEmpty() || data.isNullOrEmpty()) return@run null
            var matched: WhyHomeAlbumItemModel? = null
            if (slots[0].name == "why_album_name") {
                val list = data.filterIsInstance<WhyHomeAlbumItemModel>()
                val slotValue = slots[0].value
                // Step one compares the raw slot value with the title lowercased and stripped by
                // stripRegex.
                matched = list.firstOrNull { slotValue == it.title?.lowercase(Locale.ROOT)?.replace(SkillDispatcher.stripRegex, "") }
                // A null normValue becomes empty, which turns off the substring step below.
                val slotNormValue = (slots[0].normValue ?: "").orEmpty()
                if (matched == null) {
                    matched = list.firstOrNull { slotNormValue == it.title }
                }
                // The emptiness guard is needed because any title contains the empty string, so
                // the first album would always match.
                if (matched == null && slotNormValue.isNotEmpty()) {
                    matched = list.firstOrNull { it.title?.replace(SkillDispatcher.stripRegex, "")?.contains(slotNormValue) == true }
                }
                if (matched == null) {
                    // Last resort: the stripped title is passed through chineseToDigits and
                    // searched for the raw slot value.
                    matched = list.firstOrNull {
                        it.title?.replace(SkillDispatcher.stripRegex, "")?.let { titleStripped ->
                            slotValue?.let { value -> SkillDispatcher.chineseToDigits(titleStripped).contains(value) }
                        } == true
                    }
                }
            }
            matched
        }
        if (matched != null) {
            AppNavigator.openWhyAlbum(findNavController(), matched.categoryId)
            // This method is not suspending, so the speech events are launched on the fragment
            // scope after navigation starts.
            lifecycleScope.launch { FlowEventBus.emit("tts", "已打开") }
        } else {
            val slotValue = semantic.slots?.firstOrNull()?.normValue
            if (!slotValue.isNullOrEmpty()) {
                lifecycleScope.launch {
                    FlowEventBus.emit(
                        "tts", "抱歉，米卡没有找到$slotValue"
                    )
                }
            }
        }
        return true
    }

    /**
     * Every adapter item is cast to WhyHomeAlbumItemModel, so the list may hold nothing else. Null
     * titles are dropped, and the dispatch runs on the IO dispatcher.
     */
    private suspend fun uploadSkillEntity() {
        val titleList = adapter.getData().mapNotNull { (it as WhyHomeAlbumItemModel).title }
        if (titleList.isEmpty()) {
            return
        }
        withContext(Dispatchers.IO) {
            SkillDispatcher.dispatchResults("LORRETIX.mk_pg_cmd_fuzzy", "why_album_res", "name", "short_name", titleList)
        }
    }

    /**
     * Replaces the whole list and redraws every item, then uploads the new titles as skill
     * entities.
     */
    private fun buildUIData(data: WhyHomeModel) {
        binding.whyHomeTipView.hide()
        binding.whyHomeEveryAskLayout.visibility = View.VISIBLE
        binding.whyHomeEveryAskLayout.bindData(data)

        adapter.setData(data.albumList)
        adapter.notifyDataSetChanged()
        //更新skill
        lifecycleScope.launch {
            uploadSkillEntity()
        }
    }


    /**
     * The header is hidden so only the tip shows; its button reruns the load through onTipRetry,
     * which initViews registered.
     */
    private fun showError(error: String) {
        binding.whyHomeEveryAskLayout.visibility = View.GONE
        binding.whyHomeTipView.setTipIcon(R.drawable.biz_tip_empty_error)
        binding.whyHomeTipView.setTipMessage(error)
        binding.whyHomeTipView.showTip(true)
        binding.whyHomeTipView.setButtonText("刷新")
    }

    /**
     * Items are typed Any? and cast to the album model when bound.
     */
    private inner class AlbumAdapter(context: Context) : RecyclerBaseAdapter<RecyclerBaseHolder<Any?>, Any?>(context) {

        // 忽略传入的监听，点击条目时统一打开对应专辑
        override fun setOnItemClickListener(listener: RecyclerBaseAdapter.OnItemClickListener<Any?>?) {
            // The lambda casts each clicked item, so a non-album item would throw here.
            super.setOnItemClickListener { _: View?, _: Int, subItem: Any? ->
                openAlbum(subItem as WhyHomeAlbumItemModel)
            }
        }

        override fun createHolder(parent: ViewGroup, viewType: Int): RecyclerBaseHolder<Any?> {
            return AlbumHolder(inflate(R.layout.mk_widget_why_home_album_item, parent, false))
        }

        /**
         * A null item is passed on, and the holder binds it as empty text and a null image URI.
         */
        override fun onBindViewHolder(holder: RecyclerBaseHolder<Any?>, position: Int, item: Any?) {
            bindItem(holder as AlbumHolder, position, item as WhyHomeAlbumItemModel?)
        }

        protected fun bindItem(holder: AlbumHolder?, position: Int, item: WhyHomeAlbumItemModel?) {
            holder?.bindAlbum(item)
        }

        private fun openAlbum(item: WhyHomeAlbumItemModel) {
            AppNavigator.openWhyAlbum(findNavController(), item.categoryId)
        }
    }

    private inner class AlbumHolder(view: View) : RecyclerBaseHolder<Any?>(view) {
        private val albumBinding = MkWidgetWhyHomeAlbumItemBinding.bind(view)

        override fun bind(item: Any?) {
            bindAlbum(item as WhyHomeAlbumItemModel?)
        }

        fun bindAlbum(item: WhyHomeAlbumItemModel?) {
            // The size is resolved on every bind; covers are decoded to a 240dp square whatever
            // the view size is.
            val size = DimenUtils.dimenToPx(R.dimen.dp_240)
            albumBinding.whyHomeAlbumItemTv.text = item?.title
            ImageLoaderFacade.builderFor(albumBinding.whyHomeAlbumItemSdv)
                .setUri(item?.coverUrl)
                .setResizeDimensions(size, size)
                .load()
        }
    }

    /**
     * Only the first card gets a 30dp left inset. Every card gets a 20dp right gap, so cards sit
     * 20dp apart and the last one also leaves 20dp after it.
     */
    private inner class SpacingDecoration(context: Context) : RecyclerView.ItemDecoration() {
        private val spacing = context.resources.getDimensionPixelSize(R.dimen.dp_20)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = DimenUtils.dimenToPx(R.dimen.dp_30)
            }
            outRect.right = spacing
        }
    }

}
