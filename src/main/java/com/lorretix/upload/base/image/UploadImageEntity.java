/*
 * Contract for an upload task that carries one image, adding crop and origin flags, local and
 * origin paths, a qnId, a URL and a MediaBean to the UploadEntity task fields. The origin flag and
 * origin path are read-only here.
 */
package com.lorretix.upload.base.image;

import com.lorretix.upload.base.upload.MediaBean;

import app.upload.UploadEntity;

public interface UploadImageEntity extends UploadEntity
{
    public boolean getImageIsAlreadyCrop();

    public boolean getImageIsOrigin();

    public String getImageLocalPath();

    public String getImageOriginPath();

    public long getImageQNId();

    public String getImageUrl();

    public void setImageIsAlreadyCrop(boolean isAlreadyCrop);

    public void setImageLocalPath(String imageLocalPath);

    public void setImageQNId(long qnId);

    public void setImageUrl(String imageUrl);

    public MediaBean getMediaInfo();

    public void setMediaInfo(MediaBean mediaBean);
}
