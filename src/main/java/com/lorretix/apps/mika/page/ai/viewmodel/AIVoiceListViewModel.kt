/*
 * Keeps the voice-packet list for a screen and changes it through server requests, each turned
 * into a suspend call with suspendCoroutine and its own callback class. Results go out through
 * flow. Select, update and ordinary deletes edit a new PacketList built from packetList. Resets,
 * and deletes of the default voice, refetch the list with getData. Player events reach the UI
 * through voiceIdLiveData.
 */
package com.lorretix.apps.mika.page.ai.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.audio.player.AudioStateListener
import app.event.EventBusHelper
import app.http2.BaseRequest
import app.logging.LogHelper
import app.synolor.DeletePacketRequest
import app.synolor.PacketListRequest
import app.synolor.PacketStatusRequest
import app.synolor.SetPacketDefaultRequest
import app.synolor.SyntheticAgainRequest
import model.PacketList
import app.tokens.Tag
import app.tokens.VoiceEventType
import com.lorretix.apps.mika.page.ai.manager.VoiceMakingManager
import com.lorretix.apps.mika.page.ai.util.BabySongPlayUtils
import toast.ToastUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class AIVoiceListViewModel : ViewModel() {
    /**
     * Has no replay, so a collector that subscribes after an emission misses it, while packetList
     * keeps the latest value. A null emission means getData failed.
     */
    val flow = MutableSharedFlow<PacketList?>()
    /**
     * Holds the url of the prepared audio, or an empty string once playback completes, pauses or
     * stops; postValue lets the player report from any thread.
     */
    val voiceIdLiveData = MutableLiveData<String>()
    var packetList: PacketList? = null

    /**
     * Only onPrepared, onCompletion, onPause and onStop do anything, and all of them drive
     * voiceIdLiveData.
     */
    val audioStateListener = object : AudioStateListener {
        override fun onIdle(url: String?, state: Int) {

        }

        override fun onPrepared(url: String, state: Int) {
            voiceIdLiveData.postValue(url)
        }

        override fun onPreparing(url: String?, state: Int) {

        }

        override fun onCompletion(url: String, state: Int) {
            voiceIdLiveData.postValue("")
        }

        override fun onPause(url: String, state: Int) {
            voiceIdLiveData.postValue("")
        }

        override fun onBufferingUpdate(
            url: String?,
            progress: Int,
            state: Int
        ) {

        }

        override fun onStart(url: String?, state: Int) {

        }

        override fun onSeekComplete(url: String?, state: Int) {

        }

        override fun onError(
            url: String?,
            width: Int,
            height: Int,
            state: Int
        ) {

        }

        override fun onStop(url: String, state: Int) {
            voiceIdLiveData.postValue("")
        }

        override fun onInfo(
            url: String?,
            state: Int,
            what: Int,
            iExtra: Int
        ) {

        }
    }

    /**
     * Deleting the default voice refetches the whole list, while any other delete drops matching
     * ids from a new copy and emits it. The deleted event is posted before either refresh. Any
     * failure, including the request's ApiThrowable, ends in a toast.
     */
    fun deleteVoice(context: Context, id: String, isDefault: Boolean = false) {
        viewModelScope.launch {
            try {
                suspendCoroutine<BaseRequest> { continuation ->
                    DeletePacketRequest(id).executeNetwork(DeleteVoiceCallback(continuation))
                }

                val event = EventBusHelper.Event()
                event.tag = VoiceEventType.deleted()
                EventBusHelper.post(event)

                if (isDefault) {
                    getData()
                } else {
                    packetList = PacketList(packetList)
                    packetList?.voices?.removeAll { it.id == id }
                    packetList = PacketList(packetList)
                    flow.emit(packetList)
                }
            } catch (e: Throwable) {
                ToastUtils.show(context, "删除失败")
            }
        }
    }

    fun formatTime(duration: Long): String {
        LogHelper.logMessage(VoiceMakingManager.TAG, "fromat: $duration")
        // From 172800000 ms (48 h) up shows "2天". From 3600000 to 172799999 ms, 3723000 gives
        // "01:02:03". Anything else uses mm:ss, so 125000 gives "02:05".
        return if (duration >= 172800000L) {
            "2天"
        } else if (duration in 3600000..172799999) {
            // GMT+0 makes Date(duration) read as elapsed time, not local clock time. mm:ss alone
            // wraps every hour, so the hours come from the division below.
            val simpleDateFormat = SimpleDateFormat("mm:ss")
            simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT+0")
            "%02d:%s".format(duration / 3600000L, simpleDateFormat.format(Date(duration)))
        } else {
            val simpleDateFormat = SimpleDateFormat("mm:ss")
            simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT+0")
            simpleDateFormat.format(Date(duration))
        }
    }

    fun getData() {
        viewModelScope.launch {
            try {
                // The callback resumes with the same request object, so the cast to
                // PacketListRequest holds. An error resumes with an ApiThrowable and lands in the
                // catch.
                val response = suspendCoroutine<BaseRequest> { continuation ->
                    PacketListRequest().executeNetwork(GetDataCallback(continuation))
                } as PacketListRequest

                packetList = response.packetList

                flow.emit(response.packetList)
            } catch (e: Throwable) {
                flow.emit(null)
            }
        }
    }

    /**
     * After the regenerate request succeeds, the list is refetched with getData instead of edited
     * locally. On failure the exception message is toasted.
     */
    fun resetVoice(context: Context, id: String) {
        viewModelScope.launch {
            try {
                suspendCoroutine<BaseRequest> { continuation ->
                    SyntheticAgainRequest(id).executeNetwork(ResetVoiceCallback(continuation))
                }

                getData()
            } catch (e: Throwable) {
                ToastUtils.show(context, e.message)
            }
        }
    }

    /**
     * num counts retries: each failure waits 500 ms and launches a new attempt with num + 1, so
     * num 0, 1, 2 and 3 give four attempts before the failure toast.
     */
    fun selectVoice(context: Context, id: String, name: String, num: Int = 0) {
        viewModelScope.launch {
            try {
                suspendCoroutine<BaseRequest> { continuation ->
                    SetPacketDefaultRequest(id).executeNetwork(SelectVoiceCallback(continuation))
                }

                packetList = PacketList(packetList)
                // Status 1 marks the default, so the chosen id gets 1 and every other voice gets
                // 0.
                packetList?.voices?.forEach {
                    if (it.id == id) {
                        it.status = 1
                    } else {
                        it.status = 0
                    }
                }

                ToastUtils.show(context, "已切${name}换为默认声音")

                BabySongPlayUtils.setVoiceId(id)

                val event = EventBusHelper.Event()
                event.tag = VoiceEventType.changed()
                event.payload = Tag(id)
                EventBusHelper.post(event)

                flow.emit(packetList)
            } catch (e: Throwable) {
                delay(500)
                if (num < 3) {
                    selectVoice(context, id, name, num + 1)
                } else {
                    ToastUtils.show(context, "设置失败")
                }
            }
        }
    }

    /**
     * Uses the same retry scheme as selectVoice: at most four attempts, 500 ms apart, then a
     * failure toast.
     */
    fun updateVoice(context: Context, id: String, num: Int = 0) {
        viewModelScope.launch {
            try {
                val response = suspendCoroutine<BaseRequest> { continuation ->
                    PacketStatusRequest(id).executeNetwork(UpdateVoiceCallback(continuation))
                } as PacketStatusRequest

                val status = response.packetStatus

                packetList = PacketList(packetList)
                // When the server reports status 1, every voice at 1 drops to 0. syncWith on the
                // matching item runs after that drop in the same pass, so its result stands.
                packetList?.voices?.forEach {
                    /*如果是默认*/
                    if (status?.status == 1) {
                        if (it.status == 1) {
                            it.status = 0
                        }
                    }
                    if (it.id == id) {
                        it.syncWith(status)
                    }
                }
                // Only a new default updates the player voice id and posts the changed event; any
                // other status just emits the edited list.
                if (status?.status == 1) {
                    BabySongPlayUtils.setVoiceId(id)

                    val event = EventBusHelper.Event()
                    event.tag = VoiceEventType.changed()
                    event.payload = Tag(id)
                    EventBusHelper.post(event)
                }
                flow.emit(packetList)
            } catch (e: Throwable) {
                delay(500)
                if (num < 3) {
                    updateVoice(context, id, num + 1)
                } else {
                    ToastUtils.show(context, "更新失败")
                }
            }
        }
    }
}
