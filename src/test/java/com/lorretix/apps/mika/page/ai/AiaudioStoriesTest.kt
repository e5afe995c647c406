package com.lorretix.apps.mika.page.ai

import androidx.viewpager.widget.ViewPager
import com.lorretix.apps.mika.AppStart
import com.lorretix.apps.mika.page.ai.activity.AIMusicAlbumFragment
import com.lorretix.apps.mika.page.ai.activity.AIPlayerFragment
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.usercenter.UserSession
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 3, AI stories from a route url: the player (logged in) shows the server's tabs; an album loads its tracks. */
@RunWith(RobolectricTestRunner::class)
class AiaudioStoriesTest {
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start()
    }

    @After
    fun tearDown() {
        UserSession.clearAll()
        LocalServer.stop()
    }

    @Test
    fun thePlayerShowsTheServersTabs() {
        // A logged-in user, stored as the login stores it (UserViewModel.saveUserInfo).
        UserSession.setMobile("13800000000")
        UserSession.setLoginString("login-1")
        val main = AppStart.main("bbtrp://com.lorretix.mika/tool/ai_story_player")
        val page = AppStart.page(main) as AIPlayerFragment
        waitFor { tabs(page).adapter != null }
        val tabs = tabs(page).adapter!!
        assertEquals(listOf("Suggested", "Liked", "History", "My voices"), (0 until tabs.count).map { tabs.getPageTitle(it).toString() })
    }

    @Test
    fun anAlbumLoadsItsTracks() {
        val main = AppStart.main("bbtrp://com.lorretix.mika/baby_song/ai_music_album?album_id=album-1")
        assertTrue(AppStart.page(main) is AIMusicAlbumFragment)
        waitFor { server.received("/go_tool/api/story_synthetic/audio_list").isNotEmpty() }
        assertEquals("album-1", server.received("/go_tool/api/story_synthetic/audio_list").single().param("id"))
    }

    private fun tabs(page: AIPlayerFragment) = page.requireView().findViewById<ViewPager>(R.id.song_ai_viewpager)
}

/** Runs the main looper until [done] (the local server answers on another thread). */
fun waitFor(done: () -> Boolean) {
    for (i in 0 until 500) {
        AppStart.idle()
        if (done()) return
        Thread.sleep(10)
    }
    AppStart.idle()
}
