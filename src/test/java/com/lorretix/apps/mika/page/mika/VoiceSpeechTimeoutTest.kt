package com.lorretix.apps.mika.page.mika

import android.os.Looper
import com.lorretix.apps.mika.AppStart
import com.lorretix.apps.mika.page.cry.CryTranslatorFragment
import com.lorretix.apps.mika.page.shown
import com.lorretix.apps.mika.page.tab
import com.lorretix.apps.mika.page.tap
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The mascot's session timing out, and only when one was opened. Its own class (own JVM): the
 * speech engine is a process-wide singleton whose last words a new main page would take up again after the other tests.
 */
@RunWith(RobolectricTestRunner::class)
class VoiceSpeechTimeoutTest {
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = speechSetUp()
    }

    @After
    fun tearDown() = LocalServer.stop()

    @Test
    fun theMascotSaysGoodbyeAndClosesTheSessionWhenNothingIsHeard() {
        val main = AppStart.main()
        wake(main)
        runUntil(1000) { bubble(main) == "很久没有听到你的声音，米卡先退下啦~" }
        runUntil { server.received("/go_tool/api/mika_chat/close_session").isNotEmpty() }
    }

    /** The Cry tab silences the mascot as it opens; with nothing said, no goodbye follows. */
    @Test
    fun theCryTabStaysQuiet() {
        val main = AppStart.main()
        tap(tab(main, "TAB_CRY"))
        assertTrue(shown("TAB_CRY", main) is CryTranslatorFragment)
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        assertTrue(bubble(main), server.received("/go_tool/api/mika_chat/close_session").isEmpty() && !bubble(main).contains("米卡先退下"))
    }
}
