/*
 * Tracks whether any network with internet capability is available and publishes changes as
 * booleans on a shared flow. init registers the callback and checks the active network once,
 * emitting false if there is none with internet, and onCleared unregisters the same callback
 * object. The callback keeps a set of available networks, emits false when the last one is lost
 * and true when one becomes available, except that the first onAvailable is skipped while
 * connected is still true.
 */
package com.lorretix.apps.mika.page

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class NetworkViewModel(application: Application) : AndroidViewModel(application) {

    private val statusFlow = MutableSharedFlow<Boolean>()
    private val networkStatus: SharedFlow<Boolean> = statusFlow

    // 为 true 时跳过注册回调后首次的 onAvailable
    private var connected = true

    // Networks currently reported as available by the callback
    private val availableNetworks = mutableSetOf<Network>()

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            availableNetworks.add(network)
            // For example, starting online with Wi-Fi: the first onAvailable adds it and emits
            // nothing, onLost empties the set and emits false, and the next onAvailable emits
            // true.
            if (!connected) {
                updateNetworkStatus(true)
            }
            // After any callback the flag stays false, so every later onAvailable emits true, even
            // when another network is already in the set.
            connected = false
        }

        override fun onLost(network: Network) {
            availableNetworks.remove(network)
            if (availableNetworks.isEmpty()) {
                updateNetworkStatus(false)
            }
            connected = false
        }
    }

    init {
        val connectivityManager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        connectivityManager.registerNetworkCallback(networkRequest, networkCallback)

        // 初始化时检查网络状态
        val activeNetwork = connectivityManager.activeNetwork
        if (activeNetwork != null) {
            val networkCapabilities =
                connectivityManager.getNetworkCapabilities(activeNetwork)
            // Comparing with != true also treats null capabilities as no internet.
            if (networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) != true) {
                updateNetworkStatus(false)
                connected = false
            }
        } else {
            updateNetworkStatus(false)
            connected = false
        }
    }

    fun getNetworkStatus(): SharedFlow<Boolean> = networkStatus

    private fun updateNetworkStatus(isConnected: Boolean) {
        viewModelScope.launch {
            statusFlow.emit(isConnected)
        }
    }

    override fun onCleared() {
        val connectivityManager = getApplication<Application>()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.unregisterNetworkCallback(networkCallback)
        super.onCleared()
    }
}
