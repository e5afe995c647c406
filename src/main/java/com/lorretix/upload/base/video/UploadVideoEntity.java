/*
 * Lists the accessors an upload entity exposes for a video. They cover its origin and local file
 * paths, the storage ids and urls of the video and its cover (most of them settable), its width,
 * height, start and end times, and the server's VideoBean record.
 */
package com.lorretix.upload.base.video;

import com.lorretix.upload.base.upload.VideoBean;

import app.upload.UploadEntity;

/**
 * Video-specific view of an upload entity: the local file and what the storage service answered.
 */
public interface UploadVideoEntity extends UploadEntity {
    String getVideoOriginPath();

    String getVideoLocalPath();

    void setVideoLocalPath(String videoLocalPath);

    long getVideoQNId();

    void setVideoQNId(long qnId);

    String getVideoUrl();

    void setVideoUrl(String videoUrl);

    long getVideoCoverQNId();

    String getVideoCoverUrl();

    void setVideoCoverUrl(String coverUrl);

    int getVideoWidth();

    int getVideoHeight();

    long getVideoStartTime();

    long getVideoEndTime();

    VideoBean getVideoInfo();

    void setVideoInfo(VideoBean videoBean);
}
