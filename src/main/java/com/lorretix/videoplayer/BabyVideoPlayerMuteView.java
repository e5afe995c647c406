/*
 * Video player view variant that, after the parent's view setup, sets the mute value to true.
 */
package com.lorretix.videoplayer;

import android.content.Context;

public class BabyVideoPlayerMuteView extends BabyVideoPlayerView {
    @Override
    public void initViews(Context context) {
        super.initViews(context);
        setVideoMuteValue(Boolean.TRUE);
    }

    protected BabyVideoPlayerMuteView() {
        super(null, null);
    }
}
