/*
 * Drives the app's content pages end to end under Robolectric. Each test starts the main activity
 * through a route url, sometimes after writing a login session, and waits until the local server's
 * canned answers reach the views. It then taps through the UI and checks what the page shows and
 * which requests the server received, with their parameters. The helpers work together: top()
 * gives the page now shown, views() walks its view tree to find widgets by type, and until() pumps
 * the main looper while real time passes, so answers from other threads can land.
 */
package com.lorretix.apps.mika.page.content

import android.os.Looper
import android.view.View
import android.webkit.CookieManager
import android.webkit.JsResult
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.CommonJsInterface
import com.lorretix.apps.mika.AppStart
import com.lorretix.apps.mika.page.MainActivity
import com.lorretix.apps.mika.page.MainFragment
import com.lorretix.apps.mika.page.group.MotherGroupFragment
import com.lorretix.apps.mika.page.kaka.KakaKnowledgeFragment
import com.lorretix.apps.mika.page.qa.home.QAHomeFragment
import com.lorretix.apps.mika.page.record.RecordHomeFragment
import com.lorretix.apps.mika.page.web.MikaWebView
import com.lorretix.apps.mika.page.why.WhyHomeFragment
import com.lorretix.apps.mika.page.kaka.KakaVideoFragment
import com.lorretix.apps.mika.page.login.LoginFragment
import com.lorretix.apps.mika.page.qa.detail.QADetailFragment
import com.lorretix.apps.mika.page.record.RecordBigImageFragment
import com.lorretix.apps.mika.page.record.RecordPPtFragment
import com.lorretix.apps.mika.page.record.widget.RecordVideoVideoPlayerView
import com.lorretix.apps.mika.page.why.MyAlbumFragment
import com.lorretix.apps.mika.page.why.WhyAlbumFragment
import com.lorretix.apps.mika.page.why.WhyDetailFragment
import com.lorretix.apps.mika.page.why.WhyQuestionFragment
import com.lorretix.apps.mika.report.ReportFragment
import com.lorretix.apps.mika.widget.MikaActionBar
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.design.picker.internal.wheel.WheelView
import com.lorretix.baf.usercenter.UserSession
import com.lorretix.baf.ui.recyclerview.RecyclerMoreLayout
import com.lorretix.baf.ui.recyclerview.RecyclerRefreshHorizontalLayout
import com.lorretix.baf.ui.recyclerview.RecyclerRefreshLayout
import com.lorretix.apps.mika.location.city.SelectCityLayout
import com.lorretix.apps.mika.page.tap
import com.lorretix.speech.AIUIManager
import app.event.AppContextUtil
import java.time.Duration
import com.facebook.drawee.view.SimpleDraweeView
import android.net.ConnectivityManager
import android.net.NetworkInfo
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowDialog
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The content pages opened by their route url at the app's start, against the local server. */
@RunWith(RobolectricTestRunner::class)
class ContentStartTest {
    /**
     * Set in setUp before each test. Tests read the requests it received, and some replace a
     * canned answer with setData before opening a page, because the page fetches its data as it
     * opens.
     */
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        // A new server is started for each test; tearDown stops it through the class, not through
        // this instance.
        server = LocalServer.start()
    }

    @After
    fun tearDown() = LocalServer.stop()

    /**
     * Starts the app as if a deep link launched it: the route is prefixed with the app's scheme
     * and host, and a null route means no link, so the app lands on its home page. With login, the
     * session is written before the start, so the first requests already carry it. Without login
     * the session is left as it was, so the logged-out tests clear it themselves.
     */
    private fun open(route: String?, login: Boolean = false): MainActivity {
        if (login) {
            UserSession.setMobile("13800000000")
            UserSession.setLoginString("ls-test")
        }
        return AppStart.main(route?.let { "bbtrp://com.lorretix.mika/$it" })
    }

    /** Runs the main looper, its clock moving [stepMs] a turn, in real time too (answers arrive on other threads), until [done] (at most a minute). */
    private fun until(stepMs: Long = 10, done: () -> Boolean) {
        // The condition is checked before each sleep, so one that is already true returns at once.
        // With the default 10 ms step the looper's clock moves about as fast as real time, while
        // until(30) or until(40) lets it run three or four times faster for pages that wait on
        // timers of seconds.
        repeat(6000) {
            if (done()) return
            // The sleep lets responses from worker threads arrive and post to the main looper
            // before the looper is idled.
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
        }
        // Reached only after every turn has passed; checking done() once more makes the test fail
        // here instead of going on silently.
        assertTrue(done())
    }

    private fun back(main: MainActivity) {
        // Goes through the dispatcher, so the fragments' back callbacks run as they would for the
        // system key. The idle then settles the navigation before the caller reads top().
        main.onBackPressedDispatcher.onBackPressed()
        AppStart.idle()
    }

    /** A list of the page has loaded its last page (the one after it came empty). */
    private fun ended(main: MainActivity) =
        views(top(main).requireView(), RecyclerRefreshLayout::class.java).any { it.loadMoreLayout.state == RecyclerMoreLayout.State.STATE_NO_DATA }

    /**
     * The !! fails the test at once if no page is shown.
     */
    private fun top(main: MainActivity) = AppStart.page(main)!!

    /**
     * Searches only the top page's view, so ids on pages under it are not found. The caller picks
     * T, and a wrong pick fails with a ClassCastException.
     */
    private fun <T : View> at(main: MainActivity, id: Int): T = top(main).requireView().findViewById(id)

    /**
     * Takes the list-th RecyclerView of the top page in depth-first order and returns the row at
     * adapter position i. The !! throws while that position is not laid out yet, and hasRow turns
     * that into false.
     */
    private fun row(main: MainActivity, i: Int, list: Int = 0): View =
        views(top(main).requireView(), RecyclerView::class.java)[list].findViewHolderForAdapterPosition(i)!!.itemView

    private fun row(list: RecyclerView, i: Int): View = list.findViewHolderForAdapterPosition(i)!!.itemView

    /**
     * Any failure of the lookup, such as a missing list or holder, becomes false, so until can
     * poll for a row to appear.
     */
    private fun hasRow(row: () -> View) = runCatching(row).isSuccess

    /** The image a drawee view was asked to show (its controller names the request's uri). */
    private fun shows(main: MainActivity, id: Int, name: String) =
        at<SimpleDraweeView>(main, id).controller.toString().contains(name)

    /**
     * The object the page's web view exposes to JavaScript under the name android. single() fails
     * if the page holds no web view or more than one.
     */
    private fun bridge(main: MainActivity) =
        shadowOf(views(top(main).requireView(), MikaWebView::class.java).single()).getJavascriptInterface("android") as CommonJsInterface

    /**
     * Returns v itself if it matches, then its children recursively, in depth-first preorder. That
     * order gives row()'s list index and first() their meaning.
     */
    private fun <T : View> views(v: View, type: Class<T>): List<T> =
        (if (type.isInstance(v)) listOf(type.cast(v)!!) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it), type) } else emptyList())

    /**
     * Every TextView of the top page, trimmed, hidden ones included, so a match may come from a
     * view that is not on screen.
     */
    private fun texts(main: MainActivity) = views(AppStart.page(main)!!.requireView(), TextView::class.java).map { it.text.toString().trim() }

    @Test
    fun whysHomeShowsTheDailyQuestion() {
        val main = open("tool/encyclopedia")
        // The route makes the encyclopedia home the shown page at once, before any waiting.
        assertTrue(AppStart.page(main) is WhyHomeFragment)
        until { "天空为什么是蓝色的？" in texts(main) }
        // The index is fetched exactly once when the page opens.
        assertEquals(1, server.received("/go_tool/api/encyclopedia/get_index").size)
    }

    @Test
    fun whyAlbumShowsItsQuestionsPageByPage() {
        val main = open("tool/encyclopedia")
        // Rows exist only after the index answer is bound, so the first row is awaited before the
        // tap.
        until { hasRow { row(at(main, R.id.why_home_recycler_view), 0) } }
        tap(row(at(main, R.id.why_home_recycler_view), 0))
        assertTrue(top(main) is WhyAlbumFragment)
        // Page 2 is past the album's end: loading stops there and each question shows once.
        until { ended(main) }
        assertTrue(texts(main).toString(), texts(main).containsAll(listOf("奇妙的天空", "月亮为什么会变形状？", "雨是从哪里来的？")))
        until { shows(main, R.id.why_album_head_info_bg, "a11.png") } // the cover, blurred
        // Each request is read as category/page: album 11 was fetched for page 1, then page 2, and
        // no further.
        assertEquals(listOf("11/1", "11/2"), server.received(ALBUM).map { it.param("category_id") + "/" + it.param("pg") })
        assertEquals(1, texts(main).count { it == "雨是从哪里来的？" })
    }

    @Test
    fun myLearnedItemsAskALoggedOutUserToLogIn() {
        // Clears a session left by an earlier test, so the first start is logged out.
        if (AppContextUtil.isLoggedIn()) UserSession.clearAll()
        var main = open("tool/encyclopedia")
        until { "天空为什么是蓝色的？" in texts(main) }
        tap(at(main, R.id.every_day_ask_count_tv))
        assertTrue(top(main) is LoginFragment)
        // Starts the app again with a session written first, so the same tap now reaches the
        // learned list.
        main = open("tool/encyclopedia", login = true)
        until { "天空为什么是蓝色的？" in texts(main) }
        tap(at(main, R.id.every_day_ask_count_tv))
        assertTrue(top(main) is MyAlbumFragment)
        until { ended(main) }
        assertEquals(1, texts(main).count { it == "天空为什么是蓝色的？" })
        // The learned list pages from 1 and stopped after page 2, as ended() confirmed.
        assertEquals(listOf("1", "2"), server.received("/go_tool/api/encyclopedia/get_user_study_list").map { it.param("pg") })
    }

    @Test
    fun whyReaderReadsAloudGoesToTheNextAndItsQuizMarksTheItemLearned() {
        val main = open("tool/encyclopedia", login = true)
        until { "天空为什么是蓝色的？" in texts(main) }
        tap(at(main, R.id.why_home_every_ask_layout))
        assertTrue(top(main) is WhyDetailFragment)
        until { texts(main).containsAll(listOf("天空为什么是蓝色的？", "所以我们看到的天空是蓝色的。")) }
        // The detail page hands the question's title to the speech manager to be read aloud; the
        // wait ends once that is the text the manager holds.
        until { AIUIManager.getInstance().ttsTextValue == "天空为什么是蓝色的？" }
        until { shows(main, R.id.why_detail_content_background, "101.png") } // the cover, blurred
        tap(at(main, R.id.why_detail_next_iv))
        // Next and previous are checked only through the content_id of the last detail request,
        // not through what the page shows.
        until { server.received(DETAIL).last().param("content_id") == "102" }
        tap(at(main, R.id.why_detail_prev_iv))
        until { server.received(DETAIL).last().param("content_id") == "100" }
        tap(at(main, R.id.why_detail_study_status_tv))
        // the question shows after 300 ms
        until { top(main) is WhyQuestionFragment && texts(main).containsAll(listOf("蓝光被空气散开", "天上涂了蓝颜料")) }
        tap(at(main, R.id.why_question_left_group))
        // the right answer closes the quiz after 2.3 s
        until(30) { top(main) is WhyDetailFragment && server.received("/go_tool/api/encyclopedia/set_study_status").isNotEmpty() }
        val study = server.received("/go_tool/api/encyclopedia/set_study_status").single()
        // Exactly one study request, marking item 101 with status 1.
        assertEquals("101" to "1", study.param("content_id") to study.param("status"))
        assertTrue(top(main) is WhyDetailFragment)
    }

    @Test
    fun qaFeedShowsTheQuestionsRefreshesAndLoadsMore() {
        val main = open("tool/qahome")
        assertTrue(AppStart.page(main) is QAHomeFragment)
        // Waiting for at least two feed requests makes sure take(2) below sees both the page 1 and
        // the page 2 request.
        until { texts(main).containsAll(listOf("宝宝晚上总是醒怎么办？", "几个月可以添加辅食？")) && server.received(FEEDS).size >= 2 }
        assertEquals(listOf("1", "2"), server.received(FEEDS).take(2).map { it.param("pg") })
        // Starts the pull-to-refresh directly. A refresh asks for page 1 again, so page 1 ends up
        // requested twice.
        views(top(main).requireView(), RecyclerRefreshHorizontalLayout::class.java).single().setRefreshing()
        until { server.received(FEEDS).count { it.param("pg") == "1" } == 2 }
    }

    @Test
    fun qaDetailShowsAnswersPageByPagePreviewsImagesAndReports() {
        // Edits a copy of the canned answer list so its data says has_answer_list is 1, and stores
        // it before the page opens, since the page fetches on open.
        server.setData(ANSWERS, server.data(ANSWERS).deepCopy().asJsonObject.apply { this["data"].asJsonObject.addProperty("has_answer_list", 1) })
        val main = open("tool/qahome", login = true)
        until { hasRow { row(main, 0) } }
        tap(row(main, 0))
        assertTrue(top(main) is QADetailFragment)
        until { texts(main).containsAll(listOf("宝宝晚上总是醒怎么办？", "睡前别玩太兴奋，保持规律作息。")) && server.received(ANSWERS).size >= 2 }
        assertEquals("q-1", server.received("/go_ask/api/question/detail").single().param("question_id"))
        // Answers are paged with a parameter named page, not pg as in the other lists.
        assertEquals(listOf("1", "2"), server.received(ANSWERS).take(2).map { it.param("page") })
        tap(at(main, R.id.qa_detail_item_detail_main_image_1))
        // The first answer image opens its preview as a dialog; dismissing it lets the later taps
        // reach the page.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()
        tap(at<MikaActionBar>(main, R.id.qa_detail_action_bar).rightIvBtn)
        tap(at(main, R.id.qa_detail_report_text))
        // Looks for the ReportFragment among all of the nav host's fragments, so the check holds
        // whether or not the report is the page on top.
        assertTrue(AppStart.navHost(main).childFragmentManager.fragments.any { it is ReportFragment })
    }

    @Test
    fun knowledgeVideosAreListedAndOnePlaysOnWifi() {
        val net = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // An active Wi-Fi connection is reported before the app starts, the condition this test
        // plays the video under.
        shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val main = open("tool/growth_of_knowledge")
        assertTrue(AppStart.page(main) is KakaKnowledgeFragment)
        // The list is captured while the knowledge page is on top, so later waits still use the
        // same view.
        val list = views(AppStart.page(main)!!.requireView(), RecyclerView::class.java).first()
        until { list.adapter?.itemCount == 2 && hasRow { row(list, 0) } }
        // This list starts paging from 0, unlike the others, which start at 1.
        assertEquals("0", server.received("/go_tool/api/tools_data/get_mika_expand_knowledge_list").single().param("pg"))
        tap(row(list, 0))
        assertTrue(top(main) is KakaVideoFragment)
        val video = views(top(main).requireView(), RecordVideoVideoPlayerView::class.java).single()
        until { video.url == "http://video.example/k1.mp4" && video.isCurrentUrlPlaying }
    }

    @Test
    fun recordShowsTheFamilyAlbumsAndOnePlaysAsASlideshow() {
        val path = "/go_pregnancy/api/app_index/get_user_record_img_list"
        // A deep copy is edited so the server's stored answer changes only through setData. The
        // first album's first image is cloned with a new url, so the album holds two images and
        // the slideshow has a next image to show.
        val body = server.data(path).deepCopy().asJsonObject
        val images = body["data"].asJsonObject["album_list"].asJsonArray[0].asJsonObject["image_list"].asJsonArray
        images.add(images[0].deepCopy().asJsonObject.apply { addProperty("url", "http://files.example/photo/2.jpg") })
        server.setData(path, body)
        val main = open("tool/record", login = true)
        assertTrue(AppStart.page(main) is RecordHomeFragment)
        until { texts(main).containsAll(listOf("2026-01-05", "满月")) && hasRow { row(at(main, R.id.mk_re_record_home_album_list), 0) } }
        tap(row(at(main, R.id.mk_re_record_home_album_list), 0))
        assertTrue(top(main) is RecordPPtFragment)
        assertEquals("满月", at<TextView>(main, R.id.mk_ppt_title).text.toString())
        // The slideshow opens with 2.jpg in the second slot; moving on brings it into the first.
        assertTrue(shows(main, R.id.mk_main_photo_2, "2.jpg"))
        // the slideshow moves on
        until(40) { shows(main, R.id.mk_main_photo_1, "2.jpg") }
        // Back leads to the record home, which must still show the album.
        back(main)
        until { top(main) is RecordHomeFragment && "满月" in texts(main) }
    }

    @Test
    fun homesPhotoCardOpensTheRecordTimeline() {
        // With no route the app opens on its home page, where the photo card sits.
        val main = open(null, login = true)
        tap(at(main, R.id.mk_home_top_photo_layout))
        assertTrue(top(main) is RecordHomeFragment)
    }

    @Test
    fun recordPhotoOpensFullScreen() {
        val main = open("tool/record", login = true)
        // Position 1 is the second photo, so the full-screen page reads 2/2.
        until { hasRow { row(at(main, R.id.mk_record_rv_photo), 1) } }
        tap(row(at(main, R.id.mk_record_rv_photo), 1))
        assertTrue(top(main) is RecordBigImageFragment)
        until { texts(main).containsAll(listOf("12月1日", "2/2")) }
    }

    @Test
    fun webPageLoadsItsUrlWithTheLoginCookiesAndTheBridgeReloads() {
        val main = open("webView?url=http%3A%2F%2Fh5.appsite.example%2Fa", login = true)
        val web = views(AppStart.page(main)!!.requireView(), MikaWebView::class.java).single()
        until { shadowOf(web).lastLoadedUrl == "http://h5.appsite.example/a" }
        // The login cookie is also returned for another path on the same host, not only for the
        // loaded url.
        assertTrue(CookieManager.getInstance().getCookie("http://h5.appsite.example/b").contains("BBT_USER_INFO=MTM4MDAwMDAwMDA"))
        val bridge = shadowOf(web).getJavascriptInterface("android") as CommonJsInterface
        // nativeReload loads a new url in the same web view; the idle lets the posted load run.
        bridge.nativeReload("http://h5.example/b")
        AppStart.idle()
        assertEquals("http://h5.example/b", shadowOf(web).lastLoadedUrl)
        // A foreign host whose name only ends like an app domain gets no login cookies; the domain itself does.
        bridge.nativeReload("http://evilappsite-dev.example/c")
        bridge.nativeReload("http://appsite-dev.example/d")
        AppStart.idle()
        // Both reloads have run before the checks; the foreign host has no cookie at all.
        assertTrue(CookieManager.getInstance().getCookie("http://evilappsite-dev.example/c").isNullOrEmpty())
        assertTrue(CookieManager.getInstance().getCookie("http://appsite-dev.example/d").contains("BBT_USER_INFO=MTM4MDAwMDAwMDA"))
    }

    @Test
    fun webPageAlertIsAnsweredSoItsScriptGoesOn() {
        val web = views(top(open(WEB)).requireView(), MikaWebView::class.java).single()
        var answered = false
        // answered is set when the client confirms or cancels the result. Since it is checked
        // right after the call, this must happen inside onJsAlert, not later.
        web.webChromeClient!!.onJsAlert(web, "http://h5.example/a", "hi", JsResult { answered = true })
        assertTrue(answered)
    }

    @Test
    fun webPageLoadsAUrlWithTheCallersHeaders() {
        val web = views(top(open(WEB)).requireView(), MikaWebView::class.java).single()
        until { shadowOf(web).lastLoadedUrl == "http://h5.example/a" }
        web.loadUrl("http://h5.example/c", mapOf("X-Test" to "1"))
        // The shadow keeps the last extra headers, which shows the caller's header reached the
        // load.
        assertEquals("1", shadowOf(web).lastAdditionalHttpHeaders?.get("X-Test"))
    }

    @Test
    fun webBridgeSignsParamsAsksToLogInOpensRoutesAndCloses() {
        if (AppContextUtil.isLoggedIn()) UserSession.clearAll()
        val main = open(WEB)
        // Asks the bridge to sign a JSON of parameters; the answer comes back as a script call
        // evaluated in the web view.
        bridge(main).nativeGetApiEncryption("{\"a\":\"1\"}")
        // Finds the top page's web view again on each call, since the shown page can change
        // between calls.
        fun js() = shadowOf(views(top(main).requireView(), MikaWebView::class.java).single()).lastEvaluatedJavascript
        until { js()?.startsWith("javascript:nativeGetApiEncryptionFinishCall(") == true }
        // The result starts with the parameters in query form, a=1, followed by more fields, among
        // them secret.
        assertTrue(js(), js().startsWith("javascript:nativeGetApiEncryptionFinishCall(\"a=1&") && "secret=" in js())
        // While logged out, the login request opens the login page; back returns to the web page
        // before the next bridge call.
        bridge(main).nativeLogin(null, null)
        until { top(main) is LoginFragment }
        back(main)
        // adAction opens a route url as a deep link would, here the QA home.
        bridge(main).adAction("t", "bbtrp://com.lorretix.mika/tool/qahome")
        until { top(main) is QAHomeFragment }
        back(main)
        bridge(main).nativeWebviewClose()
        until { top(main) is MainFragment }
    }

    @Test
    fun webBridgeForcedLogoutLogsOut() {
        val main = open(WEB, login = true)
        bridge(main).forcedLogoutAccount()
        // The session is cleared and the app is back on its main page.
        until { !AppContextUtil.isLoggedIn() && top(main) is MainFragment }
    }

    @Test
    fun motherGroupShowsTheCitysGroupAndThePickedOnes() {
        val main = open("tool/communicate", login = true)
        assertTrue(AppStart.page(main) is MotherGroupFragment)
        until { "北京  北京" in texts(main) && server.received(GROUP).isNotEmpty() }
        // The first group request is for the city the page starts with, code 1101.
        assertEquals("1101", server.received(GROUP).single().param("city_code"))
        tap(at(main, R.id.mother_button_layout))
        val picker = at<SelectCityLayout>(main, R.id.mother_city_layout)
        until { picker.isShown && !picker.getCurCityList().isNullOrEmpty() } // the picker shows once its lists came
        val cities = picker.getCurCityList()
        // Choosing the second province loads new cities. The identity check (!==) notices the new
        // list object even if its contents were equal.
        at<WheelView<*>>(main, R.id.select_picker_province_wheel).setSelectedItemPosition(1)
        // the province's cities come in, then the first can be confirmed
        until { picker.getCurCityList() !== cities && at<View>(main, R.id.select_sure_tv).isEnabled }
        tap(at(main, R.id.select_sure_tv))
        until { "上海  上海" in texts(main) && server.received(GROUP).size >= 2 }
        val group = server.received(GROUP).last()
        // The second group request carries the new province and city codes.
        assertEquals("31/3101", group.param("province_code") + "/" + group.param("city_code"))
    }

    /**
     * Routes and request paths shared by several tests; WEB opens the web page on a
     * percent-encoded url.
     */
    companion object {
        const val WEB = "webView?url=http%3A%2F%2Fh5.example%2Fa"
        const val ALBUM = "/go_tool/api/encyclopedia/get_album_content_list"
        const val DETAIL = "/go_tool/api/encyclopedia/get_content_detail"
        const val FEEDS = "/go_pregnancy/api/feeds/get_feeds_list"
        const val GROUP = "/inside/miniprogram/api/joingroup/GetGroupInfo"
        const val ANSWERS = "/go_ask/api/answer/get_question_answer_list"
    }
}
