/*
 * Wheel picker for MiniAreaModel items that keeps all WheelView behaviour and only sets its
 * appearance: text margin, size and line spacing come from dimension resources, the divider is
 * hidden, and sound and curved drawing are turned on.
 */
package com.lorretix.apps.mika.page.group.widget

import android.content.Context
import android.util.AttributeSet
import app.mini.MiniAreaModel
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.design.picker.internal.wheel.WheelView

/**
 * 地区选择
 */
class AreaWheelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WheelView<MiniAreaModel>(context, attrs, defStyleAttr) {

    init {
        setTextBoundaryMargin(resources.getDimension(R.dimen.dp_16), false)
        setTextSize(resources.getDimension(R.dimen.sp_18), false)
        setLineSpacing(resources.getDimension(R.dimen.dp_10), false)
        setShowDivider(false)
        setSoundEffect(true)
        setCurved(true)
        setRefractRatio(0.8f)
        setCurvedArcDirection(1)
        setCurvedArcDirectionFactor(1.0f)
        setTextAlign(1)
        setResetSelectedPosition(true)
    }
}
