/*
 * Bridges a call session's callbacks into shared flows for the UI and drives outgoing video calls
 * through the engine. startOutCall places a video-only call and, on success, registers this object
 * as the session callback. After that, state changes, remote video tracks and end reasons are
 * re-emitted from viewModelScope coroutines. The latest state is cached in callState, which
 * initState refreshes from the current session and which the timeout started by startWaiting
 * checks before ending the call.
 */
package com.lorretix.apps.mika.page.gear.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.event.AppContextUtil
import com.lorretix.baf.webrtc.BAFWebRTCManager
import com.dds.skywebrtc.CallSession
import com.dds.skywebrtc.EnumType.CallEndReason
import com.dds.skywebrtc.EnumType.CallState
import com.dds.skywebrtc.EnumType.MediaMode
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class DeviceCallViewModel : ViewModel(), CallSession.CallSessionCallback {

    /**
     * These flows have no replay, so a value emitted while nothing collects is dropped; collectors
     * must be active before the events occur.
     */
    val endReasonFlow = MutableSharedFlow<CallEndReason?>()
    val callStateFlow = MutableSharedFlow<CallState?>()
    val remoteUserFlow = MutableSharedFlow<String?>()
    val initialStateFlow = MutableSharedFlow<CallState?>()

    private val timeoutMillis = 6000L

    private var callState: CallState? = null

    private var waitJob: Job? = null

    override fun didCallEndWithReason(reason: CallEndReason?) {
        viewModelScope.launch {
            endReasonFlow.emit(reason)
        }
    }

    override fun didChangeMode(mode: MediaMode?) {
    }

    override fun didChangeState(state: CallState?) {
        callState = state
        viewModelScope.launch {
            callStateFlow.emit(state)
        }
    }

    override fun didCreateLocalVideoTrack() {
    }

    /**
     * Any disconnect report ends the whole call, whatever userId is given.
     */
    override fun didDisconnected(userId: String?) {
        onEndCall()
    }

    override fun didError(message: String?) {
    }

    override fun didReceiveRemoteVideoTrack(userUniqueId: String?) {
        viewModelScope.launch {
            remoteUserFlow.emit(userUniqueId)
        }
    }

    override fun didUserLeave(userId: String?) {
    }

    fun startOutCall(targetId: String?) {
        viewModelScope.launch {
            val inviteID: String = UUID.randomUUID().toString() + System.currentTimeMillis()
            val result = BAFWebRTCManager.getSkyEngine().startOutCall(
                AppContextUtil.getAppContext(),
                inviteID,
                targetId,
                MediaMode.Video_Only
            )
            if (!result) {
                return@launch
            }

            // The callback is set only after a successful start; if the engine has no session at
            // that point, no further events reach the flows.
            val currentSession = BAFWebRTCManager.getSkyEngine().getCurrentSession() ?: return@launch
            currentSession.setSessionCallback(this@DeviceCallViewModel)
        }

    }

    fun initState() {
        viewModelScope.launch {
            BAFWebRTCManager.getSkyEngine().getCurrentSession()?.let {
                callState = it.state
            }
            initialStateFlow.emit(callState)
        }
    }

    fun onEndCall() {
        viewModelScope.launch {
            BAFWebRTCManager.getSkyEngine().endCall()
        }
    }

    fun startWaiting() {
        waitJob = viewModelScope.launch {
            delay(timeoutMillis)
            // 超时逻辑写在这里
            onWaitTimeout()
        }
    }

    private var timedOut = false

    private fun onWaitTimeout() {
        // A null state, as before any state change or session, also counts as not connected, so
        // the call is ended once 6000 ms pass.
        if (callState != CallState.Connected) {
            timedOut = true
            onEndCall()
        }
    }

    fun isTimedOut(): Boolean = timedOut

    override fun onCleared() {
        super.onCleared()
        waitJob?.cancel()
    }
}
