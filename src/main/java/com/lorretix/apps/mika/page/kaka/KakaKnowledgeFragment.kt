/*
 * Shows a horizontally scrolling list of Kaka knowledge items and pages more of them in from
 * KakaViewModel. A tapped or voice-chosen item goes, with the whole adapter list, to the
 * activity-scoped KakaVideoModel to open the video. onViewCreated sets up the view, then the
 * listeners, then starts loading and collects the list and loading flows; each non-empty batch is
 * appended to the adapter. Voice intents pick an item by spoken number counted from the first
 * visible card, or play the first visible card. A wrapper play handler is registered in onResume
 * and removed in onPause.
 */
package com.lorretix.apps.mika.page.kaka

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import video.bean.KakaItemBean
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentKakaBinding
import com.lorretix.apps.mika.page.kaka.adapter.KakaAdapter
import com.lorretix.apps.mika.page.kaka.viewmodel.KakaVideoModel
import com.lorretix.apps.mika.page.kaka.viewmodel.KakaViewModel
import com.lorretix.apps.mika.page.mika.skill.NumberKeys
import com.lorretix.apps.mika.page.mika.skill.impl.AudioInfoSkill
import com.lorretix.apps.mika.page.mika.skill.impl.PageCmdSkill
import com.lorretix.apps.mika.page.mika.skill.impl.PgCmdFuzzySkill
import com.lorretix.apps.mika.util.FlowEventBus
import com.lorretix.apps.mika.util.RecyclerUtil
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView
import com.lorretix.business.kotlin.extension.DimenUtils
import com.lorretix.business.kotlin.extension.viewBinding
import imageloader.ImageLoaderFacade
import app.text2.IntParser
import aiui.config.Semantic
import kotlinx.coroutines.launch
import kotlin.LazyThreadSafetyMode

class KakaKnowledgeFragment : MikaBaseFragment(R.layout.mk_fragment_kaka), PageCmdSkill.PageIntent.ScrollHandler,
    PgCmdFuzzySkill.PageIntent.NumberAction, AudioInfoSkill.MediaIntent.MediaPlayHandler {

    //////// 一、初始化与生命周期 ////////
    val kakaBinding by viewBinding(MkFragmentKakaBinding::bind)
    /**
     * Built on first access with no locking, so it must first be touched on the main thread;
     * initUI does this when it attaches it to the RecyclerView.
     */
    val adapter by lazy(LazyThreadSafetyMode.NONE) { KakaAdapter(requireActivityOrThrow()) }
    /**
     * Scoped to the activity, so the same instance is shared with other fragments of that activity
     * and outlives this fragment when it navigates to a video.
     */
    val videoModel by activityViewModels<KakaVideoModel>()
    val viewModel by viewModels<KakaViewModel>()

    override fun isStatusBarLight(): Boolean = true

    fun getMenuResId(): Int = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        setupListeners()
        observeData()
    }

    private fun initUI() {
        kakaBinding.mkKakaActionBar.setDefaultStyle()
        kakaBinding.mkKakaRv.adapter = adapter
        kakaBinding.mkKakaRv.layoutManager = LinearLayoutManager(requireActivityOrThrow(), RecyclerView.HORIZONTAL, false)
        kakaBinding.mkKakaRv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Adds a dp_20 gap to the right of every card, the last one included.
                outRect.right = DimenUtils.dimenToPx(R.dimen.dp_20)
            }
        })
        ImageLoaderFacade.builderFor(kakaBinding.mkKakaLogo)
            .setUri("http://cdn.example/images/kaka-logo")
            .load()
    }

    private fun setupListeners() {
        // The scroll container calls this when the user reaches the end; each call asks the view
        // model for the next batch.
        kakaBinding.mkKakaScroll.loadMore = { loadMore(it as RecyclerBaseView) }
        adapter.setOnItemClickListener { v, pos, bean -> navigateToItem(v, pos, bean as KakaItemBean) }
    }

    private fun observeData() {
        viewModel.loadKakaList()
        kakaBinding.mkKakaScroll.beginLoad()
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.list.collect { result ->
                kakaBinding.mkKakaTipView.visibility = View.GONE
                // An empty batch is taken as the end of the data: load-more is switched off and
                // the adapter is left unchanged.
                if (result.size == 0) {
                    kakaBinding.mkKakaScroll.enable = false
                } else {
                    // New items are appended rather than replacing the list, so adapter.data grows
                    // with every page and all rows are redrawn.
                    adapter.appendData(result)
                    adapter.notifyDataSetChanged()
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Only a true value acts, showing the network-error tip with a retry tap. A false
            // value leaves the tip as it is; the next list emission hides it.
            viewModel.loading.collect { isLoading ->
                if (isLoading) {
                    kakaBinding.mkKakaTipView.visibility = View.VISIBLE
                    kakaBinding.mkKakaTipView.showTip(
                        R.drawable.mk_record_empty,
                        R.string.biz_tip_net_error_new
                    )
                    kakaBinding.mkKakaTipView.setClickListener { retryLoad(it) }
                }
            }
        }
    }

    private fun retryLoad(v: View) {
        viewModel.loadKakaList()
    }

    private fun navigateToItem(v: View, pos: Int, bean: KakaItemBean) {
        // The full adapter list goes along with the bean, so the video page gets every loaded item
        // and not just the one tapped.
        videoModel.goVideo(findNavController(), bean, adapter.data)
    }

    private fun loadMore(v: RecyclerBaseView) {
        viewModel.loadKakaList()
    }

    // 语音打开知识视频
    override suspend fun onPageNumberActionHandle(
        semantic: Semantic,
        originText: String
    ): Boolean {
        // Returns false, leaving the intent unhandled, when there are no slots or the first slot
        // is not a number or video key. Once past these checks it always returns true, even if
        // nothing is found.
        val slots = semantic.slots ?: return false
        val s = slots.firstOrNull() ?: return false
        if (!NumberKeys.isNumberOrVideo(s.name)) {
            return false
        }
        val list = adapter.data.toList()
        val page = kakaBinding.mkKakaRv
        var item: KakaItemBean? = null
        val allSlots = semantic.slots
        if (!allSlots.isNullOrEmpty() && list.isNotEmpty()) {
            val beans = list.mapNotNull { it as? KakaItemBean }
            // spoken number is 1-based and counted from the first visible item
            val index = IntParser.parseIntOrDefault(allSlots[0].value, -1) - 1
            // Example: the user says "2" while the visible range starts at 5, so index is 1 and
            // position is 6. That item is opened only if 6 is below the bean count. An unparsable
            // value becomes -2 and is rejected.
            if (index >= 0 && index < beans.size) {
                val position = index + RecyclerUtil.getVisibleRange(page).lower
                if (position < beans.size) {
                    item = beans[position]
                }
            }
        }
        if (item != null) {
            videoModel.goVideo(
                findNavController(),
                item,
                adapter.data
            )
        } else {
            // When no item matches, a spoken apology carrying the slot's normalized number is sent
            // on the "tts" event.
            val text = "抱歉，米卡没有找到第${s.normValue}个"
            FlowEventBus.emit("tts", text)
        }
        return true
    }

    // 当前页面 handle 数据
    override suspend fun handleMediaPlay(
        semantic: Semantic,
        originText: String
    ): Boolean {
        val list = adapter.data.toList()
        val page = kakaBinding.mkKakaRv
        // The first visible position is the card that gets played.
        val start = RecyclerUtil.getVisibleRange(page).lower
        // If that position is out of range, for example on an empty list, nothing opens, but the
        // intent still counts as handled.
        if (start >= 0 && start < list.size) {
            videoModel.goVideo(
                findNavController(),
                list.get(start) as KakaItemBean,
                adapter.data
            )
        }
        return true
    }

    /**
     * A single instance is kept so that onPause removes exactly the object that onResume added.
     */
    private val mediaPlayHandler = object : AudioInfoSkill.MediaIntent.MediaPlayHandler {
        override suspend fun handleMediaPlay(semantic: Semantic, originText: String): Boolean {
            return this@KakaKnowledgeFragment.handleMediaPlay(semantic, originText)
        }
    }

    override fun onPause() {
        super.onPause()
        AudioInfoSkill.MediaIntent.removeInterfaceAction(mediaPlayHandler)
    }

    override fun onResume() {
        super.onResume()
        AudioInfoSkill.MediaIntent.addInterfaceAction(mediaPlayHandler)
    }

    companion object {}

    /**
     * Gives the RecyclerView as the view that voice scroll commands move.
     */
    override fun getScrollView(): View {
        return kakaBinding.mkKakaRv
    }
}
