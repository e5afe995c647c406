/*
 * Video player view variant whose teardown consists of releasing the player controller.
 */
package com.lorretix.videoplayer;

public class BabyVideoPlayerFullView extends BabyVideoPlayerView {
    @Override
    protected void releaseView() {
        this.playerController.release();
    }

    protected BabyVideoPlayerFullView() {
        super(null, null);
    }
}
