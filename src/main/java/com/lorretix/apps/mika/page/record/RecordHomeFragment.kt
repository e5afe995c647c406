/*
 * Shows the record home page: a horizontal photo strip from RecordHomeViewModel.listFlow, paged
 * through ObserveRecyclerScrollLayout, and an album strip from the activity-shared
 * MainPhotoViewModel.photoFlow. An empty-state tip with a QR image appears only when both photos
 * and albums are missing. A dismissible scan-code banner shows otherwise, unless a saved
 * preference has closed it. The fragment also acts as a voice skill. It exposes the photo list for
 * scroll commands, opens albums matched by name, answers date intents, and publishes the album
 * titles to SkillDispatcher so spoken names can be recognized.
 */
package com.lorretix.apps.mika.page.record

import aiui.config.Semantic
import aiui.config.SkillIntent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.baby.TopPhotoItem
import app.click.DebouncedClickListener
import app.logging.LogHelper
import app.navigation.AppNavigator
import app.settings2.AppPrefs
import app.tools.QrCodeEncoder
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.page.home.viewmodel.MainPhotoViewModel
import com.lorretix.apps.mika.page.mika.skill.NamedSkill
import com.lorretix.apps.mika.page.mika.skill.SkillDispatcher
import com.lorretix.apps.mika.page.mika.skill.impl.PageCmdSkill
import com.lorretix.apps.mika.page.mika.skill.impl.PgCmdFuzzySkill
import com.lorretix.apps.mika.page.record.adapter.RecordAlbumAdapter
import com.lorretix.apps.mika.page.record.adapter.RecordPhotoAdapter
import com.lorretix.apps.mika.page.record.viewmodel.RecordHomeViewModel
import com.lorretix.apps.mika.page.record.widget.ObserveRecyclerScrollLayout
import com.lorretix.apps.mika.util.FlowEventBus
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.common.textview.BAFTextView
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView
import com.lorretix.business.base.view.BizTipView2
import com.lorretix.business.kotlin.extension.DimenUtils
import com.lorretix.business.kotlin.extension.hide
import com.lorretix.business.kotlin.extension.isVisible
import com.lorretix.business.kotlin.extension.show
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import toast.ToastUtils

/**
 * Besides being a page, registers as a skill under getName() and implements the scroll handler and
 * open-content hooks that page-command skills call into.
 */
class RecordHomeFragment : MikaBaseFragment(R.layout.mk_fragment_record_home), NamedSkill, PageCmdSkill.PageIntent.ScrollHandler, PgCmdFuzzySkill.PageIntent.OpenContentAction {
    /**
     * Both strips scroll horizontally and get their own manager, because a RecyclerView cannot
     * share one layout manager with another list.
     */
    private val photoLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    private val albumLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

    /**
     * Adapters and views stay null until onViewCreated, so every use goes through safe calls.
     */
    private var recordPhotoAdapter: RecordPhotoAdapter? = null
    private var recordAlbumAdapter: RecordAlbumAdapter? = null
    private val recordHomeViewModel: RecordHomeViewModel by viewModels()
    private val mainPhotoViewModel: MainPhotoViewModel by activityViewModels()
    private var albumListView: RecyclerBaseView? = null
    private var photoListView: RecyclerBaseView? = null
    private var scrollLayout: ObserveRecyclerScrollLayout? = null
    private var albumTitleView: BAFTextView? = null
    private var photoLayout: ViewGroup? = null
    private var tipView: BizTipView2? = null
    private var qrView: ImageView? = null
    private var scanCodeLayout: ViewGroup? = null
    private var scanCodeImage: ImageView? = null


    override fun onDestroyView() {
        super.onDestroyView()
        // Resets the fragment-scoped view model when the view goes away, so a recreated view
        // starts from a fresh load.
        recordHomeViewModel.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        albumListView = view.findViewById(R.id.mk_re_record_home_album_list)
        photoListView = view.findViewById(R.id.mk_record_home_photo_list)
        scrollLayout = view.findViewById(R.id.mk_record_observe_scroll_layout)
        albumTitleView = view.findViewById(R.id.mk_re_record_tv_album_title)
        photoLayout = view.findViewById(R.id.mk_re_record_photo_layout)
        tipView = view.findViewById(R.id.mk_record_tip_view)
        qrView = view.findViewById(R.id.mk_record_qr_view)
        scanCodeLayout = view.findViewById(R.id.mk_record_scan_code_layout)
        scanCodeImage = view.findViewById(R.id.mk_record_scan_code_image)
        // Debounced so repeated taps on close run the preference write and banner check once.
        view.findViewById<View>(R.id.mk_record_scan_code_close).setOnClickListener(DebouncedClickListener { v -> onScanCodeCloseClick(v) })

        tipView?.setBackgroundResource(R.color.mk_color_FBFBFD)
        photoListView?.setLayoutManager(photoLayoutManager)
        albumListView?.setLayoutManager(albumLayoutManager)
        recordPhotoAdapter = RecordPhotoAdapter(requireContext(), this)
        recordAlbumAdapter = RecordAlbumAdapter(requireContext())

        photoListView?.setAdapter(recordPhotoAdapter)
        albumListView?.setAdapter(recordAlbumAdapter)

        // Adds a dp_20 gap to the right of each album card; photo items get no spacing.
        albumListView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.right = DimenUtils.dimenToPx(R.dimen.dp_20)
            }
        })

        tipView?.setButtonVisible(false)
        // Reaching the end of the scroll layout requests the next page from the view model.
        scrollLayout?.loadMore = { v -> loadMore(v) }
        viewLifecycleOwner.lifecycleScope.launch {
            // A null emission only stops the load indicator; a non-null list replaces the adapter
            // contents rather than appending to them.
            recordHomeViewModel.listFlow.collect { stringList ->
                LogHelper.logMessage(
                    "RecordHomeFragment", "size= " + stringList?.size + " mLoadFlow = "
                            + stringList
                )
                scrollLayout?.finishLoad()
                if (stringList != null) {
                    // Runs before the photo section is shown, and reads the tip view's current
                    // visibility to decide on the banner.
                    checkShowQrLayout()
                    photoLayout?.setVisibility(View.VISIBLE)
                    recordPhotoAdapter?.clear()
                    recordPhotoAdapter?.setData(stringList)
                    recordPhotoAdapter?.notifyDataSetChanged()
                }
                if (stringList != null) {
                    // An empty list hides the photo section again right after it was made visible.
                    if (stringList.size == 0) {
                        photoLayout?.setVisibility(View.GONE)
                    }
                }
                scrollLayout?.finishLoad()
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            recordHomeViewModel.emptyFlow.collect { isEmpty ->
                LogHelper.logMessage("RecordHomeFragment", "mFailureFlow = $isEmpty")
                // The tip shows only when photos are empty and the album adapter has nothing. For
                // example, empty photos with three albums loaded keep the tip hidden.
                if (isEmpty) {
                    if (recordAlbumAdapter?.data.isNullOrEmpty()) {
                        showTipView()
                    } else {
                        hideTipView()
                    }
                } else {
                    hideTipView()
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            recordHomeViewModel.loadingState.collect {
                LogHelper.logMessage("RecordHomeFragment", "mLoadFlow = $it")
                // While loadingState is false, the scroll layout stops triggering loadMore.
                scrollLayout?.enable = it
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            mainPhotoViewModel.photoFlow.collect {
                // A null photo result hides the album strip but leaves the tip view as it is.
                if (it == null) {
                    albumListView?.hide()
                    albumTitleView?.hide()
                } else {
                    recordAlbumAdapter?.setData(it.albumList)
                    recordAlbumAdapter?.notifyDataSetChanged()
                    if (it.albumList.isEmpty()) {
                        albumListView?.hide()
                        albumTitleView?.hide()
                        showTipView()
                    } else {
                        albumTitleView?.show()
                        albumListView?.show()
                        // Suspends this collector until the album names are dispatched, so the
                        // next photoFlow emission waits for it.
                        uploadSkillEntity()
                        hideTipView()
                    }
                }
            }
        }

        recordAlbumAdapter?.setOnItemClickListener { itemView, position, data -> onAlbumItemClick(itemView, position, data) }
    }

    /**
     * The tip and its QR image are always hidden together.
     */
    private fun hideTipView() {
        tipView?.hide()
        qrView?.hide()
    }

    private fun onScanCodeCloseClick(view: View) {
        // Persists the close flag, so checkShowQrLayout keeps the banner hidden from now on.
        AppPrefs.setRecordQrClosed(requireActivityOrThrow(), true)
        checkShowQrLayout()
    }

    private fun loadMore(view: RecyclerBaseView?) {
        LogHelper.logMessage("RecordHomeFragment", "loadMore" + recordHomeViewModel.lastTs)
        // Pages by timestamp, continuing after the last loaded item.
        recordHomeViewModel.refreshData(recordHomeViewModel.lastTs)
    }

    private fun onAlbumItemClick(view: View?, position: Int, data: TopPhotoItem) {
        // Albums are opened by title alone; position and view are not used.
        AppNavigator.openRecordPPt(findNavController(), data.title)
    }

    private fun showTipView() {
        tipView?.setVisibility(View.VISIBLE)
        tipView?.setTipContent(R.drawable.mk_record_empty, "手机扫码下载 相册App\n随时随地分享家庭照片，永久保存不丢失")
        tipView?.setButtonVisible(false)
        qrView?.show()
        // QR encoding runs on the IO dispatcher, and the bitmap is applied only if the activity
        // still exists.
        lifecycleScope.launch {
            val qrSize = DimenUtils.dimenToPx(R.dimen.dp_200)
            val qr = withContext(Dispatchers.IO) {
                QrCodeEncoder.encodeQrCode("https://h5.share.example/share/index", qrSize, qrSize)
            }
            if (!isActivityDestroyed()) qrView?.setImageBitmap(qr)
        }
    }

    /**
     * Collects the non-null album titles and sends them to SkillDispatcher as resources of the
     * fuzzy page-command skill. It returns early if there is no adapter data or no titles.
     */
    private suspend fun uploadSkillEntity() {
        val names = recordAlbumAdapter?.data?.mapNotNull { it?.title } ?: return
        if (names.isEmpty()) return
        withContext(Dispatchers.IO) {
            SkillDispatcher.dispatchResults(
                "LORRETIX.mk_pg_cmd_fuzzy",
                "mk_photo_album_res",
                "name",
                "short_name",
                names,
            )
        }
    }

    override fun getPageMode(): Int = super.getPageMode()

    /**
     * Page scroll commands move the photo list, not the album list.
     */
    override fun getScrollView(): RecyclerBaseView? =
        photoListView

    fun getPriority(): Int = 0

    /**
     * Returns true only after handling the request: a media_name slot shows a toast, and an album
     * match navigates and speaks a confirmation. Missing slots, data or a non-album slot name
     * return false.
     */
    override suspend fun openContent(semantic: Semantic, type: String): Boolean {
        val slot = semantic.slots?.firstOrNull() ?: return false
        if (slot.name == "media_name") {
            ToastUtils.show(requireActivityOrThrow(), "打开照片/视频TODO")
            return true
        }
        val adapterData = recordAlbumAdapter?.data ?: return false
        val slots = semantic.slots ?: return false
        if (slots.isEmpty() || adapterData.isNullOrEmpty() || slots[0].name != "record_album_name")
            return false
        // Only TopPhotoItem entries can be matched; any other adapter items are ignored.
        val albums = adapterData.filterIsInstance<TopPhotoItem>()
        val value = slots[0].value
        // A null norm value becomes an empty string, which the containment pass skips.
        val normValue = slots[0].normValue ?: ""
        // Try matches from strictest to loosest: normalized title, exact norm value, contained norm value, digit-converted title
        val target = albums.firstOrNull { album ->
            album.title?.lowercase()?.let { SkillDispatcher.stripRegex.replace(it, "") } == value
        } ?: albums.firstOrNull { album ->
            album.title == normValue
        } ?: albums.firstOrNull { album ->
            normValue.isNotEmpty() && album.title?.let { SkillDispatcher.stripRegex.replace(it, "").contains(normValue) } ?: false
        } ?: albums.firstOrNull { album ->
            album.title?.let {
                // The last pass converts written Chinese numerals in the title to digits before
                // the containment check, so a spoken number can still match.
                value != null && SkillDispatcher.chineseToDigits(SkillDispatcher.stripRegex.replace(it, ""))
                    .contains(value)
            } ?: false
        } ?: return false
        // Navigation uses the matched album's own title, not the spoken value.
        AppNavigator.openRecordPPt(findNavController(), target.title)
        FlowEventBus.emit("tts", "已打开")
        return true
    }

    /**
     * Skill name used to register this page with the dispatcher.
     */
    override fun getName(): String = "LORRETIX.pg_photo_album"

    companion object {

    }

    private fun checkShowQrLayout() {
        // The banner and the empty-state tip never show at once: a visible tip or a saved close
        // flag hides the banner.
        if (tipView?.isVisible == true || AppPrefs.isRecordQrClosed(requireActivityOrThrow())) {
            scanCodeLayout?.hide()
            return
        }
        scanCodeLayout?.show()
        lifecycleScope.launch {
            val qrSize = DimenUtils.dimenToPx(R.dimen.dp_200)
            val qr = withContext(Dispatchers.IO) {
                QrCodeEncoder.encodeQrCode("https://h5.share.example/share/index", qrSize, qrSize)
            }
            if (!isActivityDestroyed()) scanCodeImage?.setImageBitmap(qr)
        }
    }

    /**
     * Handles the two date intents with a toast and returns true; any other intent returns false
     * so the caller knows it was not handled.
     */
    override suspend fun handle(intent: SkillIntent, semantic: Semantic): Boolean {
        return when (semantic.intent) {
            "open_date_photo" -> {
                ToastUtils.show(requireActivityOrThrow(), "打开某年某月照片TODO")
                true
            }

            "open_date_video" -> {
                ToastUtils.show(requireActivityOrThrow(), "打开某年某月视频TODO")
                true
            }

            else -> false
        }
    }
}
