package com.lorretix.apps.mika.page.content

import android.app.Application
import android.os.Looper
import app.http2.HttpHelper
import app.media.MediaDayBean
import com.lorretix.apps.mika.page.record.viewmodel.RecordHomeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 4, the photo record: the family timeline by day, with each day's photo and video. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContentRecordTest {
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start()
        HttpHelper.initDefault(RuntimeEnvironment.getApplication(), false, null)
    }

    @After
    fun tearDown() = LocalServer.stop()

    @Test
    fun timelineGroupsTheFamilyPhotosByDay() {
        val vm = RecordHomeViewModel()
        var days: List<MediaDayBean>? = null
        CoroutineScope(Dispatchers.Main.immediate).launch { days = vm.listFlow.first() }
        vm.refreshData(0L)
        for (i in 0 until 500) {
            if (days != null) break
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val day = days!!.single()
        assertEquals(12, day.monthNum)
        assertEquals(1, day.dayNum)
        assertEquals(listOf("1", "3"), day.dayList.map { it.photoInfo?.getType() })
        assertFalse(vm.loadingState.value)
        assertEquals("0", server.received("/go_wetime/api/family/get_album_source_list").single().param("last_mark"))
    }
}
