package com.lorretix.apps.mika.page.content

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.CommonJsInterface
import com.lorretix.apps.mika.AppStart
import com.lorretix.apps.mika.page.MainActivity
import com.lorretix.apps.mika.page.group.MotherGroupFragment
import com.lorretix.apps.mika.page.kaka.KakaKnowledgeFragment
import com.lorretix.apps.mika.page.qa.home.QAHomeFragment
import com.lorretix.apps.mika.page.record.RecordHomeFragment
import com.lorretix.apps.mika.page.web.MikaWebView
import com.lorretix.apps.mika.page.why.WhyHomeFragment
import com.lorretix.baf.usercenter.UserSession
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Issue 7's pages opened by their route url at the app's start, against the local server. */
@RunWith(RobolectricTestRunner::class)
class ContentStartTest {
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start()
    }

    @After
    fun tearDown() = LocalServer.stop()

    private fun open(route: String, login: Boolean = false): MainActivity {
        if (login) {
            UserSession.setMobile("13800000000")
            UserSession.setLoginString("ls-test")
        }
        val main = AppStart.main("bbtrp://com.lorretix.mika/$route")
        for (i in 0 until 100) {
            Thread.sleep(10)
            AppStart.idle()
        }
        return main
    }

    private fun <T : View> views(v: View, type: Class<T>): List<T> =
        (if (type.isInstance(v)) listOf(type.cast(v)!!) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it), type) } else emptyList())

    private fun texts(main: MainActivity) = views(AppStart.page(main)!!.requireView(), TextView::class.java).map { it.text.toString() }

    @Test
    fun whysHomeShowsTheDailyQuestion() {
        val main = open("tool/encyclopedia")
        assertTrue(AppStart.page(main) is WhyHomeFragment)
        assertTrue(texts(main).toString(), "天空为什么是蓝色的？" in texts(main))
        assertEquals(1, server.received("/go_tool/api/encyclopedia/get_index").size)
    }

    @Test
    fun qaFeedShowsTheQuestions() {
        val main = open("tool/qahome")
        assertTrue(AppStart.page(main) is QAHomeFragment)
        assertTrue(texts(main).containsAll(listOf("宝宝晚上总是醒怎么办？", "几个月可以添加辅食？")))
        assertTrue(server.received("/go_pregnancy/api/feeds/get_feeds_list").isNotEmpty())
    }

    @Test
    fun knowledgeVideosAreListed() {
        val main = open("tool/growth_of_knowledge")
        assertTrue(AppStart.page(main) is KakaKnowledgeFragment)
        val list = views(AppStart.page(main)!!.requireView(), RecyclerView::class.java).first()
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals("0", server.received("/go_tool/api/tools_data/get_mika_expand_knowledge_list").single().param("pg"))
    }

    @Test
    fun recordShowsTheFamilyAlbums() {
        val main = open("tool/record", login = true)
        assertTrue(AppStart.page(main) is RecordHomeFragment)
        assertTrue(texts(main).toString(), texts(main).containsAll(listOf("2026-01-05", "满月")))
    }

    @Test
    fun webPageLoadsItsUrlAndTheBridgeReloads() {
        val main = open("webView?url=http%3A%2F%2Fh5.example%2Fa")
        val web = views(AppStart.page(main)!!.requireView(), MikaWebView::class.java).single()
        assertEquals("http://h5.example/a", shadowOf(web).lastLoadedUrl)
        val bridge = shadowOf(web).getJavascriptInterface("android") as CommonJsInterface
        bridge.nativeReload("http://h5.example/b")
        AppStart.idle()
        assertEquals("http://h5.example/b", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun motherGroupShowsTheCitysGroup() {
        val main = open("tool/communicate", login = true)
        assertTrue(AppStart.page(main) is MotherGroupFragment)
        assertTrue(texts(main).toString(), "北京  北京" in texts(main))
        assertEquals("1101", server.received("/inside/miniprogram/api/joingroup/GetGroupInfo").single().param("city_code"))
    }
}
