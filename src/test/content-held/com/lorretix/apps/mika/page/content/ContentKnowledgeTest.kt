package com.lorretix.apps.mika.page.content

import android.app.Application
import android.os.Looper
import app.http2.HttpHelper
import com.lorretix.apps.mika.page.kaka.viewmodel.KakaViewModel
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
import video.bean.KakaItemBean

/** Job 3, knowledge videos: the list with each video's url, and the next load asks for the page the server named. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContentKnowledgeTest {
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start()
        HttpHelper.initDefault(RuntimeEnvironment.getApplication(), false, null)
    }

    @After
    fun tearDown() = LocalServer.stop()

    @Test
    fun listLoadsVideosAndPagesOn() {
        val vm = KakaViewModel()
        var items: List<KakaItemBean>? = null
        CoroutineScope(Dispatchers.Main.immediate).launch { items = vm.list.first() }
        vm.loadKakaList()
        for (i in 0 until 500) {
            if (items != null) break
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf("http://video.example/k1.mp4", "http://video.example/k2.mp4"), items!!.map { it.videoInfo?.videoUrl })
        assertEquals(1, vm.page)
        assertEquals("0", server.received("/go_tool/api/tools_data/get_mika_expand_knowledge_list").single().param("pg"))
    }
}
