/*
 * Checks the hospital match view model against the local server. The search path is expected to
 * match and the other path is not, with the same province, city and name sent to both.
 */
package com.lorretix.apps.mika.report

import android.app.Application
import app.http2.HttpHelper
import com.lorretix.apps.mika.location.hospital.HospitalMatchViewModel
import kotlinx.coroutines.runBlocking
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The hospital search matches a hospital the server lists (a report from the start: StartMineTest). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StartReportTest {

    @Before
    fun setUp() {
        LocalServer.start()
        // The @Config sets a plain Application, so the app's own start-up does not run. HttpHelper
        // is therefore initialised here, after the server has started.
        HttpHelper.initDefault(RuntimeEnvironment.getApplication(), false, null)
    }

    @After
    fun tearDown() = LocalServer.stop()

    @Test
    fun hospitalSearchMatchesOnlyWhenTheServerListsOne() = runBlocking {
        val vm = HospitalMatchViewModel()
        // The two calls differ only in path, so the result depends on what the server returns for
        // each path.
        assertTrue(vm.checkMatch("/go_pregnancy/api/hospital/search", "Zhejiang", "Hangzhou", "City"))
        assertFalse(vm.checkMatch("/go_pregnancy/api/hospital/none", "Zhejiang", "Hangzhou", "City"))
    }
}
