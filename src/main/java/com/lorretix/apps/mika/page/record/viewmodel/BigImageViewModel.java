package com.lorretix.apps.mika.page.record.viewmodel;

import androidx.lifecycle.ViewModel;

import app.media.MediaDayBean;

/**
 * Activity-scoped hand-over to the full-screen viewer: the day that was tapped and the index of
 * the tapped item in that day's list.
 */
public final class BigImageViewModel extends ViewModel {
    private MediaDayBean image;
    private int position;

    public MediaDayBean getImage() {
        return image;
    }

    public void setImage(MediaDayBean image) {
        this.image = image;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
