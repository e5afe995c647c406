/*
 * A View whose background comes from BackgroundFactory, built from the same XML attributes and
 * default style the view is inflated with.
 */
package com.lorretix.baf.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import background.BackgroundFactory

class BAFRoundView : View {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val background = BackgroundFactory.create(context, attrs, defStyleAttr)
        // A null result leaves in place whatever background the View constructor already applied
        // from attrs.
        if (background != null) {
            this.setBackground(background)
        }
    }
}
