package com.lorretix.apps.mika.page.ai

import android.app.Application
import android.graphics.Color
import android.os.Looper
import app.http2.HttpHelper
import com.lorretix.apps.mika.page.ai.viewmodel.AIAlbumViewModel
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

/** Job 3, an AI album: its tracks and header colour load from the story server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AiaudioStoriesTest {
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start()
        HttpHelper.initDefault(RuntimeEnvironment.getApplication(), false, null)
    }

    @After
    fun tearDown() = LocalServer.stop()

    @Test
    fun anAlbumLoadsItsTracksAndColour() {
        val vm = AIAlbumViewModel()
        var page: Pair<model.AudioListResult?, String?>? = null
        CoroutineScope(Dispatchers.Main.immediate).launch { page = vm.getAlbumListFlow().first() }
        vm.getAlbumList("album-1")
        for (i in 0 until 500) {
            if (page != null) break
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf("s-1", "s-2", "s-3"), page!!.first!!.musicList.map { it.id })
        assertEquals(Color.parseColor("#5B8DEF"), vm.getColorFlow().value)
        assertEquals("album-1", server.received("/go_tool/api/story_synthetic/audio_list").single().param("id"))
    }
}
