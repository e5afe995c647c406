/*
 * An image upload task that reuses the task fields of UploadTaskEntityImpl and implements
 * UploadImageEntity through plain field getters and setters. imageIsOrigin and imageOriginPath
 * have getters but no setters, so within this class they stay false and null.
 */
package com.lorretix.upload.base.image;

import com.lorretix.upload.base.UploadTaskEntityImpl;
import com.lorretix.upload.base.upload.MediaBean;

public class UploadImageEntityImpl extends UploadTaskEntityImpl implements UploadImageEntity
{
    private String imageLocalPath;

    private boolean imageIsAlreadyCrop;

    private boolean imageIsOrigin;

    private String imageOriginPath;

    /**
     * Starts at -1 rather than 0, so an object whose qnId was never set reports -1, the same value
     * getTaskIdSafely gives for a missing task id.
     */
    private long imageQNId = -1;

    /**
     * Null until setMediaInfo is called; getMediaInfo returns that null as is.
     */
    private MediaBean mediaInfo;

    private String imageUrl;
    @Override
    public boolean getImageIsAlreadyCrop()
    {
        return imageIsAlreadyCrop;
    }

    @Override
    public boolean getImageIsOrigin()
    {
        return imageIsOrigin;
    }

    @Override
    public String getImageLocalPath()
    {
        return imageLocalPath;
    }

    @Override
    public String getImageOriginPath()
    {
        return imageOriginPath;
    }

    @Override
    public long getImageQNId()
    {
        return imageQNId;
    }

    @Override
    public String getImageUrl()
    {
        return imageUrl;
    }

    @Override
    public MediaBean getMediaInfo()
    {
        return mediaInfo;
    }

    @Override
    public void setImageIsAlreadyCrop(boolean imageIsAlreadyCrop)
    {
        this.imageIsAlreadyCrop = imageIsAlreadyCrop;
    }

    @Override
    public void setImageLocalPath(String imageLocalPath)
    {
        this.imageLocalPath = imageLocalPath;
    }

    @Override
    public void setImageQNId(long imageQNId)
    {
        this.imageQNId = imageQNId;
    }

    @Override
    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    @Override
    public void setMediaInfo(MediaBean mediaInfo)
    {
        this.mediaInfo = mediaInfo;
    }
}
