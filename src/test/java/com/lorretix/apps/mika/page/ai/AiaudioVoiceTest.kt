package com.lorretix.apps.mika.page.ai

import android.app.Application
import android.os.Looper
import app.http2.HttpHelper
import com.lorretix.apps.mika.page.ai.util.BabySongPlayUtils
import com.lorretix.apps.mika.page.ai.viewmodel.AIRecordViewModel
import com.lorretix.apps.mika.page.ai.viewmodel.AIVoiceListViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 4, making a voice: the sentences to read come from the server; a take is sent as WAV, scored, and counts as passed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AiaudioVoiceTest {
    @get:Rule val dir = TemporaryFolder()
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start()
        HttpHelper.initDefault(RuntimeEnvironment.getApplication(), false, null)
    }

    @After
    fun tearDown() = LocalServer.stop()

    private fun <T> firstOf(flow: Flow<T>, load: () -> Unit): T? {
        var value: T? = null
        CoroutineScope(Dispatchers.Main.immediate).launch { value = flow.first() }
        load()
        for (i in 0 until 500) {
            if (value != null) break
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return value
    }

    @Test
    fun aScoredTakePassesItsSentence() {
        val vm = AIRecordViewModel()
        val pages = firstOf(vm.pagesFlow) { vm.getData() }!!
        assertEquals(listOf("r-1", "r-2"), pages.map { it.recordId })

        vm.setBasePath(dir.root.path)
        val pcm = dir.newFile("take.pcm").apply { writeBytes(ByteArray(3200) { (it % 50).toByte() }) }
        assertEquals(1, firstOf(vm.passCountFlow) { vm.requestCheckVoice(pcm.path, 0) })
        assertTrue(vm.pages[0].isChecked)
        val call = server.received("/go_tool/api/story_synthetic/evaluate_recording").single()
        assertEquals("1", call.param("index"))
        val wav = call.files["audio"]!!
        assertEquals("RIFF", String(wav, 0, 4))
        assertEquals(44 + 3200, wav.size)
    }

    @Test
    fun choosingAPacketMakesItTheOnlyDefault() {
        val vm = AIVoiceListViewModel()
        val packets = firstOf(vm.flow) { vm.getData() }!!
        assertEquals(listOf(0, 1, 2), packets.list.map { it.viewType })
        val chosen = firstOf(vm.flow) { vm.selectVoice(RuntimeEnvironment.getApplication(), "v-2", "Dad") }!!
        assertEquals(listOf(0, 0, 1), chosen.list.map { it.status })
        assertEquals("v-2", server.received("/go_tool/api/story_synthetic/set_packet_default").single().param("id"))
        assertEquals("v-2", BabySongPlayUtils.loadVoiceId())
    }
}
