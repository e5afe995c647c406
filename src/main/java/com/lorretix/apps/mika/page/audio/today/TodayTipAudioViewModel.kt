/*
 * Fetches one today-tip audio at a time through TodayTipAudioRequest, using playSort as the
 * request's sort value and a requesting flag to refuse overlapping calls. refreshList forwards the
 * current playSort, and a found audio advances it by one. reset puts both fields back to their
 * start values.
 */
package com.lorretix.apps.mika.page.audio.today

import androidx.lifecycle.ViewModel
import app.http2.ResponseCallback
import app.event.LogUtil2
import org.json.JSONObject
import app.galverio.TodayTipAudio
import app.galverio.TodayTipAudioRequest

/**
 * 首页「今日育儿锦囊」音频数据 ViewModel
 */
class TodayTipAudioViewModel : ViewModel() {

    private var playSort = 0 // 播放顺序
    private var requesting = false

    interface RefreshCallback {
        fun onSuccess(audio: TodayTipAudio)
        fun onRequesting()
        fun onFailure(message: String)
    }

    /**
     * 主动请求新音频
     */
    private fun requestAudioList(sort: Int, callback: RefreshCallback) {
        // A call made while a request is in flight gets onRequesting and starts no network
        // request.
        if (requesting) {
            LogUtil2.logDebug("TodayTipAudioTag", "request isRequestIng=true; return playSort=$sort;")
            callback.onRequesting()
            return
        }
        requesting = true
        LogUtil2.logDebug("TodayTipAudioTag", "request isRequestIng=true playSort=$sort;")
        TodayTipAudioRequest(sort).executeNetwork(object : ResponseCallback<TodayTipAudioRequest> {
            override fun onResponse(request: TodayTipAudioRequest, json: JSONObject) {
                val foundAudio = request.audio
                if (foundAudio != null) {
                    // Only a response that carries an audio advances playSort, while an empty
                    // response or an error keeps it, so the next refreshList repeats the same
                    // sort. The flag is cleared before each callback, so a callback can start
                    // another request.
                    setPlaySort(sort + 1)
                    setRequesting(false)
                    callback.onSuccess(foundAudio)
                } else {
                    setRequesting(false)
                    callback.onFailure("未发现更多音频数据")
                }
            }

            override fun onError(request: TodayTipAudioRequest) {
                setRequesting(false)
                callback.onFailure(request.detail)
            }
        })
    }

    /** 重新请求新的音频 */
    fun refreshList(callback: RefreshCallback) {
        requestAudioList(playSort, callback)
    }

    /**
     * 重置状态
     */
    fun reset() {
        playSort = 0
        requesting = false
    }

    fun setPlaySort(playSort: Int) {
        this.playSort = playSort
    }

    fun setRequesting(requesting: Boolean) {
        this.requesting = requesting
    }
}
