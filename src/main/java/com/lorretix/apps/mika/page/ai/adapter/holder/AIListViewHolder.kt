/*
 * Shows a voice's whole song list, loaded in one request, inside an item of an outer RecyclerView,
 * and keeps each song's play state in step with the shared audio player. Binding asks
 * AIPlayListViewModel for the list by voice id. The result replaces the adapter data and sets the
 * count, and shortly afterwards the list scrolls to the track the player reports as playing.
 * Tapping a song passes the whole current list to AIMusicViewModel and closes the dialog. The
 * player listener is registered only while the item is exposed.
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
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView
import com.lorretix.business.kotlin.extension.DimenUtils
import com.lorretix.videoplayer.audio.BAFAudioPlayData
import device.DensityUtil
import model.AIMusicItem
import model.AudioListResult
import app.audio.player.AudioProgressAdapter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AIListViewHolder(itemView: View) : AIBaseObserveHolder<String>(itemView) {
    companion object ListFactory {
        fun create(inflater: LayoutInflater, parent: ViewGroup): AIListViewHolder {
            // The item width is the screen width minus the dp_30 dimension, and its height fills
            // the parent.
            val view = inflater.inflate(R.layout.song_ai_item_player_list, parent, false)
            val lp = RelativeLayout.LayoutParams(
                DensityUtil.getScreenWidth(view.context) - DimenUtils.dimenToPx(
                    R.dimen.dp_30
                ), ViewGroup.LayoutParams.MATCH_PARENT
            )
            view.setLayoutParams(lp)
            return AIListViewHolder(view)
        }
    }

    private val numView = itemView.findViewById<TextView>(R.id.song_ai_list_num)
    private val closeView = itemView.findViewById<ImageView>(R.id.song_ai_list_close)
    val songList = itemView.findViewById<RecyclerBaseView>(R.id.song_ai_list_rv)
    /**
     * Replaced on every load; playListItem passes this list on as the playback list.
     */
    val adapter = AIAlbumAdapter(context, false)

    init {
        songList.setAdapter(adapter)
    }

    /**
     * Both view models come from the hosting activity, so the context must be a FragmentActivity,
     * and all holders there share the same instances.
     */
    private val playListViewModel =
        ViewModelProvider(context as FragmentActivity).get(AIPlayListViewModel::class.java)

    private val musicViewModel =
        ViewModelProvider(context as FragmentActivity).get(AIMusicViewModel::class.java)

    override fun bind(item: String?) {
        super.bind(item)

        // The close listener is set even when the voice id is null; only the load depends on it.
        closeView.setOnClickListener { onCloseClick() }

        item?.let { voiceId ->
            playListViewModel.getAlbum(voiceId) {
                onListLoaded(it)
            }
        }
    }

    /**
     * A null result or a null list changes nothing. Otherwise the count shows the list size rather
     * than a summary total, so 8 items give "(8)", and the click listener is reattached on each
     * load.
     */
    private fun onListLoaded(it: Triple<Int, AudioListResult.Summary?, MutableList<AIMusicItem>?>?) {
        it?.third?.let {
            adapter.setData(it)
            adapter.setOnItemClickListener { v, position, item ->
                playListItem(v, position, item)
            }
            numView.setText("(" + it.size + ")")
            adapter.notifyDataSetChanged()

            // The scroll is posted to run 10 ms later, after this callback returns, so the list
            // has had time to take the new data first.
            numView.postDelayed(
                Runnable {
                    scrollToPlaying(it)
                },
                10
            )
        }
    }

    private fun playListItem(v: View?, position: Int, item: AIMusicItem) {
        // Passes the item's own voice id together with the full adapter list.
        musicViewModel.getMusicDetailOrDefault(context, item.id, item.voiceId, adapter.data)
        playListViewModel.closeDialog()
    }

    private fun scrollToPlaying(list: MutableList<AIMusicItem>) {
        // Finds the first item whose id equals the playing track's mId.
        val searchIndex =
            list.indexOfFirst { it.id == BabySongPlayUtils.getPlayingTrack()?.mId }
        songList.scrollToPosition(searchIndex)
    }

    private fun onCloseClick() {
        playListViewModel.closeDialog()
    }

    // Applies the status to the matching item when the event belongs to the shown voice list
    private fun updateList(audio: BAFAudioPlayData?, voiceId: String?, status: Int) {
        // A new main-thread scope is created for each event, so the check and the adapter update
        // run on the main thread.
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch {
            val currentVoiceId = BabySongPlayUtils.loadVoiceId()
            // The check compares against the stored current voice id, not the id this holder was
            // bound to, and drops events for other voices.
            if (currentVoiceId != voiceId) {
                return@launch
            }
            audio?.let {
                // Every matching item is marked, and then the whole list is redrawn.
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
     * Ignores progress ticks and reacts only to state 3, scrolling to the playing track and then
     * redrawing all items.
     */
    private val audioListener = object : AudioProgressAdapter("audio_flag_ai_music") {
        override fun onProgressUpdate(percent: Int, audioTime: Int, allDuration: Int) {}

        override fun onAllowedState(flag: String?, status: Int) {
            if (status == 3) {
                val position = adapter.data.indexOfFirst {
                    BabySongPlayUtils.getPlayingTrack()?.mId == it.id
                }
                songList.scrollToPosition(position)
                adapter.notifyDataSetChanged()
            }
        }
    }
}
