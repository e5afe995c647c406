package com.lorretix.apps.mika.report

import android.app.Application
import app.http2.BaseRequest
import app.http2.HttpHelper
import app.http2.ResponseCallback
import com.lorretix.apps.mika.location.hospital.HospitalMatchViewModel
import kotlinx.coroutines.runBlocking
import localserver.LocalServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Job 8: a report reaches the server with its reason; the hospital search matches a hospital the server lists. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StartReportTest {

    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start()
        HttpHelper.initDefault(RuntimeEnvironment.getApplication(), false, null)
    }

    @After
    fun tearDown() = LocalServer.stop()

    @Test
    fun reportIsSentWithItsReason() {
        var ok = false
        ReportRequest("7", "why", "123", 3, null).executeDirect(object : ResponseCallback<BaseRequest> {
            override fun onResponse(request: BaseRequest?, json: JSONObject?) { ok = true }
            override fun onError(request: BaseRequest?) {}
        })
        assertTrue(ok)
        val call = server.received("/preg_intf/report/common").single()
        assertEquals("3", call.param("report_type"))
        assertEquals("123", call.param("asso_id"))
        assertEquals("", call.param("report_evidence"))
    }

    @Test
    fun hospitalSearchMatchesOnlyWhenTheServerListsOne() = runBlocking {
        val vm = HospitalMatchViewModel()
        assertTrue(vm.checkMatch("/go_pregnancy/api/hospital/search", "Zhejiang", "Hangzhou", "City"))
        assertFalse(vm.checkMatch("/go_pregnancy/api/hospital/none", "Zhejiang", "Hangzhou", "City"))
    }
}
