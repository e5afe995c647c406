package preview

import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import net.mikaelzero.mojito.interfaces.IIndicator

/**
 * The "current/total" counter at the bottom of the image preview.
 */
class PreviewIndicator : IIndicator {
    private var textView: TextView? = null

    override fun attach(parent: FrameLayout) {
        val text = TextView(parent.context)
        text.setTextColor(Color.WHITE)
        val params = FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        params.bottomMargin = (parent.resources.displayMetrics.density * 30).toInt()
        parent.addView(text, params)
        textView = text
    }

    override fun onShow(viewPager: ViewPager2) {
        val total = viewPager.adapter?.itemCount ?: 0
        textView?.text = "${viewPager.currentItem + 1}/$total"
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                textView?.text = "${position + 1}/$total"
            }
        })
    }
}
