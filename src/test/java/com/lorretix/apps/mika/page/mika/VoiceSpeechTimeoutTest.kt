package com.lorretix.apps.mika.page.mika

import com.lorretix.apps.mika.AppStart
import localserver.LocalServer
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Issue 9, job 2: the mascot's session timing out. Its own class (own JVM): the speech engine is a process-wide
 * singleton whose last words a new main page would take up again after the other tests.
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
}
