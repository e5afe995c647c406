/*
 * Shows one album's songs under a collapsing, color-tinted header, paging them from an
 * activity-scoped AIAlbumViewModel and marking play state from AIVoiceControlManager callbacks.
 * onViewCreated binds the views, registers the three voice listeners and asks for page 1, after
 * initObserve has started collecting the view model's color, description and list flows. Each list
 * result is appended to the adapter and sets the load-more footer, and a failed page request rolls
 * pageNo back. Scrolling near the end calls loadMoreData for the next page. Picking a song passes
 * its id and albumId to the shared AIMusicViewModel and pops back.
 */
package com.lorretix.apps.mika.page.ai.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.page.ai.adapter.AIAlbumAdapter
import com.lorretix.apps.mika.page.ai.adapter.holder.AlbumViewHolder
import com.lorretix.apps.mika.page.ai.manager.AIVoiceControlManager
import com.lorretix.apps.mika.page.ai.util.BabySongPlayUtils
import com.lorretix.apps.mika.page.ai.viewmodel.AIAlbumViewModel
import com.lorretix.apps.mika.page.ai.viewmodel.AIMusicViewModel
import com.lorretix.apps.mika.page.ai.widget.AITipView
import com.lorretix.apps.mika.widget.MikaActionBar
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.common.textview.BAFTextView
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter
import com.lorretix.baf.ui.recyclerview.RecyclerMoreLayout
import com.lorretix.baf.ui.recyclerview.RecyclerRefreshLayout
import com.lorretix.business.kotlin.extension.DimenUtils
import com.lorretix.videoplayer.audio.BAFAudioPlayData
import com.google.android.material.appbar.AppBarLayout
import com.handmark.pulltorefresh.library.PullToRefreshBase
import app.event.EventBusHelper
import device.DensityUtil
import app.click.DebouncedClickListener
import toast.ToastUtils
import config.FragmentConfig
import exposure.ExposureHelper
import model.AIMusicItem
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.math.abs

@FragmentConfig(isSupportWindow = false)
class AIMusicAlbumFragment : MikaBaseFragment(R.layout.song_activity_ai_music_album_list) {

    /**
     * activityViewModels returns the hosting activity's instance, so the song chosen here is seen
     * by other screens that use the same view model.
     */
    val m_musicViewModel: AIMusicViewModel by activityViewModels()

    /**
     * Bound to the list's RecyclerView in onViewCreated; refreshed in onResume and checked in
     * onPause.
     */
    private val m_trackerHelper = ExposureHelper()

    /**
     * Obtained through ViewModelProvider on the activity in onViewCreated, so it lives past this
     * fragment.
     */
    private lateinit var mAlbumViewModel: AIAlbumViewModel

    private lateinit var mActionBar: MikaActionBar
    private lateinit var mAIAdapter: AIAlbumAdapter
    private lateinit var mAppLayout: AppBarLayout
    private lateinit var mRvList: RecyclerRefreshLayout
    private lateinit var mAITip: AITipView
    private lateinit var loadMoreLayout: RecyclerMoreLayout

    private lateinit var mAppBg: View
    private lateinit var headBg2: View
    private lateinit var mTvTitle: BAFTextView
    private lateinit var mAppShadow: ImageView
    private lateinit var mLottieBg: LottieAnimationView
    private lateinit var mHeadView: MotionLayout


    /**
     * Status bar height plus dp_100 in pixels; used as the header's minimum height and subtracted
     * from the app bar height to get the scroll range.
     */
    private var headHeight = 0
    /**
     * onCreate reads the "id" argument and onViewCreated replaces it with the "album_id" argument;
     * it is empty when the argument is missing.
     */
    private var albumId = ""
    /**
     * Page number of the last list request; loadMoreData raises it before each request and a
     * failed page request lowers it again.
     */
    private var pageNo = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        albumId = arguments?.getString("id").orEmpty()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model is activity-scoped, so its album state is cleared here rather than
        // dropped with the fragment.
        mAlbumViewModel.clearAlbum()
        AIVoiceControlManager.getInstance().apply {
            removeTaskListener(playStartListener)
            removeStatusListener(playStatusListener)
            removeComposeListener(playSwitchListener)
        }
    }

    override fun onPause() {
        super.onPause()
        m_trackerHelper.checkExposure()
    }

    override fun onResume() {
        super.onResume()
        m_trackerHelper.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        albumId = arguments?.getString("album_id").orEmpty()
        // The listeners are the same field instances each time, so removing before adding keeps
        // each one registered once when the view is recreated.
        AIVoiceControlManager.getInstance().apply {
            removeTaskListener(playStartListener)
            addTaskListener(playStartListener)
            removeStatusListener(playStatusListener)
            addStatusListener(playStatusListener)
            removeComposeListener(playSwitchListener)
            addComposeListener(playSwitchListener)
        }
        mAlbumViewModel =
            ViewModelProvider(view.context as FragmentActivity).get(AIAlbumViewModel::class.java)
        activity?.let { EventBusHelper.register(it) }
        mTvTitle = view.findViewById(R.id.song_ai_albume_title)
        mAppLayout = view.findViewById(R.id.song_ai_app_bar)
        mRvList  = view.findViewById(R.id.song_ai_album_rv)
        mHeadView = view.findViewById(R.id.song_ai_album_head)
        // For example, if dp_100 is 300 px and the status bar is 60 px, headHeight is 360.
        headHeight = DimenUtils.dimenToPx(R.dimen.dp_100) + DensityUtil.getStatusBarHeight(context)
        mAppBg = view.findViewById(R.id.song_ai_album_head_bg)
        headBg2 = view.findViewById(R.id.song_ai_album_head_bg_2)
        mAppShadow = view.findViewById(R.id.song_ai_album_head_shadow)
        mLottieBg = view.findViewById(R.id.song_ai_album_lottie)
        mActionBar = view.findViewById(R.id.song_ai_album_action_bar)
        mAITip = view.findViewById(R.id.song_ai_album_tip)
        mHeadView.minimumHeight = headHeight
        // Only pulling from the end is enabled, so the list loads more at the bottom and has no
        // pull-to-refresh at the top.
        mRvList.setModeWithStyle(PullToRefreshBase.Mode.PULL_FROM_END, RecyclerRefreshLayout.PullStyle.AUTO)
        m_trackerHelper.bindRecyclerView((mRvList.refreshableView).recyclerView)
        mAIAdapter = AIAlbumAdapter(requireContext()).apply {
            setExposureListener(m_trackerHelper, object : RecyclerBaseAdapter.ExposureListener<AIMusicItem> {
                override fun onExposureEnd(
                    data: AIMusicItem?,
                    recyclerView: RecyclerView?,
                    itemView: View?,
                    position: Int,
                    exposurePosition: Int,
                    duration: Long
                ) {
                }

                override fun onExposureStart(
                    data: AIMusicItem?,
                    recyclerView: RecyclerView?,
                    itemView: View?,
                    position: Int,
                    exposurePosition: Int
                ) {
                }

            })
        }
        (mRvList.refreshableView).recyclerView.adapter = mAIAdapter
        loadMoreLayout = mRvList.loadMoreLayout
        // Runs after mAIAdapter and loadMoreLayout are assigned because its listeners and
        // collectors use them, and before the first request so the result is observed.
        initObserve()
        pageNo = 1
        mAlbumViewModel.getAlbumList(albumId)
    }

    private fun initObserve() {

        // Both the last-item trigger and the load-more click go through loadMoreData, whose
        // footer-state check stops duplicate requests.
        mRvList.setLastItemVisibleListener(object : PullToRefreshBase.OnLastItemVisibleListener {
            override fun onLastItemVisible() {
                loadMoreData()
            }
        }, 3)
        mRvList.setOnLoadMoreListener {
            loadMoreData()
        }
        mActionBar.setDefaultStyle()
        mActionBar.setLeftClick(DebouncedClickListener { onBackClick(it) })

        mAIAdapter.setOnItemClickListener { _, _, item: AIMusicItem ->
            onSongSelected(
                item
            )
        }
        viewLifecycleOwner.lifecycleScope.launch {
            mAlbumViewModel.getColorFlow().collect { argColor: Int ->
                mAppBg.setBackgroundColor(argColor)
                // Gradient from transparent to the album color under the header
                val bitmap = async {
                    // The strip is screen-wide and dp_76 tall; async inherits the lifecycle
                    // scope's main dispatcher, so the bitmap is drawn on the main thread before
                    // await returns.
                    val screenWidth = DensityUtil.getScreenWidth(context)
                    val screenHeight = DimenUtils.dimenToPx(R.dimen.dp_76)
                    val output = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(output)
                    val paint = Paint()
                    val rect = RectF(0f, 0f, screenWidth.toFloat(), screenHeight.toFloat())
                    // Vertical gradient from transparent at the top to the album color at the
                    // bottom; CLAMP holds the end colors outside that span.
                    val shader: Shader = LinearGradient(
                        0f, 0f, 0f, screenHeight.toFloat(),
                        Color.TRANSPARENT, argColor, Shader.TileMode.CLAMP
                    )
                    paint.shader = shader
                    canvas.drawRect(rect, paint)
                    output
                }
                mRvList.setBackgroundColor(argColor)
                mAppShadow.scaleType = ImageView.ScaleType.FIT_XY
                mAppShadow.setImageBitmap(bitmap.await())
            }
        }
        // Collection is suspended while the fragment is below STARTED; a non-null value is passed
        // to the Lottie view as an animation URL and played.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            mAlbumViewModel.getDescriptionFlow().collect {
                if (it != null) {
                    mLottieBg.setAnimationFromUrl(it)
                    mLottieBg.playAnimation()
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            mAlbumViewModel.getAlbumListFlow()
                .collect {
                    mRvList.x
                    // The album title fills the header and is also given to the adapter via
                    // setKeyword.
                    it.first?.info?.let { album ->
                        mTvTitle.text = album.title
                        mAIAdapter.setKeyword(album.title)
                    }
                    // A null first value marks a failed load and the second value is the message
                    // shown in a toast.
                    if (it.first == null) {
                        // The tip view appears only when nothing has loaded yet; after an earlier
                        // page succeeded the list stays as it was.
                        if (mAIAdapter.itemCount == 0) {
                            mAITip.showText()
                        }
                        // A loading footer means this was a page request, so pageNo is rolled
                        // back: page 2 raised to 3 returns to 2 and the next loadMoreData asks for
                        // 3 again.
                        if (loadMoreLayout.state == RecyclerMoreLayout.State.STATE_LOADING) {
                            pageNo--
                            mRvList.showLoadMoreDefault()
                        }
                        ToastUtils.show(context, it.second)
                    } else {
                        mAITip.pauseAnimation()
                        mAITip.visibility = View.GONE
                        // Each page is appended, never replacing earlier rows.
                        it.first?.apply {
                            mAIAdapter.appendData(musicList)
                            mAIAdapter.notifyDataSetChanged()

                            // With total 45 and pages of 20 items, counts 20 and 40 keep the
                            // default footer and 45 shows no more data; a missing info counts as
                            // total 0, which always shows no more data.
                            if (mAIAdapter.itemCount >= (info?.total ?: 0)) {
                                mRvList.showNoMoreData()

                            } else {
                                mRvList.showLoadMoreDefault()
                            }
                        }
                    }
                }
        }
        mAppLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
            onAppBarOffsetChanged(appBarLayout, offset)
        })
    }

    private fun loadMoreData() {
        // Skips the request while one is loading or after the last page was reached.
        if (loadMoreLayout.state == RecyclerMoreLayout.State.STATE_LOADING || loadMoreLayout.state == RecyclerMoreLayout.State.STATE_NO_DATA) {
            return
        }
        mRvList.showLoading()
        mAlbumViewModel.getAlbumList(
            albumId,
            ++pageNo
        )
    }

    private fun onBackClick(it: View) {
        findNavController().popBackStack()
    }

    private fun onSongSelected(item: AIMusicItem) {
        // Playback is delegated to the shared music view model with the album id, then this screen
        // is closed.
        m_musicViewModel.playMusic(requireContext(), item.id, albumId)
        findNavController().popBackStack()
    }

    /**
     * AppBarLayout offsets are 0 when expanded and grow negative while collapsing, so abs gives
     * the distance scrolled.
     */
    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        // Example: app bar 600 px and headHeight 360 give a range of 240; offset -120 sets
        // progress 0.5 and keeps Lottie playing, and offset -240 sets progress 1 and pauses it.
        val scrollHeigh: Float = appBarLayout.height - headHeight - 0f
        // When the range is zero or negative this test fails, so the header is set fully
        // collapsed.
        if (abs(offset) < scrollHeigh) {
            mHeadView.progress = abs(offset) / scrollHeigh
            if (mLottieBg.isAnimating.not()) {
                mLottieBg.playAnimation()
            }
        } else {
            mHeadView.progress = 1f
            if (mLottieBg.isAnimating) {
                mLottieBg.pauseAnimation()
            }
        }
    }


    /**
     * Held in fields so the same instances are passed to add and remove on AIVoiceControlManager.
     */
    private val playStartListener: (BAFAudioPlayData?, String?) -> Unit = { audio, voiceId ->
        onAudioStarted(audio, voiceId)
    }
    private val playSwitchListener: (BAFAudioPlayData?, String?, Boolean) -> Unit =
        { audio, voiceId, isNext ->
            onAudioSwitching(audio, voiceId, isNext)
        }
    private val playStatusListener: (BAFAudioPlayData?, String?, Int, String?) -> Unit =
        { audioBean, voiceId, audioStatus, msg ->
            onPlayStatusChanged(audioBean, voiceId, audioStatus, msg)
        }

    private fun onPlayStatusChanged(
        audioBean: BAFAudioPlayData?,
        voiceId: String?,
        audioStatus: Int,
        msg: String?
    ) {
        // A status change marks the matching item with status 3, whatever audioStatus and msg
        // hold.
        updateList(audioBean, voiceId, 3)
    }

    private fun onAudioSwitching(
        audio: BAFAudioPlayData?,
        voiceId: String?,
        isNext: Boolean
    ) {
        // Shows a fixed toast message, then marks the item with status 1.
        ToastUtils.show(context, "\u6362\u97f3\u4e2d\uff0c\u8bf7\u7a0d\u7b49")
        updateList(audio, voiceId, 1)
    }

    private fun onAudioStarted(audioBean: BAFAudioPlayData?, voiceId: String?) {
        // A started track marks the matching item with status 2.
        updateList(audioBean, voiceId, 2)
    }

    private fun updateList(
        audio: BAFAudioPlayData?,
        voiceId: String?,
        status: Int
    ) {
        // The update waits until the fragment is STARTED. Callbacks for a voice other than
        // BabySongPlayUtils.cachedVoiceId are dropped.
        lifecycleScope.launchWhenStarted {
            if (BabySongPlayUtils.cachedVoiceId != voiceId) {
                return@launchWhenStarted
            }
            // A null audio changes nothing, not even a redraw.
            if (audio != null) {
                // Only the first item with the matching id is updated
                for (item in mAIAdapter.data) {
                    if (item.id == audio.mId) {
                        item.status = status
                        break
                    }
                }
                // The whole list is redrawn, even when no item id matched.
                mAIAdapter.notifyDataSetChanged()
            }
        }
    }

}
