/*
 * Shows one voice's album as a paged song list inside an item of an outer RecyclerView, and keeps
 * each song's play state in step with the shared audio player. Binding a voice id resets paging
 * and asks AIPlayListViewModel for page 1. Both load-more triggers call the same next-page
 * routine, which advances the page counter and appends results until an empty or summary-less page
 * marks the end. Tapping a song or the close icon goes through activity-scoped view models and
 * closes the dialog. The player listener is registered only between exposure start and end, and it
 * and the play callbacks update item statuses and scroll to the playing track.
 */
package com.lorretix.apps.mika.page.ai.adapter.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.lorretix.apps.mika.page.ai.adapter.AIAlbumAdapter
import com.lorretix.apps.mika.page.ai.util.BabySongPlayUtils
import com.lorretix.apps.mika.page.ai.viewmodel.AIMusicViewModel
import com.lorretix.apps.mika.page.ai.viewmodel.AIPlayListViewModel
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerMoreLayout
import com.lorretix.baf.ui.recyclerview.RecyclerRefreshLayout
import com.lorretix.business.kotlin.extension.DimenUtils
import com.lorretix.videoplayer.audio.BAFAudioPlayData
import com.handmark.pulltorefresh.library.PullToRefreshBase
import device.DensityUtil
import model.AIMusicItem
import model.AudioListResult
import app.audio.player.AudioProgressAdapter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AIListAlbumViewHolder(itemView: View) :
    AIBaseObserveHolder<String>(itemView) {
    companion object AlbumFactory {
        /**
         * The item width is the screen width minus the dp_30 dimension, and its height fills the
         * parent; for example, a 1080 px screen with that dimension at 90 px gives a 990 px wide
         * item.
         */
        fun create(inflater: LayoutInflater, parent: ViewGroup): AIListAlbumViewHolder {
            val view = inflater.inflate(R.layout.song_ai_item_player_album, parent, false)
            val lp = RelativeLayout.LayoutParams(
                DensityUtil.getScreenWidth(view.context) - DimenUtils.dimenToPx(
                    R.dimen.dp_30
                ), ViewGroup.LayoutParams.MATCH_PARENT
            )
            view.setLayoutParams(lp)
            return AIListAlbumViewHolder(view)
        }
    }

    private val numView = itemView.findViewById<TextView>(R.id.song_ai_list_num)
    private val closeView = itemView.findViewById<ImageView>(R.id.song_ai_list_close)
    private val titleView = itemView.findViewById<TextView>(R.id.song_ai_list_title)
    val songListRV = itemView.findViewById<RecyclerRefreshLayout>(R.id.song_ai_album_rv)
    /**
     * Holds this holder's own list: page 1 replaces its data, later pages append to it, and
     * updateList and the listener read it directly.
     */
    val adapter = AIAlbumAdapter(context, false)

    /**
     * Both view models come from the hosting activity, so the item's context must be a
     * FragmentActivity or the cast throws, and all holders in that activity share the same
     * instances.
     */
    private val playListViewModel =
        ViewModelProvider(context as FragmentActivity).get(AIPlayListViewModel::class.java)

    /**
     * Reset to 1 on each bind and incremented before each further request, so the first load-more
     * asks for page 2.
     */
    private var page = 1

    /**
     * Its state gates loadNextPage; it is assigned in init, which runs after songListRV above has
     * been found.
     */
    private var loadMoreLayout: RecyclerMoreLayout

    init {
        songListRV.refreshableView.recyclerView.adapter = adapter
        songListRV.setModeWithStyle(
            PullToRefreshBase.Mode.PULL_FROM_END, RecyclerRefreshLayout.PullStyle.AUTO
        )
        loadMoreLayout = songListRV.getLoadMoreLayout()
    }

    private val musicViewModel =
        ViewModelProvider(context as FragmentActivity).get(AIMusicViewModel::class.java)

    /**
     * A null voice id does nothing beyond the base bind; a non-null one reattaches the listeners
     * and reloads from page 1.
     */
    override fun bind(item: String?) {
        super.bind(item)
        item?.let { voiceId ->
            closeView.setOnClickListener { onCloseClick() }

            songListRV.showLoading()
            // Plays with the bound voice id rather than the item's own, then closes the dialog.
            adapter.setOnItemClickListener { _, position, item ->
                musicViewModel.getMusicDetailOrDefault(context, item.id, voiceId)
                playListViewModel.closeDialog()
            }

            page = 1
            playListViewModel.getAlbum(voiceId, page) {
                bindFirstPage(it)
            }

            // The explicit load-more callback and the last-item-visible callback share this one
            // action, so the footer-state check in loadNextPage is what keeps them from requesting
            // overlapping pages.
            val action: () -> Unit = {
                loadNextPage(voiceId)
            }
            songListRV.setOnLoadMoreListener {
                runLoadMore(action)
            }
            songListRV.setLastItemVisibleListener(
                action,
                1
            )
        }
    }

    /**
     * The header is rewritten only when the triple's first value is 1: a summary total of 12 shows
     * "(12)" and a missing summary shows "(0)". A null list keeps the current data, but the footer
     * is still reset to default so that later pages can load.
     */
    private fun bindFirstPage(it: Triple<Int, AudioListResult.Summary?, MutableList<AIMusicItem>?>) {
        if (it.first == 1) {
            numView.text = "(" + (it.second?.total ?: 0) + ")"
            titleView.text = it.second?.title
        }
        it.third?.let {
            adapter.setData(it)
        }
        songListRV.showLoadMoreDefault()
        adapter.notifyDataSetChanged()
    }

    private fun loadNextPage(voiceId: String) {
        // Skip while a page is loading or once all pages are loaded
        if (loadMoreLayout.getState() == RecyclerMoreLayout.State.STATE_LOADING
            || loadMoreLayout.getState() == RecyclerMoreLayout.State.STATE_NO_DATA) {
            return;
        }
        songListRV.showLoading()
        page ++
        playListViewModel.getAlbum(voiceId, page) {
            onMorePageLoaded(it)
        }
    }

    /**
     * A null summary, or a null or empty list, ends paging with showNoMoreData. After that,
     * loadNextPage returns early on every trigger. Otherwise the items are appended and the footer
     * returns to default, ready for the next page.
     */
    private fun onMorePageLoaded(it: Triple<Int, AudioListResult.Summary?, MutableList<AIMusicItem>?>) {
        if (it.first == 1) {
            numView.text = "(" + (it.second?.total ?: 0) + ")"
            titleView.text = it.second?.title
        }

        if (it.second == null || (it.third?.size ?: 0) == 0) {
            songListRV.showNoMoreData()
        } else {
            adapter.appendData(it.third)
            adapter.notifyDataSetChanged()
            songListRV.showLoadMoreDefault()
        }
    }

    private fun runLoadMore(action: () -> Unit) {
        // The when has only an else branch, so the action always runs.
        when {
            else -> {
                action()
            }
        }
    }

    private fun onCloseClick() {
        playListViewModel.closeDialog()
    }

    // Applies the status to the matching item when the event belongs to the shown voice list
    private fun updateList(audio: BAFAudioPlayData?, voiceId: String?, status: Int) {
        // A new main-thread scope is created for each event, so the voice id check and the adapter
        // update run on the main thread.
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch {
            val currentVoiceId = BabySongPlayUtils.loadVoiceId()
            // The check compares against the stored current voice id, not the id this holder was
            // bound to.
            if (currentVoiceId != voiceId) {
                return@launch
            }
            audio?.let {
                // Every item whose id matches gets the status, and a null event changes nothing.
                adapter.data.forEach {
                    if (it.id == audio.mId) {
                        it.setPlayStatus(status)
                    }
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onCheckedChanged(data: BAFAudioPlayData?, voiceId: String?) {
        // Each callback maps to a fixed status: 1 on checked change, 3 on progress, 2 on made.
        updateList(data, voiceId, 1)
    }

    override fun onProgress(data: BAFAudioPlayData?, voiceId: String?, progress: Int) {
        updateList(data, voiceId, 3)
    }

    override fun onMade(data: BAFAudioPlayData?, voiceId: String?) {
        updateList(data, voiceId, 2)
    }

    override fun onExposureEnd(
        item: String?,
        parent: RecyclerView,
        view: View?,
        position: Int,
        index: Int,
        id: Long
    ) {
        super.onExposureEnd(item, parent, view, position, index, id)
        BabySongPlayUtils.removePlayerListener(audioListener)
    }

    override fun onExposureStart(
        item: String?,
        parent: RecyclerView,
        view: View?,
        position: Int,
        index: Int
    ) {
        super.onExposureStart(item, parent, view, position, index)
        // The listener is added here and removed in onExposureEnd, so it acts only while this item
        // is exposed.
        BabySongPlayUtils.addPlayerListener(audioListener)
    }

    /**
     * Registered under the audio_flag_ai_music flag. It ignores progress ticks and reacts only to
     * state 3, scrolling to the track the player reports as playing and then redrawing all items.
     */
    private val audioListener = object : AudioProgressAdapter("audio_flag_ai_music") {
        override fun onProgressUpdate(percent: Int, audioTime: Int, allDuration: Int) {}

        override fun onAllowedState(flag: String?, status: Int) {
            if (status == 3) {
                val position = adapter.data.indexOfFirst {
                    BabySongPlayUtils.getPlayingTrack()?.mId == it.id
                }
                songListRV.refreshableView.recyclerView.scrollToPosition(position)
                adapter.notifyDataSetChanged()
            }
        }
    }
}
