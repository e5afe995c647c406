/*
 * Shows one "why" article: it loads the item through WhyDetailViewModel, draws its cover, title
 * and section list, and reads the title and then each section aloud with AIUIManager
 * text-to-speech. When one utterance ends, the next section starts; after the last one the
 * question page opens. The playing position is not stored; it is found by matching the text now
 * being spoken against sectionList, whose entry 0 is the title and whose entry i is adapter row i
 * - 1. Voice intents, the on-screen buttons, a "play_next" fragment result and an audio-start
 * listener all lead into the same playSection, stopPlayback, playNext and playPrevious helpers.
 */
package com.lorretix.apps.mika.page.why

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearSmoothScroller
import app.audio.player.AudioPlayUtils
import app.audio.player.AudioStateAdapter
import app.click.DebouncedClickListener
import app.event.AppContextUtil
import app.event.LogUtil2
import app.navigation.AppNavigator
import aiui.config.Semantic
import aiui.config.SkillIntent
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentWhyDetailBinding
import com.lorretix.apps.mika.page.audio.common.FMAudioControl
import com.lorretix.apps.mika.page.mika.skill.NamedSkill
import com.lorretix.apps.mika.page.mika.skill.impl.AudioInfoSkill
import com.lorretix.apps.mika.page.mika.viewmodel.MikaViewModel
import com.lorretix.apps.mika.page.why.holder.WhyDetailSectionHolder
import com.lorretix.apps.mika.page.why.viewmodel.WhyDetailViewModel
import com.lorretix.apps.mika.page.why.viewmodel.WhyEventViewModel
import com.lorretix.apps.mika.user.UserViewModel
import com.lorretix.apps.mika.util.FlowEventBus
import com.lorretix.apps.mika.widget.MikaBackgroundView
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.manager.LinearSafelyLayoutManager
import com.lorretix.business.kotlin.extension.DimenUtils
import com.lorretix.business.kotlin.extension.hide
import com.lorretix.business.kotlin.extension.invisible
import com.lorretix.business.kotlin.extension.isVisible
import com.lorretix.business.kotlin.extension.show
import com.lorretix.business.kotlin.extension.viewBinding
import com.lorretix.speech.AIUIManager
import com.drakeet.multitype.MultiTypeAdapter
import why.model.WhyDetailModel
import why.model.WhyDetailSectionModel
import imageloader.ImageLoaderFacade
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import toast.ToastUtils
import ui.attrs.AppFeatures
import ui.viewmodel.ViewModelHelper
import kotlin.LazyThreadSafetyMode

class WhyDetailFragment : MikaBaseFragment(R.layout.mk_fragment_why_detail), NamedSkill,
    AudioInfoSkill.MediaIntent.MediaPlayHandler,
    AudioInfoSkill.MediaIntent.MediaPauseHandler,
    AudioInfoSkill.MediaIntent.MediaPreviousHandler,
    AudioInfoSkill.MediaIntent.MediaNextHandler {

    /**
     * Name this page uses as a NamedSkill.
     */
    override fun getName(): String = "LORRETIX.pg_why_detail"

    private val binding: MkFragmentWhyDetailBinding by viewBinding(MkFragmentWhyDetailBinding::bind)
    /**
     * Scoped to the application context's ViewModelStore, so every screen shares this instance;
     * the cast fails unless the application object implements ViewModelStoreOwner and
     * HasDefaultViewModelProviderFactory.
     */
    private val userViewModel: UserViewModel by ViewModelHelper.fragmentViewModels(
        this,
        UserViewModel::class,
        { (requireActivity().applicationContext as ViewModelStoreOwner).viewModelStore },
        { (requireActivity().applicationContext as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory },
    )
    private val whyDetailViewModel: WhyDetailViewModel by viewModels()
    private val eventViewModel: WhyEventViewModel by activityViewModels()
    /**
     * Shared app-wide in the same way as userViewModel; onCreate sets its handler flag to false
     * and onDestroyView sets it back to true.
     */
    private val mikaViewModel: MikaViewModel by ViewModelHelper.fragmentViewModels(
        this,
        MikaViewModel::class,
        { (requireActivity().applicationContext as ViewModelStoreOwner).viewModelStore },
        { (requireActivity().applicationContext as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory },
    )

    /**
     * Content id from the "id" argument, or -1 when the argument is absent; requests use it until
     * a detail has loaded.
     */
    private var sectionId: Int = -1
    /**
     * Ordered ids from "id_list". When it is empty, neighbours come from the detail's own
     * lastContentId and nextContentId instead.
     */
    private var idList: IntArray = intArrayOf()
    private var currentTitle: String = ""
    private var albumId: Int = -1
    private var source: Int = 1
    private val sectionList = mutableListOf<String>()
    private lateinit var layoutManager: LinearSafelyLayoutManager

    /**
     * Built on first use and kept across view re-creation. The holder gets a lambda for the
     * highlighted row and a click callback.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        MultiTypeAdapter(ArrayList()).apply {
            register(
                WhyDetailSectionModel::class.java,
                WhyDetailSectionHolder(
                    {
                        // Turns a sectionList index into an adapter row. While sectionList[2] is
                        // being spoken this gives row 1; while nothing in the list is being spoken
                        // it gives -1.
                        currentSectionIndex.takeIf { it >= 0 }?.minus(1) ?: -1
                    },
                    { _, _, item ->
                        AIUIManager.getInstance().cancelTTS()
                        // Waits 100 ms after cancelling speech, then starts the tapped section. A
                        // text that is not in sectionList gives index -1 and nothing plays.
                        lifecycleScope.launch {
                            delay(100L)
                            val index = sectionList.indexOf(item.text)
                            LogUtil2.logDebug(
                                TAG,
                                "itemClickListener index=$index"
                            )
                            if (index >= 0) {
                                playSection(index)
                            }
                        }
                    }
                ),
            )
        }
    }

    /**
     * Index of the text now being spoken, or -1. With duplicate texts, indexOf returns the first
     * match.
     */
    private val currentSectionIndex: Int
        get() = sectionList.indexOf(AIUIManager.getInstance().ttsTextValue)

    private var currentDetail: WhyDetailModel? = null
    private var ttsCallback: AudioStateAdapter? = null

    override fun isStatusBarLight(): Boolean {
        return true
    }

    override suspend fun handle(
        intent: SkillIntent,
        semantic: Semantic
    ): Boolean {
        // Only "why_question" is handled here. Returning false leaves any other intent for other
        // handlers.
        return when (semantic.intent) {
            "why_question" -> {
                stopPlayback()
                // Reuses the button's click path, so the login check in openQuestion still
                // applies; nothing happens while the button is hidden.
                if (binding.whyDetailStudyStatusTv.isVisible) {
                    binding.whyDetailStudyStatusTv.performClick()
                }
                return true
            }

            else -> false
        }
    }

    override suspend fun handleMediaPlay(semantic: Semantic, back: String): Boolean {
        // Always restarts from the title, whatever was playing.
        playSection(0)
        return true
    }

    override suspend fun handleMediaNext(semantic: Semantic, back: String): Boolean {//下一个音频
        // A false result means there is no next article, so a spoken notice is sent on the "tts"
        // topic instead.
        if (!playNext()) {
            FlowEventBus.emit("tts", "已是最后一篇")
        }
        return true
    }

    override suspend fun handleMediaPause(semantic: Semantic, back: String): Boolean {
        stopPlayback()
        return true
    }

    override suspend fun handleMediaPrevious(semantic: Semantic, back: String): Boolean {//上一个音频
        if (!playPrevious()) {
            FlowEventBus.emit("tts", "已是第一篇")
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to -1, an empty list and source 1.
        sectionId = arguments?.getInt("id", -1) ?: -1
        albumId = arguments?.getInt("album_id", -1) ?: -1
        idList = arguments?.getIntArray("id_list") ?: intArrayOf()
        source = arguments?.getInt("source", 1) ?: 1

        // Silences other audio and any running speech before this page starts reading.
        FMAudioControl.stopAll()
        AIUIManager.getInstance().cancelTTS()
        mikaViewModel.setHandlerOpen(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initData()
    }

    private fun initViews() {
        binding.whyDetailActionBar.setDefaultStyle()
        // A new manager per view: the page's view is made again when the quiz above it closes.
        layoutManager = LinearSafelyLayoutManager(getHostActivity())
        binding.whyDetailRecyclerView.layoutManager = layoutManager
        binding.whyDetailRecyclerView.adapter = adapter
        binding.whyDetailRecyclerView.visibility = View.GONE
        binding.whyDetailInfoLayout.visibility = View.GONE
        binding.whyDetailTipView.setBgColorRes(R.color.mk_color_00000000)
        binding.whyDetailTipView.setLoadingData(true)
        binding.whyDetailTipView.setClickListener {
            // Retry from the error view asks again for the loaded content if there is one,
            // otherwise for the starting id.
            binding.whyDetailTipView.setLoadingData(true)
            whyDetailViewModel.getData(
                currentDetail?.contentId ?: sectionId, albumId,
                source
            )
        }
        binding.whyDetailPrevIv.setOnClickListener(DebouncedClickListener {
            playPrevious()
        })

        binding.whyDetailNextIv.setOnClickListener(DebouncedClickListener {
            playNext()
        })

        binding.whyDetailStudyStatusTv.setOnClickListener(DebouncedClickListener {
            // Does nothing until a detail has loaded.
            openQuestion(currentDetail ?: return@DebouncedClickListener)
        })

        binding.whyDetailPlayIv.setOnClickListener(DebouncedClickListener {
            val model = currentDetail ?: return@DebouncedClickListener
            // Toggles playback: a playing article stops, a stopped one restarts from the title.
            onClickImage(!model.isPlaying)
        })

    }

    private fun initData() {
        // The callback holds only a weak reference, so the registration in AudioPlayUtils does not
        // keep this fragment alive. onDestroyView removes it.
        ttsCallback = PlaybackCallback(WeakReference(this))
        AudioPlayUtils.addListener(ttsCallback, true)

        // Each begin or end event from the speech engine drives the section sequencing in
        // onTtsStateChanged.
        viewLifecycleOwner.lifecycleScope.launch {
            AIUIManager.getInstance().ttsFlowChannel.collect {
                onTtsStateChanged(it)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // On each login-state emission, reloads whichever article is shown so that
            // user-specific fields such as read status are current.
            userViewModel.loginStateFlow.collect {
                whyDetailViewModel.getData(
                    currentDetail?.contentId ?: sectionId,
                    albumId,
                    source
                )
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            whyDetailViewModel.errors.collect { message ->
                showError(message)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            whyDetailViewModel.details.collect { detail ->
                bindDetail(detail)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            whyDetailViewModel.sections.collect { items ->
                showSections(items)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Read-status changes for the shown article are applied to the cached model and
            // redrawn, so the finished mark updates without a reload.
            eventViewModel.events.collect { (contentId, _, readStatus) ->
                if (contentId == currentDetail?.contentId) {
                    currentDetail?.userReadStatus = readStatus
                    currentDetail?.let { bindDetail(it) }
                }
            }
        }

        // Listens through the fragment's own scope, not the view's. It stops, waits 300 ms, then
        // loads the next article, and does nothing when there is no next one.
        setFragmentResultListener("play_next") { _, _ ->
            lifecycleScope.launch {
                stopPlayback()
                delay(300L)
                playNext()
            }
        }

        // First request; later requests come from login changes, retry, next and previous.
        whyDetailViewModel.getData(sectionId, albumId, source)
    }

    private fun bindDetail(detail: WhyDetailModel) {
        currentDetail = detail
        // Stored for showSections, which uses it as sectionList[0].
        currentTitle = detail.title.orEmpty()
        binding.whyDetailInfoLayout.visibility = View.VISIBLE
        binding.whyDetailTipView.hide()
        // The previous, next and play buttons exist only on screens that are neither wide nor
        // large.
        val isNarrow = !AppFeatures.isWideScreen() && !AppFeatures.isLargeScreen()
        if (isNarrow) {
            binding.whyDetailNextIv.show()
            // A missing neighbour is shown as the same icon tinted grey. The button stays
            // clickable, and playNext then returns false.
            if (getNextId(detail) > 0) {
                binding.whyDetailNextIv.setImageResource(R.drawable.mk_why_detail_next)
            } else {
                binding.whyDetailNextIv.setImageDrawable(
                    getTintedDrawable(
                        R.drawable.mk_why_detail_next, ContextCompat.getColor(
                            getHostActivity(),
                            R.color.mk_color_878787
                        )
                    )
                )
            }
        } else {
            binding.whyDetailNextIv.hide()
        }
        if (isNarrow) {
            binding.whyDetailPrevIv.show()
            if (getPreviousId(detail) > 0) {
                binding.whyDetailPrevIv.setImageResource(R.drawable.mk_why_detail_pre)
            } else {
                binding.whyDetailPrevIv.setImageDrawable(
                    getTintedDrawable(
                        R.drawable.mk_why_detail_pre, ContextCompat.getColor(
                            getHostActivity(),
                            R.color.mk_color_878787
                        )
                    )
                )
            }
        } else {
            binding.whyDetailPrevIv.hide()
        }

        if (isNarrow) {
            binding.whyDetailPlayIv.show()
        } else {
            binding.whyDetailPlayIv.hide()
        }
        binding.whyDetailTitle.text = detail.title
        // Both images are decoded at a square dp_440 size.
        val cover = DimenUtils.dimenToPx(R.dimen.dp_440)
        ImageLoaderFacade.builderFor(binding.whyDetailInfoCover)
            .setUri(detail.coverUrl)
            .setResizeDimensions(cover, cover)
            .load()
        // The background is the same cover, blurred, overlaid and rounded, with the theme
        // background shown while it loads.
        ImageLoaderFacade.builderFor(binding.whyDetailContentBackground)
            .setUri(detail.coverUrl)
            .setResizeDimensions(cover, cover)
            .setPlaceholderResId(
                MikaBackgroundView.resolveBgRes(
                    getHostActivity()
                )
            )
            .setBlurRadius(DEFAULT_BLUR_RADIUS)
            .setOverlay(0, ContextCompat.getDrawable(getHostActivity(), R.drawable.mk_why_detail_bg_overly))
            .setRoundingRadius(DimenUtils.dimenToPx(R.dimen.dp_50).toFloat())
            .load()

        // The quiz entry appears only when the article has a question. The check icon marks
        // userReadStatus 1, and invisible keeps its space so the layout does not shift.
        if (detail.question != null) {
            binding.whyDetailStudyStatusTv.show()
            if (detail.userReadStatus == 1) {
                binding.whyDetailStudyStatusIv.show()
            } else {
                binding.whyDetailStudyStatusIv.invisible()
            }
        } else {
            binding.whyDetailStudyStatusTv.hide()
            binding.whyDetailStudyStatusIv.invisible()
        }
    }

    private fun showError(message: String) {
        // Nothing shown yet: the whole page becomes an error view with a refresh button. Once
        // content is shown, errors only produce a toast so the article stays visible.
        if (currentDetail == null) {
            ImageLoaderFacade.builderFor(binding.whyDetailContentBackground)
                .setResourceId(
                    MikaBackgroundView.resolveBgRes(
                        getHostActivity()
                    )
                )
                .setOverlay(0, null)
                .load()
            binding.whyDetailRecyclerView.visibility = View.GONE
            binding.whyDetailInfoLayout.visibility = View.GONE
            binding.whyDetailTipView.setTipIcon(R.drawable.biz_tip_empty_error)
            binding.whyDetailTipView.setTipMessage(message)
            binding.whyDetailTipView.setButtonVisible(true)
            binding.whyDetailTipView.setButtonText("刷新")
        } else {
            ToastUtils.show(
                getHostActivity(),
                message
            )
        }
    }

    private fun showSections(items: List<Any>) {
        binding.whyDetailRecyclerView.visibility = View.VISIBLE
        // Needs layoutManager from initViews; a new list starts at the top.
        layoutManager.scrollToPositionWithOffset(0, 0)
        val adapterItems = adapter.items as MutableList<Any>
        adapterItems.clear()
        adapterItems.addAll(items)
        adapter.notifyDataSetChanged()
        // Rebuilt on every new list: title first, then the text of each section model. Other item
        // types appear in the adapter but cannot be spoken.
        sectionList.clear()
        sectionList.add(currentTitle)
        sectionList.addAll(items.filterIsInstance<WhyDetailSectionModel>().map { it.text })
        // Each new article starts reading automatically from its title.
        playSection(0)
    }

    private fun openQuestion(detail: WhyDetailModel?) {
        // Login comes before anything else, so playback keeps running while the login page opens.
        if (!AppContextUtil.isLoggedIn()) {
            AppNavigator.openLogin(findNavController())
            return
        }
        detail ?: return
        stopPlayback()
        // With no question, playback still stops but no page opens.
        detail.question?.let { question ->
            AppNavigator.openWhyQuestion(
                findNavController(),
                detail.contentId,
                detail.categoryId,
                question,
            )
        }
    }

    private fun onTtsStateChanged(isBegin: Boolean) {//true=开始播放  false=播放结束
        if (sectionList.isEmpty()) {
            LogUtil2.logDebug(TAG, "onTTSStateChanged sectionList empty")
            setPlaying(false)
            return
        }
        // -1 here means the engine is speaking text that is not in this page's list, so the page
        // only shows itself as stopped.
        if (currentSectionIndex < 0) {
            LogUtil2.logDebug(TAG, "onTTSStateChanged sectionIndex < 0")
            setPlaying(false)
            return
        }

        if (isBegin) {
            LogUtil2.logDebug(TAG, "onTTSStateChanged isBegin true")
            setPlaying(true)
        } else {
            // Example: a title and three sections give size 4. When index 3 finishes, nextIndex 4
            // is not below 4, so reading ends and the question page opens.
            val nextIndex = currentSectionIndex + 1
            if (nextIndex < sectionList.size) {
                // ✅ 只有自己页面才播
                if (getTopFragment() is WhyDetailFragment) {
                    playSection(nextIndex)
                }
            } else {
                LogUtil2.logDebug(TAG, "onTTSStateChanged play end")
                setPlaying(false)
                openQuestion(currentDetail)
            }
        }
    }


    private fun playNext(): Boolean {
        // Returns false with no detail or no neighbour; the voice handlers use this to announce
        // the start or end of the list.
        val detail = currentDetail ?: return false
        val nextId = getNextId(detail)
        if (nextId > 0) {
            stopPlayback()
            // Only requests the data; speech for the new article begins when its sections arrive
            // in showSections.
            whyDetailViewModel.getNextData(nextId, albumId, source)
            return true
        }
        return false
    }

    private fun playPrevious(): Boolean {//获取前一篇文章内容
        val detail = currentDetail ?: return false
        val previousId = getPreviousId(detail)
        if (previousId > 0) {
            stopPlayback()
            whyDetailViewModel.getPrevData(previousId, albumId, source)
            return true
        }
        return false
    }

    /**
     * UI刷新
     */
    private fun refreshAdapter() {
        // Rebinds every row so the holder reads the highlight index again.
        adapter.notifyItemRangeChanged(0, adapter.items.size)
    }
    
    private fun playSection(index: Int) {
        if (sectionList.isEmpty()) return
        // Called before the range check, so it also runs for an out-of-range index.
        mikaViewModel.prepareSpeak()
        if (index < 0 || index >= sectionList.size) {
            return
        }
        val text = sectionList[index]
        val aiui = AIUIManager.getInstance()
        aiui.speak(text)
        setPlaying(true)
        refreshAdapter()
        // The argument is index + 1 because startScrollSection subtracts one, so the scroll target
        // is adapter position index.
        startScrollSection(index + 1)

        // Pauses the media player if it is playing.
        if (AudioPlayUtils.isPlaying()) {
            AudioPlayUtils.pause()
        }
    }

    private fun startScrollSection(position: Int) {
        val targetAdapterPosition = position - 1
        // Positions below 1 mean no scroll.
        if (targetAdapterPosition < 0) return
        val scroller = object : LinearSmoothScroller(getHostActivity()) {
            // When scrolling horizontally, aligns the target row with the start edge.
            override fun getHorizontalSnapPreference(): Int {
                return SNAP_TO_START
            }

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // Milliseconds per pixel; at 320 dpi this is about 0.94 ms, so a 1000-pixel scroll
                // takes close to a second.
                return 300f / displayMetrics.densityDpi
            }
        }
        scroller.setTargetPosition(targetAdapterPosition)
        layoutManager.startSmoothScroll(scroller)
    }

    private fun stopPlayback() {
        // Cancelling speech clears the spoken text, so the highlight index drops to -1 before the
        // rows are rebound.
        AIUIManager.getInstance().cancelTTS()
        refreshAdapter()
        startScrollSection(0)
    }

    private fun onClickImage(isPlay: Boolean) {
        lifecycleScope.launch {
            stopPlayback()
            // Waits 50 ms after stopping before starting again from the title.
            delay(50L)
            if (isPlay) {
                playSection(0)
            }
        }
    }

    private fun setPlaying(isPlaying: Boolean) {
        // The flag lives on the model so that the play button's next tap knows which way to
        // toggle.
        currentDetail?.isPlaying = isPlaying
        binding.whyDetailPlayIv.setImageResource(
            if (isPlaying) R.drawable.mk_why_detail_pause else R.drawable.mk_why_detail_play,
        )
        if (!isPlaying) {
            // On stop, rows are rebound so the section highlight clears.
            refreshAdapter()
        }
    }

    private fun getPreviousId(detail: WhyDetailModel): Int {
        if (idList.isEmpty()) return detail.lastContentId
        val index = idList.indexOf(detail.contentId)
        // Example: idList [5, 8, 9] with content 8 gives 5; content 5, or an id not in the list,
        // gives -1.
        return if (index > 0) idList[index - 1] else -1
    }

    private fun getNextId(detail: WhyDetailModel): Int {
        if (idList.isEmpty()) return detail.nextContentId
        val index = idList.indexOf(detail.contentId)
        // With [5, 8, 9], content 8 gives 9; content 9 sits at lastIndex, so the result is -1.
        return if (index >= 0 && index < idList.lastIndex) idList[index + 1] else -1
    }

    private fun getTintedDrawable(resId: Int, color: Int): Drawable {
        // mutate gives this drawable its own state, so the tint does not change other users of the
        // same resource. The !! throws if the resource cannot be loaded.
        val drawable = DrawableCompat.wrap(ContextCompat.getDrawable(getHostActivity(), resId)!!.mutate())
        DrawableCompat.setTint(drawable, color)
        return drawable
    }

    private class PlaybackCallback(
        private val fragmentRef: WeakReference<WhyDetailFragment>,
    ) : AudioStateAdapter() {
        override fun onAllowedState(path: String, state: Int) {}

        override fun onStart(path: String, state: Int) {
            // When any media audio starts, speech on this page stops, so the two never play
            // together. A fragment that has been collected is skipped.
            fragmentRef.get()?.stopPlayback()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the listeners added in initData, since onViewCreated adds them again on each new
        // view.
        clearFragmentResultListener("play_next")
        AudioPlayUtils.removeListener(ttsCallback)
        mikaViewModel.setHandlerOpen(true)
        // Speech is cancelled only if this page was showing itself as playing.
        currentDetail?.let {
            if (it.isPlaying) {
                AIUIManager.getInstance().cancelTTS()
            }
        }
    }

    companion object {
        private const val TAG = "WhyDetailFragment"
        /**
         * Blur radius passed to the image loader for the background.
         */
        private const val DEFAULT_BLUR_RADIUS = 200
    }
}
