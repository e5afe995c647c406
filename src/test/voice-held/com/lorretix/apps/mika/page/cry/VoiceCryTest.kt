package com.lorretix.apps.mika.page.cry

import android.app.Application
import android.os.Looper
import com.lorretix.apps.mika.page.cry.data.DetectRecord
import com.lorretix.apps.mika.page.cry.viewmodel.CryViewModel
import localserver.LocalServer
import localserver.VoiceRoutes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioRecord
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.RandomAccessFile
import java.time.Duration
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin

/**
 * Job 3: the cry translator's view model listens to the microphone (fed from a sound file of a
 * crying baby), detects the cry locally, uploads the clip, gets the reasons and keeps the record.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VoiceCryTest {

    @Before
    fun setUp() {
        VoiceRoutes.install()
        LocalServer.start()
    }

    @After
    fun tearDown() {
        ShadowAudioRecord.clearSource()
        LocalServer.stop()
    }

    /** Three seconds of a 450 Hz cry with vibrato and harmonics, as a 16 kHz 16-bit mono WAV file. */
    private fun cryFile(): File {
        val pcm = ByteArrayOutputStream()
        for (n in 0 until 16000 * 3) {
            val t = n / 16000.0
            val phase = 450 * t - 20 / (2 * PI * 6) * cos(2 * PI * 6 * t)
            var v = 0.0
            for (k in 1..8) v += 0.25 / k.toDouble().pow(0.7) * sin(2 * PI * phase * k)
            val s = (v.coerceIn(-1.0, 1.0) * 32767).toInt()
            pcm.write(s and 0xff)
            pcm.write(s shr 8 and 0xff)
        }
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "cry.wav")
        file.writeBytes(ByteArray(44) + pcm.toByteArray())
        return file
    }

    @Test
    fun cryHeardUploadedAndExplained() {
        val wav = RandomAccessFile(cryFile(), "r").apply { seek(44) }
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audio: ShortArray, offset: Int, size: Int, blocking: Boolean): Int {
                for (i in 0 until size) {
                    if (wav.filePointer >= wav.length()) wav.seek(44)
                    val lo = wav.read()
                    val hi = wav.read()
                    audio[offset + i] = ((hi shl 8) or lo).toShort()
                }
                Thread.sleep(size * 1000L / 16000)
                return size
            }
        })
        val viewModel = CryViewModel()
        viewModel.startCry(RuntimeEnvironment.getApplication())
        for (i in 0 until 1500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (viewModel.stateFlow.value.first == 5) break
            Thread.sleep(10)
        }
        assertEquals(5, viewModel.stateFlow.value.first)
        val record = viewModel.stateFlow.value.second as DetectRecord
        assertTrue(record.isCrying)
        assertEquals("hungry", record.reasonConst)
        assertEquals(1, RecordHistoryStore.loadRecords(RuntimeEnvironment.getApplication()).size)
        assertTrue(LocalServer.start().received("/newapi/soundbox/app/aiHome").isNotEmpty())
        viewModel.cryDetector?.release()
    }
}
