/*
 * Runs the device flow from a logged-out start. setUp registers two online pads with the local
 * server over HTTP and reports Wi-Fi. The test then logs in by SMS, goes from the mine tab through
 * settings to the device scan list, calls the second pad and captures a frame. It checks the rows'
 * names and layout, the call screen's button labels, and that the capture led to one upload and a
 * time record request.
 */
package com.lorretix.apps.mika.page.gear

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorretix.apps.mika.AppStart
import com.lorretix.apps.mika.page.logInBySms
import com.lorretix.apps.mika.page.loggedOutMain
import com.lorretix.apps.mika.page.shown
import com.lorretix.apps.mika.page.tab
import com.lorretix.apps.mika.page.tap
import com.lorretix.apps.mika.page.mika.runUntil
import com.lorretix.apps.mikapad.R
import localserver.LocalServer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/** Devices online listed from settings, a call started to one, and a captured frame published. */
@RunWith(RobolectricTestRunner::class)
class VoiceDevicesTest {
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start()
        // Two pads (kind "0") say they are online.
        for (n in 1..2) {
            // Each pad is posted with a unique id, a user id, type 0 and a display name; the name
            // is what the scan list shows.
            val body = """{"user_unique_id":"pad-$n","user_id":"$n","user_type":"0","mark":{"userName":"Pad $n"}}"""
            // execute() is synchronous, so both pads are registered before the test starts;
            // close() releases each response.
            OkHttpClient().newCall(Request.Builder().url(server.url() + "/webrtc/online")
                .post(body.toRequestBody("application/json".toMediaType())).build()).execute().close()
        }
        // The tablet is on Wi-Fi (uploads wait for Wi-Fi).
        val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(wifi)
    }

    @After
    fun tearDown() = LocalServer.stop()

    @Test
    fun settingsListDevicesOnlineAndACallCapturesAFrame() {
        val main = loggedOutMain()
        // The SMS login is started from the remind tab, opened while still logged out.
        tap(tab(main, "TAB_REMIND"))
        logInBySms(main, "13800138000")
        tap(tab(main, "TAB_MINE"))
        tap(shown("TAB_MINE", main)!!.requireView().findViewById(R.id.mk_mine_user_setting))
        tap(AppStart.page(main)!!.requireView().findViewById(R.id.mk_setting_gear_fl))
        val scan = AppStart.page(main) as DeviceScanFragment
        val list = scan.requireView().findViewById<RecyclerView>(R.id.mk_gear_scan_device_list)
        // Both pads are shown side by side within the list, each with its connect button's word.
        runUntil { list.childCount == 2 }
        val rows = (0 until 2).map(list::getChildAt)
        assertEquals(setOf("Pad 1", "Pad 2"), rows.map { it.findViewById<TextView>(R.id.mk_gear_scan_device_item_nick).text.toString() }.toSet())
        // Each row must end within the list's width, so both fit without running past its edge,
        // and each connect button must have a label.
        assertTrue(rows.all { it.right <= list.width && it.findViewById<TextView>(R.id.mk_gear_scan_device_item_connect).text.isNotEmpty() })
        tap(rows[1].findViewById(R.id.mk_gear_scan_device_item_connect))
        runUntil { AppStart.page(main) is DeviceCallFragment }
        val call = AppStart.page(main)!!.requireView()
        // The capture control is tapped only once it is enabled.
        runUntil { call.findViewById<View>(R.id.mk_gear_call_capture_layout).isEnabled }
        // The orientation, end-call and capture buttons have their words.
        assertTrue(listOf(R.id.mk_gear_call_switch_text, R.id.mk_gear_call_disconnect_button, R.id.mk_gear_call_capture_text)
            .all { call.findViewById<TextView>(it).text.isNotEmpty() })
        tap(call.findViewById(R.id.mk_gear_call_capture_layout))
        // The record request ends the wait; by then exactly one upload with a non-empty file must
        // have been received.
        runUntil { server.received("/api/mobile_time_records/create_record_v2").isNotEmpty() }
        assertTrue(server.received("/qiniu/upload").single().files["file"]!!.isNotEmpty())
    }
}
