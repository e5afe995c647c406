// Stand-in for the navigator library's dialog call (the Fragivity-like navigator, com.github.selroza,
// is not served): shows a DialogFragment page through the NavHostFragment's dialog navigator.
package app.dialog

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.navigation.NavController
import com.github.selroza.destinationFor
import kotlin.reflect.KClass

fun NavController.showDialog(clazz: KClass<out DialogFragment>, arguments: Bundle? = null) {
    navigate(destinationFor(clazz).id, arguments)
}
