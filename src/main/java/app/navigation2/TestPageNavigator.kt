/*
 * A touch action that exposes a fixed point sequence and, when performed, calls push on the held
 * NavController with TestFragment's class.
 */
package app.navigation2

import android.content.Context
import androidx.navigation.NavController
import app.touch.TouchAction
import com.lorretix.apps.mika.page.test.TestFragment
import com.github.selroza.push

class TestPageNavigator(private val navController: NavController) : TouchAction {
    /**
     * getPoints returns this array itself rather than a copy, so every caller shares and can alter
     * it.
     */
    private val indexes = intArrayOf(0, 0, 1, 1, 2, 3, 2, 3)

    override fun getPoints(): IntArray = indexes

    override fun perform(context: Context) {
        navController.push(TestFragment::class)
    }

}
