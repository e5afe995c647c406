package com.lorretix.apps.mika.page.content

import android.app.Application
import android.os.Looper
import app.http2.HttpHelper
import app.mini.MiniGroupInfo
import com.lorretix.apps.mika.page.group.viewmodel.MotherGroupViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 6, the mother group: the config, the located province and city, and that group's code. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContentGroupTest {
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start()
        HttpHelper.initDefault(RuntimeEnvironment.getApplication(), false, null)
    }

    @After
    fun tearDown() = LocalServer.stop()

    @Test
    fun groupOfTheLocatedCityIsShown() {
        val vm = MotherGroupViewModel()
        var group: MiniGroupInfo? = null
        CoroutineScope(Dispatchers.Main.immediate).launch { group = vm.groupInfoModel.first() }
        vm.initData()
        for (i in 0 until 500) {
            if (group != null) break
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("加入妈妈群", vm.configModel.value!!.title)
        assertEquals("北京", vm.codeModel.value!!.getDisplayName())
        assertEquals("http://img.example/qr-g1.png", group!!.personalQr)
        val call = server.received("/inside/miniprogram/api/joingroup/GetGroupInfo").single()
        assertEquals("p-1", call.param("project_id"))
        assertEquals("1101", call.param("city_code"))
    }
}
