package nav

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import com.github.selroza.push
import kotlin.reflect.KClass

/**
 * Opens a page by its class with its arguments; a DialogFragment page is shown as a dialog.
 */
object NavLauncher {
    fun navigate(navController: NavController, clazz: KClass<out Fragment>, args: Bundle? = null) {
        navController.push(clazz) { arguments(args) }
    }
}
