/*
 * Singleton-style holder exposing a shared static List through getVideoList; the list may be null.
 */
package com.lorretix.videoplayer;

import java.util.List;

public final class VideoListHolder {
    public static final VideoListHolder INSTANCE = new VideoListHolder();
    private static List videoList;

    private VideoListHolder() {

    }

    public static final List getVideoList() {
        return videoList;
    }
}
