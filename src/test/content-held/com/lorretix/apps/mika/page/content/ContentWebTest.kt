package com.lorretix.apps.mika.page.content

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.model.CommonJsInterface
import com.lorretix.apps.mika.page.web.MikaWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 5, web pages: the page's "android" bridge signs the parameters it is handed and reloads on request. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContentWebTest {

    @Test
    fun bridgeSignsParametersAndReloads() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val web = MikaWebView(activity)
        val bridge = shadowOf(web).getJavascriptInterface("android") as CommonJsInterface
        bridge.nativeGetApiEncryption("{\"page\":\"2\"}")
        shadowOf(Looper.getMainLooper()).idle()
        val script = shadowOf(web).lastEvaluatedJavascript
        assertTrue(script, script.startsWith("javascript:nativeGetApiEncryptionFinishCall("))
        assertTrue(script, script.contains("page=2"))
        bridge.nativeReload("http://h5.example/a")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("http://h5.example/a", shadowOf(web).lastLoadedUrl)
    }
}
