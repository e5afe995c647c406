/*
 * Loads the route table into the router and then checks that route URLs resolve to page class
 * names, that a query parameter of a URL reaches the match's extras as a string, and that an
 * unknown path is not treated as a router path.
 */
package app.navigation

import a.RouterMap__TheRouter__1947530877
import android.app.Application
import com.therouter.TheRouter
import com.therouter.router.matchRouteMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NavRouteTest {
    @Test
    fun routeTableMapsUrlsToPages() {
        // Routes have to be added before matching; without this call, matchRouteMap finds nothing
        // and the !! throws.
        RouterMap__TheRouter__1947530877.addRoute()
        val vaccine = matchRouteMap("bbtrp://com.lorretix.mika/tool/vaccine?content_id=12")!!
        assertEquals("com.lorretix.apps.mika.page.vaccine.VaccineHomeFragment", vaccine.className)
        // The query's content_id=12 comes back as the string "12" in the match's extras.
        assertEquals("12", vaccine.extras.getString("content_id"))
        assertEquals("com.lorretix.apps.mika.page.login.LoginFragment",
            matchRouteMap("bbtrp://com.lorretix.mika/user/login")!!.className)
        assertEquals("com.lorretix.apps.mika.page.ai.activity.AIMusicAlbumFragment",
            matchRouteMap("bbtrp://com.lorretix.mika/baby_song/ai_music_album")!!.className)
        assertFalse(TheRouter.isRouterPath("bbtrp://com.lorretix.mika/tool/unknown"))
    }
}
