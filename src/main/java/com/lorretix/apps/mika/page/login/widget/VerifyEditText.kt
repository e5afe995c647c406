/*
 * Collects a six-digit code by layering an EditText with transparent text, no cursor and no
 * background over a row of six TextView boxes. Typing goes into the EditText, and its watcher
 * copies each character into the box at the same position. Once six characters are present, it
 * hands the whole string to inputCompleteListener. addBoxes runs before addInput so that the
 * EditText is added last and sits on top in the FrameLayout. The keyboard is requested after the
 * first post and again on each tap.
 */
package com.lorretix.apps.mika.page.login.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.click.DebouncedClickListener
import com.lorretix.apps.mika.util.UiHelper
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.common.textview.FontCache

class VerifyEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    companion object

    /**
     * Set by addInput during init; every later read goes through this reference.
     */
    private var input: EditText? = null
    private val boxWidth: Int
    private val boxHeight: Int
    private val boxMargin: Int
    /**
     * The six boxes in left-to-right order; their count is also the completion length checked by
     * the watcher.
     */
    private val boxViews: ArrayList<TextView?> = ArrayList<TextView?>()
    private val boxBackground: Drawable?

    var inputCompleteListener: InputCompleteListener? = null

    /**
     * Called with the full text each time an edit leaves exactly six characters.
     */
    fun interface InputCompleteListener {
        /**
         * 输入完成
         */
        fun onInputComplete(content: String?)
    }

    init {
        val resources = context.resources
        boxWidth = resources.getDimensionPixelSize(R.dimen.dp_50)
        boxHeight = resources.getDimensionPixelSize(R.dimen.dp_56)
        boxMargin = resources.getDimensionPixelSize(R.dimen.dp_12)
        boxBackground = ContextCompat.getDrawable(context, R.drawable.mk_round_rectangle_ffffff_f4f5fb_8dp_solid)

        addBoxes()
        addInput()

        // 初始时获取焦点并弹出键盘
        post { this.showKeyboard() }

        // Tapping anywhere on the view, through DebouncedClickListener, reopens the keyboard for
        // the hidden field.
        setOnClickListener(
            DebouncedClickListener {
                showKeyboard()
            },
        )
    }

    private fun addBoxes() {
        // When the font cannot be loaded, the boxes keep the default TextView typeface.
        val typeFace = FontCache.getInstance().loadTypeface(context, "Babyfont-Bold.ttf")
        val ll = LinearLayout(context)
        ll.orientation = LinearLayout.HORIZONTAL
        ll.layoutParams =
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
            )
        // Six boxes; the first has no left margin so the row starts flush at the left edge, and
        // the rest are spaced by boxMargin.
        for (i in 0..5) {
            val tv = TextView(context)
            val params = LinearLayout.LayoutParams(boxWidth, boxHeight)
            params.leftMargin = if (i == 0) 0 else boxMargin
            tv.layoutParams = params
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.resources.getDimensionPixelSize(R.dimen.sp_24).toFloat())
            tv.gravity = Gravity.CENTER
            tv.background = boxBackground
            if (typeFace != null) {
                tv.setTypeface(typeFace)
            }
            tv.setTextColor(ContextCompat.getColor(tv.context, R.color.mk_color_1F1F1F))

            ll.addView(tv)
            tv.clearFocus()
            boxViews.add(tv)
        }
        this.addView(ll)
    }

    private fun addInput() {
        val editText = EditText(context)
        // 隐藏输入框自身的文字，由方框显示
        editText.setTextColor(Color.TRANSPARENT)
        // Restricts the keyboard and the accepted input to numbers.
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        // Sized like one box and laid over the first box, so it has a touch target while its own
        // text stays hidden.
        editText.layoutParams = LayoutParams(boxWidth, boxHeight)
        editText.isCursorVisible = false
        editText.background = null
        // The length limit matches the six boxes.
        editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
        input = editText

        editText.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    // 显示当前的
                    // Every box shows the digit at its own position, or nothing past the end of the text.
                    for (i in this@VerifyEditText.boxViews.indices) {
                        val tv = this@VerifyEditText.boxViews[i]
                        // The !! relies on addBoxes having filled every slot with a TextView.
                        tv!!.text = if (i < s.length) s.subSequence(i, i + 1) else ""
                    }
                    // Fires on every change that leaves six characters, including replacing a
                    // character while the code is already full.
                    if (s.length == this@VerifyEditText.boxViews.size) {
                        inputCompleteListener?.onInputComplete(s.toString())
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            },
        )

        this.addView(editText)
    }

    fun clearContent() {
        // The watcher clears the boxes on setText(""), and every box is also cleared by hand below.
        input?.setText("")
        val list = this.boxViews
        val size = list.size
        for (i in 0..<size) {
            val iv = list[i]
            iv!!.text = ""
        }
    }

    /**
     * 返回用户输入的验证码
     */
    val content: String
        get() {
            // Falls back to an empty string when there is no input view, so the getter never
            // returns null.
            val text: CharSequence = input?.text ?: ""
            val content = if (text.length == 0) "" else text.toString()
            return content
        }

    /**
     * 显示EditText的键盘，获取焦点
     */
    fun showKeyboard() {
        // Focus and the keyboard go to the hidden EditText, which is the only view that takes
        // typed input.
        UiHelper.showKeyboardDelayed(input)
    }
}
