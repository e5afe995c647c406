/*
 * Top action bar that inflates a title, left icon and text buttons, and right icon and text
 * buttons. It takes its title from a styled attribute and is at least as wide as the screen. Both
 * left buttons share one debounced click path into onClick, which runs the listener from
 * setLeftClick or otherwise goes back. setWhiteStyle and setDefaultStyle swap the back icon and
 * recolour the left text and the title, leaving the right buttons unchanged.
 */
package com.lorretix.apps.mika.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.DimenUtils
import com.lorretix.business.kotlin.extension.applyPadding
import com.lorretix.business.kotlin.extension.findActivity

import app.click.DebouncedClickListener
import device.DensityUtil
import ui.attrs.StyleAttrs

class MikaActionBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {
  val titleView: TextView
  val leftIvBtn: ImageView
  val rightIvBtn: ImageView
  val rightTvBtn: TextView
  val leftBtnText: TextView

  /**
   * Null restores the default back behaviour in onClick.
   */
  private var leftClick: View.OnClickListener? = null

  fun setLeftClick(listener: View.OnClickListener?) {
    leftClick = listener
  }

  init {
    inflate(context, R.layout.mk_widget_action_bar, this)
    minHeight = DimenUtils.dimenToPx(R.dimen.dp_70)
    minWidth = DensityUtil.getScreenWidth(context)
    titleView = requireViewById<TextView>(R.id.mk_action_bar_middle_text)
    leftIvBtn = requireViewById<ImageView>(R.id.mk_action_bar_left_button)
    rightIvBtn = requireViewById<ImageView>(R.id.mk_action_bar_right_button)
    rightTvBtn = requireViewById<TextView>(R.id.mk_action_bar_right_text)
    leftBtnText = requireViewById<TextView>(R.id.mk_action_bar_left_text)
    leftIvBtn.setOnClickListener(DebouncedClickListener(this))
    leftBtnText.setOnClickListener(DebouncedClickListener(this))
    // This must run after titleView is assigned, since it calls setTitle.
    applyAttributes(attrs)
    // The padding enlarges the touch area of both left buttons by 20dp on each side.
    val padding = DimenUtils.dimenToPx(R.dimen.dp_20)
    leftIvBtn.applyPadding(padding, padding, padding, padding)
    leftBtnText.applyPadding(padding, padding, padding, padding)
  }

  private fun applyAttributes(attrs: AttributeSet?) {
    context.obtainStyledAttributes(attrs, StyleAttrs.mikaActionBarAttrs).let { ta ->
      setTitle(ta.getString(0))
      ta.recycle()
    }
  }

  fun setWhiteStyle() {
    leftIvBtn.setImageResource(R.drawable.mk_action_bar_icon_back_white)
    leftBtnText.setTextColor(Color.WHITE)
    titleView.setTextColor(Color.WHITE)
  }

  fun setDefaultStyle() {
    leftIvBtn.setImageResource(R.drawable.baf_d_drawbale_back_arrow)
    val color = context.getColor(R.color.mk_color_1F1F1F)
    leftBtnText.setTextColor(color)
    titleView.setTextColor(color)
  }

  override fun onClick(v: View?) {
    when (v?.id) {
      R.id.mk_action_bar_left_button, R.id.mk_action_bar_left_text -> {
        if (leftClick != null) {
          leftClick?.onClick(v)
        } else {
          // Without leftClick, back is delegated to the host activity's dispatcher (through onBackPressed). Nothing
          // happens if no activity is found.
          findActivity()?.onBackPressed()
        }
      }
    }
  }

  fun setTitle(title: String?) {
    titleView.text = title
  }


}
