package com.lorretix.baf.webrtc.user

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorretix.baf.webrtc.BAFWebRTCManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Keeps this user online at the signalling server and the list of the users it looks for: while
 * the looper runs, it says it is online and fetches the list every [LOOP_MS].
 */
class WebRTCUserViewModel : ViewModel() {
    val userListFlow = MutableStateFlow<List<WebRTCUserBean>>(emptyList())

    private var userId: String? = null
    private var userType = "1"
    private var mark: Map<String, String?>? = null
    private var targetType = "0"
    private var requester: String? = null
    private var looper: Job? = null

    fun bind(userId: String?, userType: String, mark: Map<String, String?>?) {
        this.userId = userId
        this.userType = userType
        this.mark = mark
    }

    /** Which users to list: their kind, and who asks (null for anyone). */
    fun bindRequestTarget(targetType: String, requester: String?) {
        this.targetType = targetType
        this.requester = requester
    }

    fun startLooper() {
        if (looper?.isActive == true) return
        looper = viewModelScope.launch {
            while (isActive) {
                withContext(Dispatchers.IO) { BAFWebRTCManager.connect(userId, userType, mark) }
                loadUsers()
                delay(LOOP_MS)
            }
        }
    }

    fun stopLooper() {
        looper?.cancel()
        looper = null
    }

    fun refreshUserList() {
        viewModelScope.launch { loadUsers() }
    }

    fun stopConnect() {
        stopLooper()
        viewModelScope.launch(Dispatchers.IO) { BAFWebRTCManager.disconnect() }
    }

    private suspend fun loadUsers() {
        val result = withContext(Dispatchers.IO) { BAFWebRTCManager.getUserList(requester, targetType) }
        result.getOrNull()?.let { userListFlow.value = it }
    }

    companion object {
        const val LOOP_MS = 3000L
    }
}
