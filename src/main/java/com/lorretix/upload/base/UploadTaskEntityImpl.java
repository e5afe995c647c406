/*
 * Holds the mutable state of one upload task for the UploadEntity contract. That state is a
 * nullable task id, a numeric state, a progress percent, an optional config and media resource,
 * and business, user, login and creation-time values. Getters return fields as stored, except
 * getTaskIdSafely, which turns a missing id into -1. retry rewinds only state and progress.
 */
package com.lorretix.upload.base;

import androidx.annotation.Nullable;

import com.lorretix.upload.base.upload.ConfigBean;

import app.upload.UploadEntity;

public class UploadTaskEntityImpl implements UploadEntity
{
    /**
     * Boxed so an id that was never assigned stays null; getTaskIdSafely turns that null into a
     * primitive result.
     */
    private Long taskId;
    private int uploadState;
    @Nullable
    private ConfigBean uploadConfig;
    private String businessType;
    private float uploadPercent;
    private String loginString;
    private String userId;
    @Nullable
    private String mediaResource;
    private long uploadCreateTimeMillis;

    @Override
    public String getBusinessType()
    {
        return businessType;
    }

    @Override
    public String getLoginString()
    {
        return loginString;
    }

    @Override
    @Nullable
    public String getMediaResource()
    {
        return mediaResource;
    }

    @Nullable
    public Long getTaskId()
    {
        return taskId;
    }

    /**
     * Returns -1 instead of unboxing null, which would throw; taskId null gives -1, taskId 42
     * gives 42.
     */
    @Override
    public long getTaskIdSafely()
    {
        if (null != taskId)
        {
            return taskId.longValue();
        }
        return -1;
    }

    @Override
    @Nullable
    public ConfigBean getUploadConfig()
    {
        return uploadConfig;
    }

    public long getUploadCreateTimeMillis()
    {
        return uploadCreateTimeMillis;
    }

    @Override
    public float getUploadPercent()
    {
        return uploadPercent;
    }

    @Override
    public int getUploadState()
    {
        return uploadState;
    }

    @Override
    public String getUserId()
    {
        return userId;
    }

    /**
     * Sets state to 1 and percent to 0; id, config, resource, user and timestamps keep their
     * values, so the same object goes round again.
     */
    public void retry()
    {
        uploadState = 1;
        uploadPercent = 0;
    }

    public void setBusinessType(String businessType)
    {
        this.businessType = businessType;
    }

    public void setLoginString(String loginString)
    {
        this.loginString = loginString;
    }

    public void setMediaResource(@Nullable String mediaResource)
    {
        this.mediaResource = mediaResource;
    }

    @Override
    public void setTaskId(Long taskId)
    {
        this.taskId = taskId;
    }

    @Override
    public void setUploadConfig(@Nullable ConfigBean uploadConfig)
    {
        this.uploadConfig = uploadConfig;
    }

    public void setUploadCreateTimeMillis(long uploadCreateTimeMillis)
    {
        this.uploadCreateTimeMillis = uploadCreateTimeMillis;
    }

    @Override
    public void setUploadPercent(float uploadPercent)
    {
        this.uploadPercent = uploadPercent;
    }

    @Override
    public void setUploadState(int uploadState)
    {
        this.uploadState = uploadState;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

}
