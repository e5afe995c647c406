package com.lorretix.apps.mika.page.gear

import android.app.Application
import android.os.Looper
import com.dds.skywebrtc.EnumType
import com.lorretix.apps.mika.page.gear.viewmodel.DeviceCallViewModel
import com.lorretix.baf.webrtc.user.WebRTCUserViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import localserver.LocalServer
import localserver.VoiceRoutes
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** Job 6: the devices online are listed, and a call to one connects and shows its video. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VoiceDevicesTest {
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        VoiceRoutes.reset()
        VoiceRoutes.install()
        server = LocalServer.start()
        // A device (kind "0") says it is online.
        val body = """{"user_unique_id":"pad-1","user_id":"7","user_type":"0","mark":{"userName":"Pad"}}"""
        OkHttpClient().newCall(Request.Builder().url(server.url() + "/webrtc/online")
            .post(body.toRequestBody("application/json".toMediaType())).build()).execute().close()
    }

    @After
    fun tearDown() {
        LocalServer.stop()
    }

    private fun idle(until: () -> Boolean) {
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (until()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun listsDevicesAndCallsOne() {
        val users = WebRTCUserViewModel()
        users.bind("42", "1", mapOf("userName" to "Mum"))
        users.bindRequestTarget("0", null)
        users.startLooper()
        idle { users.userListFlow.value.isNotEmpty() }
        assertEquals(listOf("pad-1"), users.userListFlow.value.map { it.userUniqueId })
        users.stopLooper()

        val call = DeviceCallViewModel()
        val states = mutableListOf<EnumType.CallState?>()
        val remote = mutableListOf<String?>()
        CoroutineScope(Dispatchers.Main).launch { call.callStateFlow.collect { states.add(it) } }
        CoroutineScope(Dispatchers.Main).launch { call.remoteUserFlow.collect { remote.add(it) } }
        call.startOutCall("pad-1")
        idle { remote.isNotEmpty() }
        assertEquals(listOf(EnumType.CallState.Connected), states)
        assertEquals(listOf("pad-1"), remote)
        call.onEndCall()
        idle { states.size > 1 }
        assertEquals(EnumType.CallState.Idle, states.last())
    }
}
