/*
 * Holds the focus actions: audio focus runs VideoUtils.releaseAll, video focus runs
 * AudioPlayUtils.release, and private setters keep both read-only outside.
 */
package com.lorretix.videoplayer

import app.audio.player.AudioPlayUtils

object BAFMultiMediaFocusChanged {
    /**
     * 音频控件获取焦点时的处理方法
     */
    @JvmStatic
    var audioFocusAction: () -> Unit = { VideoUtils.releaseAll() }
        private set

    /**
     * 视频控件获取焦点时的处理方法
     */
    @JvmStatic
    var videoFocusAction: () -> Unit = { AudioPlayUtils.release() }
        private set
}
