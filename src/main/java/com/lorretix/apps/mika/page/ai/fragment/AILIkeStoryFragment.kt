/*
 * Shows the user's liked songs in a list that loads more at the bottom, and keeps that list in
 * step with playback and with favourite changes. onViewCreated takes three view models from the
 * host activity and wires up the refresh layout, adapter and exposure tracker. initObserve then
 * collects the view models' flows: each likeList emission appends a page, and a homeData emission
 * clears the list and asks for it again. Playback callbacks set a status code on the matching row.
 * FAV_MUSIC events either drop rows or reload the whole list. The event bus registration and the
 * tracker's RecyclerView binding made here are released in onDestroy.
 */
package com.lorretix.apps.mika.page.ai.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.lorretix.apps.mika.page.ai.adapter.AILikeOrHistoryAdapter
import com.lorretix.apps.mika.page.ai.util.BabySongPlayUtils
import com.lorretix.apps.mika.page.ai.viewmodel.AILikeViewModel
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
import app.event.EventBusHelper
import app.tokens.TaggedCount
import app.tokens.VoiceEventType
import exposure.ExposureHelper
import model.AIMusicItem
import toast.ToastUtils
import config.FragmentConfig
import kotlinx.coroutines.launch

@FragmentConfig(isSupportWindow = false)
class AILIkeStoryFragment : AIObserveVoiceFragment() {
    /**
     * Assigned only inside refreshLayout?.run in onViewCreated, so a missing refresh view would
     * leave it uninitialised when setOnItemClickListener runs a few lines later.
     */
    lateinit var mAdapter: AILikeOrHistoryAdapter
    var refreshLayout: RecyclerRefreshLayout? = null
        private set
    lateinit var mAiTip: AITipView
    private lateinit var loadMoreLayout: RecyclerMoreLayout
    val exposureTracker = ExposureHelper()
    lateinit var mAILikeViewModel: AILikeViewModel
    lateinit var mPlayerViewModel: AIPlayerViewModel
    lateinit var mMusicViewModel: AIMusicViewModel
    override fun getLayoutId(): Int {
        return R.layout.song_ai_fragment_like
    }

    override fun onPlayProgress(audioData: BAFAudioPlayData, assembleLyricVoiceId: String, duration: Int) {
        updateList(audioData, assembleLyricVoiceId, 3)
    }

    override fun onPlayCompleted(audioData: BAFAudioPlayData, assembleLyricVoiceId: String, success: Boolean) {
        updateList(audioData, assembleLyricVoiceId, 1)
    }

    override fun onPlayStatus(audioData: BAFAudioPlayData, assembleLyricVoiceId: String) {
        updateList(audioData, assembleLyricVoiceId, 2)
    }

    /**
     * Shared by the three playback callbacks, which pass 3 for progress, 2 for status and 1 for
     * completion. The work waits until the lifecycle is at least STARTED. It is dropped when
     * assembleLyricVoiceId differs from BabySongPlayUtils.loadVoiceId(). Only the first row whose
     * music id equals audioData.mId gets the new code, and other rows keep the code they had. The
     * whole list is redrawn even when no row matched.
     */
    private fun updateList(audioData: BAFAudioPlayData?, assembleLyricVoiceId: String, voicePlayStatus: Int) {
        lifecycleScope.launchWhenStarted {
            if (BabySongPlayUtils.loadVoiceId() != assembleLyricVoiceId){
                return@launchWhenStarted
            }
            audioData?.let { musicData ->
                for (item in mAdapter.data) {
                    if (item.getMusicId() == musicData.mId){
                        item.setPlayStatus(voicePlayStatus)
                        break
                    }
                }
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        exposureTracker.unbind()

    }
    /**
     * A TaggedCount payload with count 0 removes every row whose music id equals its text, so a
     * count-0 event with text "42" drops each row for music "42". Any other payload, whether null,
     * of another type or with a non-zero count, clears the adapter and requests the list again
     * from the start.
     */
    fun onEventMainThread(event: EventBusHelper.Event) {
        if (event.tag == VoiceEventType.FAV_MUSIC) {
            val countExt: TaggedCount? = event.payload as? TaggedCount
            if (countExt != null && countExt.getCount() == 0) {
                mAdapter.data?.removeAll { item: AIMusicItem -> isSameItem(countExt, item) }
                mAdapter.notifyDataSetChanged()
                // After a removal, the empty-list tip is shown only when the adapter's liked flag
                // is true.
                if (mAdapter.liked) {
                    mAiTip.visibility = View.VISIBLE
                    mAiTip.showText()
                }
            } else {
                mAdapter.clear()
                mAILikeViewModel.getLikeList(true)
            }
        }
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
        EventBusHelper.register(this)
        // Scoping these view models to the activity shares the same instances with every other
        // fragment in that activity that asks for them.
        mMusicViewModel = ViewModelProvider(mActivity as FragmentActivity).get(AIMusicViewModel::class.java)
        mAILikeViewModel = ViewModelProvider(mActivity as FragmentActivity).get(AILikeViewModel::class.java)
        mPlayerViewModel = ViewModelProvider(mActivity as FragmentActivity).get(AIPlayerViewModel::class.java)
        refreshLayout = view.findViewById(R.id.song_ai_rv_like)
        refreshLayout?.run {
            refreshableView.recyclerView.addItemDecoration(ResultSpaceItemDecoration(0, DimenUtils.dimenToPx(R.dimen.dp_8),true))
            mAiTip = view.findViewById(R.id.song_ai_like_tip)
            // PULL_FROM_END means only the bottom edge responds, so paging happens there and there
            // is no pull gesture at the top.
            setModeWithStyle(PullToRefreshBase.Mode.PULL_FROM_END, RecyclerRefreshLayout.PullStyle.AUTO)
            mAdapter = AILikeOrHistoryAdapter(mActivity, true)
            refreshableView.recyclerView.adapter = mAdapter
            // Copies the layout's footer into the fragment field so that loadMore can read its
            // state.
            this@AILIkeStoryFragment.loadMoreLayout = loadMoreLayout
            // Must run after mAdapter is assigned, because the collectors and listeners set up in
            // initObserve use mAdapter.
            initObserve()
            exposureTracker.bindRecyclerView(refreshableView.recyclerView)
        }
        mAdapter.setOnItemClickListener { v, position, item ->
            playItemAt(this,  v, position, item)
        }
        mAdapter.setExposureListener(exposureTracker, ItemClickListener())
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        exposureTracker.setVisibleOnly(isVisibleToUser)
    }

    private fun initObserve() {
        val action: () -> Unit = {
            loadMore(this@AILIkeStoryFragment)
        }
        // The load-more listener and the last-item-visible listener share this one action, so two
        // triggers can fire together. loadMore's state checks are what stop a second request while
        // one is pending.
        refreshLayout?.setOnLoadMoreListener { action.invoke() }
        // Each collector is launched in the view's lifecycle scope, so it is cancelled when the
        // view is destroyed and started again on the next onViewCreated.
        viewLifecycleOwner.lifecycleScope.launch {
            mPlayerViewModel.stick.collect {
                exposureTracker.setScrollable(it)
            }
        }

        refreshLayout?.setOnLastItemVisibleListener(LastItemVisibleListener(action))
        viewLifecycleOwner.lifecycleScope.launch {
            mPlayerViewModel.homeData.collect {
                // Makes the same clear-and-reload call that a FAV_MUSIC event with a non-zero
                // count makes.
                mAdapter.clear()
                mAILikeViewModel.getLikeList(true)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            mAILikeViewModel.errorMessage.collect {
                ToastUtils.show(mActivity, it)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // A null or empty page marks the footer as having no more data, while a non-empty page
            // is appended after the rows already shown. The tip is hidden first and shown again
            // only when the adapter holds no rows afterwards, for example when the very first page
            // comes back empty.
            mAILikeViewModel.likeList.collect {
                mAiTip.visibility = View.GONE
                if (it.isNullOrEmpty()) {
                    refreshLayout?.showNoMoreData()
                    refreshLayout?.x
                } else {
                    mAdapter.appendData(it)
                    refreshLayout?.showLoadMoreDefault()
                    mAdapter.notifyDataSetChanged()
                }
                if (mAdapter.getItemCount() == 0) {
                    mAiTip.visibility = View.VISIBLE
                    mAiTip.showText()
                }
            }
        }


    }

    private fun playItemAt(fragment: AILIkeStoryFragment, view: View, position: Int, item: AIMusicItem) {
        // Only the item's music id is used. The clicked view and the position are ignored.
        fragment.mMusicViewModel.getMusicDetail(fragment.mActivity, item.getMusicId(), AIMusicViewModel.detailType)
    }

    // Skip while a page is still loading or everything has been loaded
    private fun loadMore(fragment: AILIkeStoryFragment) {
        if (fragment.loadMoreLayout.getState() === RecyclerMoreLayout.State.STATE_LOADING) {
            return
        }
        if (fragment.loadMoreLayout.getState() === RecyclerMoreLayout.State.STATE_NO_DATA) {
            return
        }
        // Shows the loading footer before the view model is asked for the next page with its
        // default argument.
        fragment.refreshLayout?.showLoading()
        fragment.mAILikeViewModel.getLikeList()
    }

    private class LastItemVisibleListener(private val action: () -> Unit) : PullToRefreshBase.OnLastItemVisibleListener {
        override fun onLastItemVisible() {
            action.invoke()
        }
    }

    private fun isSameItem(current: TaggedCount, item: AIMusicItem): Boolean {
        // Matches on the TaggedCount's text, which a FAV_MUSIC event carries as the music id.
        return item.getMusicId() == current.getText()
    }

    private class ItemClickListener : RecyclerBaseAdapter.OnItemEventListener<AIMusicItem> {
        /**
         * Both handlers are empty. This listener is passed to setExposureListener only to fill the
         * adapter's listener slot.
         */
        override fun onItemClick(item: AIMusicItem, root: RecyclerView, view: View, position: Int, index: Int, id: Long) {}

        override fun onItemLongClick(item: AIMusicItem, root: RecyclerView, view: View, position: Int, index: Int) {}
    }
}
