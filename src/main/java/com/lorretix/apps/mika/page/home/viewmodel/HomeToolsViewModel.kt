/*
 * Loads the home screen's tool list and publishes it on a replaying shared flow. getToolsData
 * suspends on a network request bridged by ToolsApiCallback. Whether that request succeeds or
 * throws, it falls back to a bundled JSON asset when no tools were obtained, then emits the
 * result. latestTools returns the last emitted list synchronously, without collecting.
 */
package com.lorretix.apps.mika.page.home.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.event.AppContextUtil
import app.baby.ToolsItem
import app.home.request.ToolListRequest
import app.http2.BaseRequest
import app.util.file.FileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.suspendCoroutine

class HomeToolsViewModel : ViewModel() {

    /**
     * replay = 1 keeps only the most recent list, so late collectors and latestTools still see it.
     */
    private val _toolsFlow = MutableSharedFlow<List<ToolsItem>?>(replay = 1)

    val toolsFlow: MutableSharedFlow<List<ToolsItem>?> get() = _toolsFlow

    val latestTools: List<ToolsItem>?
        get() {
            val replayCache = _toolsFlow.replayCache
            if (replayCache.isNotEmpty()) {
                return replayCache[0]
            }
            return null
        }

    fun getToolsData() {
        viewModelScope.launch {
            val toolListRequest = ToolListRequest()
            try {
                suspendCoroutine<BaseRequest> { continuation ->
                    val callback = ToolsApiCallback(continuation)
                    toolListRequest.executeNetwork(callback)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            } finally {
                // Runs in finally so a failed request still reaches the asset fallback; the file
                // is read and parsed on the IO dispatcher.
                val result = withContext(Dispatchers.IO) {
                    // Fall back to the bundled tool list when the request yielded none
                    if (toolListRequest.getTools().isNullOrEmpty()) {
                        val inputStream = FileUtils.openAsset(
                            AppContextUtil.getAppContext(),
                            "json/get_mika_index_tools.json"
                        )
                        toolListRequest.parse(FileUtils.readStreamToString(inputStream))
                    }
                    toolListRequest.getTools()
                }
                _toolsFlow.emit(result)
            }
        }
    }
}
