package com.lorretix.apps.mika.page.mika

import aiui.config.Semantic
import android.app.Application
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.speech.AiuiEngine
import com.iflytek.aiui.AIUIMessage
import com.lorretix.apps.mika.page.mika.skill.SkillDispatcher
import com.lorretix.apps.mika.page.mika.skill.impl.PageCmdSkill
import com.lorretix.apps.mika.page.mika.skill.impl.PgCmdFuzzySkill
import com.lorretix.speech.AIUIManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * Job 2: what the user says, understood by the speech engine, is turned by the page skills into
 * actions on the page shown ("ok", "select 2"), and nothing happens once the page is paused.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VoiceSkillTest {

    /** A page that answers "ok" and numbers, as the app's pages do. */
    class Page : Fragment(), PageCmdSkill.PageIntent.OkHandler, PgCmdFuzzySkill.PageIntent.NumberAction {
        val actions = mutableListOf<String>()

        override suspend fun onPageOkActionHandle(semantic: Semantic, intent: String): Boolean = actions.add("ok")

        override suspend fun onPageNumberActionHandle(semantic: Semantic, intent: String): Boolean =
            actions.add("number " + semantic.slots!![0].value)
    }

    private fun say(text: String): Boolean {
        val manager = AIUIManager.getInstance()
        manager.ttsLiveData.value = null
        manager.resetWakeupCount()
        AiuiEngine.getInstance()!!.sendMessage(AIUIMessage(2, 0, 0, "data_type=text", text.toByteArray()))
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (manager.ttsLiveData.value != null) break
            Thread.sleep(10)
        }
        return runBlocking { SkillDispatcher.handle(manager.ttsLiveData.value!!) }
    }

    @Test
    fun spokenCommandsActOnThePageShown() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = Page()
        PageCmdSkill.PageIntent.register(page)
        PgCmdFuzzySkill.PageIntent.register(page)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        assertTrue(say("确定"))
        assertTrue(say("选择2"))
        assertEquals(listOf("ok", "number 2"), page.actions)

        activity.supportFragmentManager.beginTransaction().remove(page).commitNow()
        assertFalse(say("确定"))
        assertEquals(2, page.actions.size)
    }
}
