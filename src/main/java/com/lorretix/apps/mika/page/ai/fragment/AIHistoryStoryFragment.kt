/*
 * Shows a paged list of AI song history items with pull-up loading, playback-state marking and
 * exposure tracking. On view creation the fragment takes three activity-scoped view models and
 * wires the refresh layout and adapter, then initObserve registers the load-more triggers and flow
 * collectors. Each homeData emission clears the list and requests it again, and each status-flow
 * emission either appends a page or marks the end, showing the tip view while the list stays
 * empty. Player callbacks change an item's playStatus only when the event id matches the stored
 * voice id, and the exposure helper follows the fragment's lifecycle and visibility.
 */
package com.lorretix.apps.mika.page.ai.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.lorretix.apps.mika.page.ai.adapter.AILikeOrHistoryAdapter
import com.lorretix.apps.mika.page.ai.util.BabySongPlayUtils
import com.lorretix.apps.mika.page.ai.viewmodel.AIHistoryViewModel
import com.lorretix.apps.mika.page.ai.viewmodel.AIMusicViewModel
import com.lorretix.apps.mika.page.ai.viewmodel.AIPlayerViewModel
import com.lorretix.apps.mika.page.ai.widget.AITipView
import com.lorretix.apps.mika.page.ai.widget.ResultSpaceItemDecoration
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter
import com.lorretix.baf.ui.recyclerview.RecyclerMoreLayout
import com.lorretix.baf.ui.recyclerview.RecyclerRefreshLayout
import com.lorretix.business.kotlin.extension.DimenUtils
import com.lorretix.videoplayer.audio.BAFAudioPlayData
import com.handmark.pulltorefresh.library.PullToRefreshBase
import androidx.recyclerview.widget.RecyclerView
import exposure.ExposureHelper
import model.AIMusicItem
import kotlinx.coroutines.launch
import config.FragmentConfig

@FragmentConfig(isSupportWindow = false)
class AIHistoryStoryFragment : AIObserveVoiceFragment() {
    lateinit var mViewModel: AIHistoryViewModel

    lateinit var mMusicModel: AIMusicViewModel

    lateinit var mPlayModel: AIPlayerViewModel

    var refreshLayout: RecyclerRefreshLayout? = null
        private set

    lateinit var mAdapter: AILikeOrHistoryAdapter

    lateinit var mAiTip: AITipView

    /**
     * Last requested history page: reset to 0 when home data arrives and pre-incremented before
     * each load-more request, so the first load-more asks for page 1.
     */
    private var page: Int = 0

    private lateinit var loadMoreLayout: RecyclerMoreLayout

    /**
     * 全局的曝光打点
     */
    val exposureTracker = ExposureHelper()

    override fun getLayoutId(): Int {
        return R.layout.song_ai_fragment_history
    }

    override fun onPlayProgress(data: BAFAudioPlayData?, id: String?, progress: Int) {
        updateList(data, id, 3)
    }

    override fun onPlayCompleted(data: BAFAudioPlayData?, id: String?, isAutoPlayNext: Boolean) {
        updateList(data, id, 1)
    }

    override fun onPlayStatus(data: BAFAudioPlayData?, id: String?) {
        updateList(data, id, 2)
    }

    /**
     * Status codes come from the callbacks above: 1 for completed, 2 for a status change, 3 for
     * progress.
     */
    private fun updateList(data: BAFAudioPlayData?, id: String?, status: Int) {
        // The block waits until the fragment is at least STARTED, so events that arrive while it
        // is stopped are applied once it starts again.
        lifecycleScope.launchWhenStarted {
            // Playback events for any id other than the stored voice id are ignored.
            if (BabySongPlayUtils.loadVoiceId() != id) return@launchWhenStarted
            data ?: return@launchWhenStarted
            // Mark the first item with the played audio's id with the new status
            mAdapter.data.find { it.id == data.mId }?.apply {
                playStatus = status
            }
            // The list is redrawn even when no item matched the played id.
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        exposureTracker.unbind()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        exposureTracker.setDebug(hidden)
    }

    override fun onPause() {
        super.onPause()
        exposureTracker.checkExposure()
    }

    override fun onResume() {
        super.onResume()
        exposureTracker.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The providers are scoped to the activity, so these view models are shared with other
        // fragments of the same activity.
        mViewModel = ViewModelProvider(mActivity as FragmentActivity).get(AIHistoryViewModel::class.java)
        mMusicModel = ViewModelProvider(mActivity as FragmentActivity).get(AIMusicViewModel::class.java)
        mPlayModel = ViewModelProvider(mActivity as FragmentActivity).get(AIPlayerViewModel::class.java)
        refreshLayout = view.findViewById<RecyclerRefreshLayout>(R.id.song_ai_rv_history)
        mAiTip = view.findViewById(R.id.song_ai_history_tip)
        refreshLayout?.apply {
            exposureTracker.bindRecyclerView(refreshableView.recyclerView)
            refreshableView.recyclerView.addItemDecoration(
                ResultSpaceItemDecoration(
                    0,
                    DimenUtils.dimenToPx(R.dimen.dp_8),
                    false
                )
            )
            // Only pulling from the end is enabled, which drives paging rather than top refresh.
            setModeWithStyle(
                PullToRefreshBase.Mode.PULL_FROM_END,
                RecyclerRefreshLayout.PullStyle.AUTO
            )

            mAdapter = AILikeOrHistoryAdapter(mActivity)
            // The private field must be set before any load-more trigger runs, because
            // loadMoreAction reads its state.
            this@AIHistoryStoryFragment.loadMoreLayout = loadMoreLayout
            refreshableView.recyclerView.adapter = mAdapter
            // Runs only inside apply, so if the refresh layout is not found, neither the adapter
            // nor the observers are set up.
            initObserve()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        exposureTracker.setVisibleOnly(isVisibleToUser)
    }

    fun initObserve() {
        val loadMoreAction: () -> Unit = {
            if (loadMoreLayout.state != RecyclerMoreLayout.State.STATE_LOADING && loadMoreLayout.state != RecyclerMoreLayout.State.STATE_NO_DATA) {
                refreshLayout?.showLoading()
                mViewModel.getHistoryList(mActivity, ++page)
            }
        }

        refreshLayout?.let {
            it.setOnLoadMoreListener {
                loadMoreAction.invoke()
            }
        }

        // 滑动打点监听
        lifecycleScope.launch {
            // Each value from stick switches the exposure tracker's scrollable mode.
            mPlayModel.stick.collect {
                exposureTracker.setScrollable(it)
            }
        }

        refreshLayout?.let {
            it.setOnLastItemVisibleListener {
                loadMoreAction.invoke()
            }
        }

        lifecycleScope.launch {
            // Each home-data emission restarts paging: the adapter is emptied, page goes back to
            // 0, and the first page is requested.
            mPlayModel.homeData.collect {
                mAdapter.clear()
                page = 0
                mViewModel.getHistoryList(mActivity)
            }
        }

        // Tapping an item fetches that item's music detail with the default category.
        mAdapter.setOnItemClickListener { view, position, item ->
            mMusicModel.getMusicDetailOrDefault(mActivity, item.id, AIMusicViewModel.defaultCate())
        }
        mAdapter.bindExposure(
            exposureTracker,
            object : RecyclerBaseAdapter.ItemEventListener<AIMusicItem> {
                override fun onItemClick(item: AIMusicItem?, parent: RecyclerView?, view: View?, position: Int, viewPosition: Int, id: Long) {
                }

                override fun onItemChildClick(item: AIMusicItem?, parent: RecyclerView?, view: View?, position: Int, viewPosition: Int) {
                }
            }
        )
        lifecycleScope.launch {
            mViewModel.getStatusFlow().collect {
                // The tip is hidden on every result and shown again below only if the adapter is
                // still empty.
                mAiTip.pauseAnimation()
                mAiTip.visibility = View.GONE
                // A null or empty page marks the end of the data, and anything else is appended to
                // what is already loaded.
                if (it.isNullOrEmpty()) {
                    refreshLayout?.showNoMoreData()
                    refreshLayout?.x
                } else {
                    refreshLayout?.showLoadMoreDefault()
                    mAdapter.appendData(it)
                    mAdapter.notifyDataSetChanged()
                }
                // Checked after appending: an empty first page shows the tip, while an empty page
                // after 20 loaded items only shows no-more-data.
                if (mAdapter.itemCount == 0) {
                    mAiTip.visibility = View.VISIBLE
                    mAiTip.showText()
                }
            }
        }
    }
}
