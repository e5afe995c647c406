package com.lorretix.apps.mika.page.ai

import android.view.View
import android.widget.CheckBox
import com.lorretix.apps.mika.AppStart
import com.lorretix.apps.mika.page.ai.activity.AIRecordVoiceFragment
import com.lorretix.apps.mika.page.ai.activity.AIVoiceListFragment
import com.lorretix.apps.mika.page.ai.activity.RecordPreAttentionFragment
import com.lorretix.apps.mika.page.login.LoginFragment
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.usercenter.UserSession
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 4, making a voice: the pre-attention route leads to recording (login first); my voice packets from the player. */
@RunWith(RobolectricTestRunner::class)
class AiaudioVoiceTest {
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

    private fun tapRecord(): androidx.fragment.app.Fragment? {
        val main = AppStart.main("bbtrp://com.lorretix.mika/tool/ai_story_player_pre")
        val pre = AppStart.page(main) as RecordPreAttentionFragment
        waitFor { server.received("/go_tool/api/story_synthetic/announcement").isNotEmpty() }
        pre.requireView().findViewById<CheckBox>(R.id.song_ai_aty_attention_protocol).isChecked = true
        pre.requireView().findViewById<View>(R.id.song_ai_aty_attention_record).performClick()
        AppStart.idle()
        return AppStart.page(main)
    }

    @Test
    fun theStartButtonOpensRecordingOnceLoggedIn() {
        assertTrue(tapRecord() is LoginFragment)
        UserSession.setMobile("13800000000")
        val record = tapRecord()
        assertTrue(record is AIRecordVoiceFragment)
        waitFor { server.received("/go_tool/api/story_synthetic/record_config").isNotEmpty() }
        assertTrue(server.received("/go_tool/api/story_synthetic/record_config").isNotEmpty())
    }

    @Test
    fun thePlayersVoiceButtonListsMyPackets() {
        UserSession.setMobile("13800000000")
        val main = AppStart.main("bbtrp://com.lorretix.mika/tool/ai_story_player")
        AppStart.page(main)!!.requireView().findViewById<View>(R.id.song_ai_voice_admin).performClick()
        AppStart.idle()
        assertTrue(AppStart.page(main) is AIVoiceListFragment)
        waitFor { server.received("/go_tool/api/story_synthetic/packet_list").isNotEmpty() }
        assertTrue(server.received("/go_tool/api/story_synthetic/packet_list").isNotEmpty())
    }
}
