/*
 * Formats a phone number as it is typed into three groups, such as "138 0013 8000", and can strip
 * the spaces back out. An InputFilter drops a lone space or newline and caps the text at
 * maxLength. onTextChanged rebuilds the text with spaces after the third and seventh digits and
 * calls setText. That call re-enters the filter and onTextChanged until the text stops changing.
 * formatEnabled turns both of these off.
 */
package com.lorretix.apps.mika.page.login.widget

import android.content.Context
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import java.util.regex.Pattern

class ZpPhoneEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : androidx.appcompat.widget.AppCompatEditText(
        context,
        attrs,
        defStyleAttr,
    ) {
    /**
     * Indexes in the formatted text where a space belongs, 3 and 8, which give the "XXX XXXX XXXX"
     * layout.
     */
    private var firstGroupSize = 3
    private var secondGroupSize = 8

    private var maxLength = 13

    private var formatEnabled = true

    init {
        filters =
            arrayOf(
                object : InputFilter {
                    override fun filter(
                        source: CharSequence?,
                        start: Int,
                        end: Int,
                        dest: Spanned?,
                        dstart: Int,
                        dend: Int,
                    ): CharSequence? {
                        // With formatting off, returning null accepts the input unchanged.
                        if (!formatEnabled) return null

                        if (" " == source.toString() || source.toString().contentEquals("\n")) {
                            return ""
                        }
                        // Nothing may be inserted at position 13 or later, and the text never grows
                        // past 13 characters; 13 is 11 digits plus two spaces.
                        return if (dstart >= maxLength) {
                            ""
                        } else {
                            // keep is the room left once the replaced range is removed. With "138
                            // 0013 80" (11 chars) and a 4-char paste at the end, keep is 2, so
                            // only the first two pasted characters go in.
                            val keep = maxLength - ((dest?.length ?: 0) - (dend - dstart))
                            when {
                                keep <= 0 -> ""
                                keep >= end - start -> null
                                else -> source?.subSequence(start, start + keep)
                            }
                        }
                    }
                },
            )
    }

    /**
     * 去除特殊字符或将所有空白字符替换为空字符
     */
    private fun stripWhitespace(str: String?): String {
        // \s* can match an empty string, so find() succeeds on any non-null input and replaceAll
        // removes every whitespace run; a null input yields an empty string.
        var output = ""
        if (str != null) {
            val p =
                Pattern.compile("\\s*|\t|\r|\n") // 含有换行符，回车符，空格符等特殊字符
            val m = p.matcher(str)
            if (m.find()) {
                output = m.replaceAll("")
            }
        }
        return output
    }

    /**
     * 设置光标到文本最后位置
     */
    fun moveCursorToEnd() {
        val str = text.toString()
        if (!TextUtils.isEmpty(str)) {
            setSelection(str.length)
        }
    }

    /**
     * 返回连续的字符串
     */
    val realText: String get() {
        // For example, "138 0013 8000" becomes "13800138000".
        return stripWhitespace(text.toString())
    }

    override fun onTextChanged(
        text: CharSequence?,
        start: Int,
        lengthBefore: Int,
        lengthAfter: Int,
    ) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // 输入后如果数字个数大于0，加粗，否则不加粗
        paint.setFakeBoldText(text.toString().length > 0)

        if (!formatEnabled) {
            return
        }

        if (text == null || text.length == 0) {
            return
        }

        // Spaces from the old text survive only at indexes 3 and 8. Whenever the rebuilt text
        // reaches length 4 or 9 with a digit last, a space is inserted before that digit, so
        // typing "1384" becomes "138 4".
        val sb = StringBuilder()
        text.forEachIndexed { index, char ->
            if (index != firstGroupSize && index != secondGroupSize && char == ' ') {
                // 除了分隔位置，不保存空格
            } else {
                sb.append(char)
                if (sb.length == firstGroupSize + 1 || sb.length == secondGroupSize + 1) {
                    if (sb.get(sb.length - 1) != ' ') {
                        sb.insert(sb.length - 1, ' ')
                    }
                }
            }
        }

        // Only a changed result is written back. setText re-enters this method and the filter, and
        // the second pass finds nothing to change, which ends the recursion.
        if (sb.toString() != text.toString()) {
            // The cursor goes one past the edit, one further if a space was inserted at the edit
            // point, and back one on deletion. Typing 4 after "138" puts it at 5, after "138 4".
            // Deleting the space in "138 4" re-adds the space and puts the cursor at 3, before it.
            var index = start + 1
            if (sb.getOrNull(start) == ' ') { // 头尾插入空格，光标向后移动（如果插入了空格，光标位置不变，再加上本身需要加的1）
                if (lengthBefore == 0) {
                    index++
                } else {
                    index--
                }
            } else {
                if (lengthBefore == 1) { // 删除操作
                    index--
                }
            }

            setText(sb.toString())
            // Clamped because removed spaces can leave the new text shorter than index.
            setSelection(minOf(index, length()))
        }
    }

    /**
     * 设置是否按分组格式显示
     */
    fun setFormatEnabled(enabled: Boolean) {
        // setText applies the new setting at once: enabling runs the plain digits through
        // onTextChanged to reformat them, while disabling shows them without spaces. The cursor
        // then moves to the end.
        this.formatEnabled = enabled
        setText(realText)
        moveCursorToEnd()
    }
}
