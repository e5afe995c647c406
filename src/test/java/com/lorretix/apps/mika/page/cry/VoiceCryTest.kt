package com.lorretix.apps.mika.page.cry

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorretix.apps.mika.AppStart
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.usercenter.UserSession
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Issue 9, job 3: the cry translator opened by its route (logged in) shows its listening card, and its records button the history. */
@RunWith(RobolectricTestRunner::class)
class VoiceCryTest {

    @Before
    fun setUp() {
        LocalServer.start()
    }

    @After
    fun tearDown() = LocalServer.stop()

    private fun texts(v: View): List<String> = (if (v is TextView && v.isShown) listOf(v.text.toString()) else emptyList()) +
        (if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList())

    @Test
    fun translatorOpensWithItsCardsAndRecords() {
        UserSession.setMobile("13800000000")
        UserSession.setLoginString("ls-test")
        val main = AppStart.main("bbtrp://com.lorretix.mika/tool/cry_translator")
        val page = AppStart.page(main)!!
        assertTrue(page.toString(), page is CryTranslatorFragment)
        assertTrue(texts(page.requireView()).containsAll(listOf("翻译记录", "开始翻译")))
        page.requireView().findViewById<View>(R.id.mk_cry_translator_action_layout)
            .findViewById<View>(R.id.mk_action_bar_right_text).performClick()
        AppStart.idle()
        assertTrue(AppStart.page(main).toString(), AppStart.page(main) is CryListFragment)
    }
}
