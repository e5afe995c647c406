package com.lorretix.apps.mika.page.audio

import android.app.Application
import android.os.Looper
import app.chat.SessionRequest
import app.http2.BaseRequest
import app.http2.HttpHelper
import app.http2.ResponseCallback
import com.lorretix.apps.mika.page.idiom.viewmodel.IdiomViewModel
import com.lorretix.apps.mika.page.mika.viewmodel.MikaServerCommand
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import localserver.AudioRoutes
import localserver.LocalServer
import localserver.VoiceRoutes
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 5, the idiom game: what the child says goes to the chat session; a chaining idiom is answered and counted, and the page's count follows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudioIdiomTest {
    @Before
    fun setUp() {
        VoiceRoutes.install()
        AudioRoutes.install()
        LocalServer.start()
        HttpHelper.initDefault(RuntimeEnvironment.getApplication(), false, null)
    }

    @After
    fun tearDown() = LocalServer.stop()

    private fun say(text: String, command: MikaServerCommand): String? {
        var reply: SessionRequest? = null
        SessionRequest(text).executeNetwork(object : ResponseCallback<BaseRequest> {
            override fun onResponse(request: BaseRequest?, json: JSONObject?) { reply = request as SessionRequest }
            override fun onError(request: BaseRequest?) {}
        })
        for (i in 0 until 300) {
            if (reply != null) break
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        command.check(reply!!.session!!)
        return reply!!.session!!.sessionReply
    }

    @Test
    fun aChainingIdiomIsAnsweredAndCounted() {
        val game = IdiomViewModel()
        val counts = mutableListOf<Int>()
        CoroutineScope(Dispatchers.Main.immediate).launch { game.passTimes.collect { counts.add(it) } }
        val command = MikaServerCommand()
        game.loadPassTimes()

        assertEquals("我们来玩成语接龙吧，我先说：画蛇添足", say("成语接龙", command))
        assertEquals("接得好！我接：谋事在人", say("足智多谋", command))
        assertEquals("「一心一意」接不上「谋事在人」哦，再想一个吧", say("一心一意", command))
        for (i in 0 until 100) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(1, counts.last())
        assertEquals(listOf(0, 1), counts.distinct())
    }
}
