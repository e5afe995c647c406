/*
 * Lists suggested story sections and keeps each item's play state and exposure tracking up to
 * date. onViewCreated gets the activity-scoped AIPlayerViewModel, wires an ExposureHelper to the
 * RecyclerView and adapter, and then starts two collectors. homeData replaces the list, and stick
 * sets whether the tracker treats the list as scrollable. The three playback callbacks inherited
 * from AIObserveVoiceFragment all route to updateList, which writes a status code into matching
 * items. The lifecycle overrides forward pause, resume, visibility and destroy events to the
 * tracker.
 */
package com.lorretix.apps.mika.page.ai.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.lorretix.apps.mika.page.ai.adapter.AISuggestStoryAdapter
import com.lorretix.apps.mika.page.ai.util.BabySongPlayUtils
import com.lorretix.apps.mika.page.ai.viewmodel.AIPlayerViewModel
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView
import com.lorretix.videoplayer.audio.BAFAudioPlayData
import config.FragmentConfig
import exposure.ExposureHelper
import kotlinx.coroutines.launch
import model.AIMusicItem
import model.SongListResult

/**
 * AI 推荐故事列表
 */
@FragmentConfig(isSupportWindow = false)
class AISuggestStoryFragment : AIObserveVoiceFragment() {

    private var recyclerView: RecyclerBaseView? = null
    lateinit var adapter: AISuggestStoryAdapter
    lateinit var viewModel: AIPlayerViewModel
    override fun getLayoutId() = R.layout.song_fragment_suggest_story

    override fun onPlayProgress(data: BAFAudioPlayData?, voiceId: String?, progress: Int) {
        updateList(data, voiceId, 1)
    }

    override fun onPlayCompleted(data: BAFAudioPlayData, voiceId: String?, isNext: Boolean) {
        updateList(data, voiceId, 1)
    }

    override fun onPlayStatus(data: BAFAudioPlayData, voiceId: String?) {
        updateList(data, voiceId, 2)
    }

    override fun onDestroy() {
        super.onDestroy()
        visibilityTracker.unbind()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        visibilityTracker.setDebug(hidden)
    }

    override fun onPause() {
        super.onPause()
        visibilityTracker.checkExposure()
    }

    override fun onResume() {
        super.onResume()
        visibilityTracker.refresh()
    }

    /**
     * The tracker is created with the fragment instance rather than in onViewCreated, so every
     * override that touches it finds it set, even before the view exists.
     */
    val visibilityTracker = ExposureHelper()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(mActivity as FragmentActivity)[AIPlayerViewModel::class.java]

        recyclerView = view.findViewById(R.id.rv_suggest)
        visibilityTracker.bindRecyclerView(recyclerView)

        adapter = AISuggestStoryAdapter(mActivity)
        adapter.bindExposure(visibilityTracker, null)

        recyclerView?.setAdapter(adapter)

        initObserve()
    }

    private fun initObserve() {
        lifecycleScope.launch {
            viewModel.stick.collect { play ->
                visibilityTracker.setScrollable(play)
            }
        }
        lifecycleScope.launch {
            viewModel.homeData.collect { data ->
                val list = data?.categoryList
                // A null data or a null categoryList leaves the current list in place. Otherwise
                // the adapter contents are fully replaced and redrawn.
                if (list != null) {
                    adapter.clear()
                    adapter.setData(list)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        visibilityTracker.setVisibleOnly(isVisibleToUser)
    }

    /**
     * 仅当回调的 voiceId 与当前播放的一致时，更新列表中对应条目的状态
     */
    fun updateList(data: BAFAudioPlayData?, voiceId: String?, state: Int) {
        // launchWhenStarted holds the update until the fragment is at least started, by which
        // point onViewCreated has assigned adapter.
        lifecycleScope.launchWhenStarted {
            val current = BabySongPlayUtils.loadVoiceId()
            // Callbacks for any voice other than the one BabySongPlayUtils reports as loaded are
            // dropped. For example, a callback for voice "a" while "b" is loaded changes nothing.
            if (current != voiceId) {
                return@launchWhenStarted
            }
            if (data == null) return@launchWhenStarted
            val list: List<SongListResult.SuggestSection> = adapter.data
            for (item in list) {
                val path: List<AIMusicItem> = item.items
                for (it in path) {
                    // break leaves only the inner loop, so an id that appears in several sections
                    // is updated in each of them. Progress and completion callbacks write 1, and
                    // status changes write 2.
                    if (it.id == data.mId) {
                        it.playStatus = state
                        break
                    }
                }
            }
            adapter.notifyDataSetChanged()
        }
    }
}
