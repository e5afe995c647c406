package com.lorretix.apps.mika.page.audio

import android.Manifest
import android.os.Looper
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.event.AppContextUtil
import com.lorretix.apps.mika.AppStart
import com.lorretix.apps.mika.page.MainActivity
import com.lorretix.apps.mika.page.MainFragment
import com.lorretix.apps.mika.page.logInBySms
import com.lorretix.apps.mika.page.login.LoginFragment
import com.lorretix.apps.mika.page.ai.waitFor
import com.lorretix.apps.mika.page.idiom.IdiomChainFragment
import com.lorretix.apps.mika.page.mika.viewmodel.MikaServerCommand
import com.lorretix.apps.mika.page.mika.viewmodel.MikaViewModel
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import run.HostPart
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** The idiom game from the route tool/idiom_chain: it starts the game in the chat session; a said idiom that chains is counted, one that doesn't is not; leaving it closes the session; opened through login, back leaves Home alone. */
@RunWith(RobolectricTestRunner::class)
class AudioIdiomTest {
    private lateinit var server: LocalServer
    /** The game's turns the app has taken from the chat session (its start's included); heard in place, so a cancelled hearer leaves no subscriber the app's emits wait for. */
    private val turns = AtomicInteger()
    private lateinit var hearing: Job

    @Before
    fun setUp() {
        server = LocalServer.start()
        hearing = CoroutineScope(Dispatchers.Unconfined).launch { MikaServerCommand.idiomFlow.collect { turns.incrementAndGet() } }
    }

    @After
    fun tearDown() {
        hearing.cancel()
        UserSession.clearAll()
        LocalServer.stop()
    }

    /** What the speech engine hands on when the child says [idiom] (the session waits 100 ms after speech stops). */
    private fun say(mika: MikaViewModel, idiom: String) {
        mika.requestSessions(idiom)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150))
    }

    private fun said() = server.received("/go_tool/api/mika_chat/session").map { it.param("text") }

    private fun closed() = server.received("/go_tool/api/mika_chat/close_session")

    @Test
    fun aChainingIdiomIsAnsweredAndCounted() {
        UserSession.setMobile("13800000000")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val main = AppStart.main("bbtrp://com.lorretix.mika/tool/idiom_chain")
        val count = (AppStart.page(main) as IdiomChainFragment).requireView().findViewById<TextView>(R.id.mk_idiom_chain_count_text)
        // the game's start and the page's own load of the pass count both answer 0; the child speaks once both are in
        waitFor { said().isNotEmpty() && server.received("/go_tool/api/mika_chat/get_idiom_pass_times").isNotEmpty() && count.text == "0" }
        Thread.sleep(300)
        AppStart.idle()
        assertEquals(listOf("成语接龙"), said())
        assertEquals("0", count.text.toString())

        val mika = ViewModelProvider(main.applicationContext as ViewModelStoreOwner)[MikaViewModel::class.java]
        say(mika, "足智多谋")
        waitFor { count.text == "1" }
        assertEquals("1", count.text.toString())
        say(mika, "一心一意")
        waitFor { said().size == 3 }
        AppStart.idle()
        assertEquals("1", count.text.toString())
        // Leaving the game closes the chat session, so a later test's words are not taken as idioms; Home leaves the app.
        main.onBackPressedDispatcher.onBackPressed()
        waitFor { closed().isNotEmpty() }
        main.onBackPressedDispatcher.onBackPressed()
        HostPart.back(main)
    }

    private fun shown(main: MainActivity) = AppStart.navHost(main).childFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass }

    @Test
    fun backFromTheGameOpenedThroughLoginShowsHomeAlone() {
        if (AppContextUtil.isLoggedIn()) UserSession.clearAll()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val main = AppStart.main("bbtrp://com.lorretix.mika/tool/idiom_chain")
        assertTrue(AppStart.page(main) is LoginFragment)
        logInBySms(main, "13800138000", IdiomChainFragment::class.java)
        assertEquals(listOf(IdiomChainFragment::class.java), shown(main))
        // the user goes back once the game's start is answered (an answer taken on Home would open the game again)
        waitFor { turns.get() > 0 }
        main.onBackPressedDispatcher.onBackPressed()
        waitFor { closed().isNotEmpty() }
        assertEquals(listOf(MainFragment::class.java), shown(main))
        // Back on Home leaves the app, so its resumed Home opens no game at a later test's server command.
        main.onBackPressedDispatcher.onBackPressed()
        HostPart.back(main)
    }
}
