/*
 * A modal dialog without a title whose content is a centred vertical column: a progress spinner
 * above one text line. setMessage both sets the text and hides the line when there is nothing to
 * show, and the constructor ends by setting a null message, so a new dialog shows the spinner
 * alone.
 */
package widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes

/**
 * A small modal spinner with an optional message under it.
 */
class LoadingDialog(context: Context) : Dialog(context) {
    private val messageView = TextView(context)

    init {
        // Window features must be requested before setContentView is called; requesting one
        // afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // 16 dp in pixels: at density 2.0 this is 32, and toInt truncates any fraction.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            addView(ProgressBar(context))
            addView(messageView)
        }
        setContentView(content)
        // The cast picks the String overload over the resource-id one; null hides the text line.
        setMessage(null as String?)
    }

    /** An empty or null message hides the text line. */
    fun setMessage(message: String?) {
        messageView.text = message
        // GONE rather than INVISIBLE, so a hidden line takes no space and the spinner stays
        // centred.
        messageView.visibility = if (message.isNullOrEmpty()) TextView.GONE else TextView.VISIBLE
    }

    fun setMessage(@StringRes resId: Int) {
        setMessage(context.getString(resId))
    }
}
