package com.lorretix.speech.voiceprint

import android.app.Application
import android.content.ComponentName
import android.os.Looper
import androidx.room.MultiInstanceInvalidationService
import app.voiceprint.SearchFeatureRequest
import localserver.LocalServer
import localserver.VoiceRoutes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** Job 4: a baby's voice enrolled, matched and deleted through VoiceprintManager and the voiceprint service. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VoiceVoiceprintTest {
    private val results = mutableListOf<Any?>()
    private val callback = object : VoiceprintCallback {
        override fun onSuccess(obj: Any?) {
            results.add(obj)
        }

        override fun onFailure(str: String) {
            results.add("failure:$str")
        }
    }

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // Room's multi-instance invalidation binds a service that Robolectric cannot connect.
        shadowOf(app).declareComponentUnbindable(ComponentName(app, MultiInstanceInvalidationService::class.java))
        VoiceRoutes.reset()
        VoiceRoutes.install()
        LocalServer.start()
    }

    @After
    fun tearDown() {
        LocalServer.stop()
    }

    private fun await(count: Int) {
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (results.size >= count) return
            Thread.sleep(10)
        }
    }

    @Test
    fun enrolMatchAndDelete() {
        val voice = ByteArray(16000) { (it * 7 % 251).toByte() }
        VoiceprintManager.ensureFeature(1, voice, callback)
        await(1)
        val featureId = VoiceprintConfig.getFeatureId(1)
        assertNotNull(results[0].toString(), featureId)
        assertEquals(featureId, results[0])

        VoiceprintManager.searchFeatureByAudio(voice, callback)
        await(2)
        val info = results[1] as SearchFeatureRequest.SearchFeatureInfo
        assertEquals(featureId, info.featureId)
        assertTrue(info.isMatched)

        VoiceprintManager.deleteFeature(1, featureId!!, callback)
        await(3)
        assertEquals(true, results[2])
        assertNull(VoiceprintConfig.getFeatureId(1))
    }
}
