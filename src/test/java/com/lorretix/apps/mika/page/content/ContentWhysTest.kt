package com.lorretix.apps.mika.page.content

import android.app.Application
import android.os.Looper
import app.http2.HttpHelper
import com.lorretix.apps.mika.page.why.viewmodel.WhyHomeViewModel
import com.lorretix.apps.mika.page.why.viewmodel.WhyQuestionViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import why.model.WhyHomeModel

/** Job 1, the whys: the home's daily question and albums from the server, and the quiz marking an item learned. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContentWhysTest {
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start()
        HttpHelper.initDefault(RuntimeEnvironment.getApplication(), false, null)
    }

    @After
    fun tearDown() = LocalServer.stop()

    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 500) {
            if (done()) return
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun homeShowsDailyQuestionAndAlbumsAndQuizMarksLearned() {
        val home = WhyHomeViewModel()
        var model: WhyHomeModel? = null
        CoroutineScope(Dispatchers.Main.immediate).launch { model = home.getDataFlow().first() }
        home.getData()
        waitFor { model != null }
        assertEquals("天空为什么是蓝色的？", model!!.dailyContent!!.title)
        assertEquals(listOf("奇妙的天空", "动物的秘密"), model!!.albumList!!.map { it.title })

        var learned: Boolean? = null
        CoroutineScope(Dispatchers.Main.immediate).launch { learned = WhyQuestionViewModel().finishStudy(101) }
        waitFor { learned != null }
        assertTrue(learned!!)
        val call = server.received("/go_tool/api/encyclopedia/set_study_status").single()
        assertEquals("101", call.param("content_id"))
        assertEquals("1", call.param("status"))
    }
}
