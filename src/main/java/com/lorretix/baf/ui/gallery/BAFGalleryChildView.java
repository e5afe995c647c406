/*
 * A RelativeLayout that invalidates itself after every horizontal offset so it is redrawn at its
 * new place, and stores an int position through a getter and setter.
 */
package com.lorretix.baf.ui.gallery;

import android.widget.RelativeLayout;

public class BAFGalleryChildView extends RelativeLayout {

    @Override
    public void offsetLeftAndRight(int offset) {
        super.offsetLeftAndRight(offset);

        invalidate();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    private int position;

    protected BAFGalleryChildView() {
        super(null);
    }
}
