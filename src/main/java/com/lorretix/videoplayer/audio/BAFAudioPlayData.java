/*
 * Holds one playable audio item as public fields with chained setters. Its equals and hashCode
 * decide whether two items count as the same audio. Identity always starts from mId. When either
 * side has a non-empty mVoiceId, that id alone decides; otherwise mType and the host-plus-path
 * form of musicUrl decide. The class implements Serializable, so instances can be written with
 * Java serialization.
 */
package com.lorretix.videoplayer.audio;

import android.net.Uri;
import android.text.TextUtils;

import com.lorretix.videoplayer.VideoLog;

import java.io.Serializable;
import java.util.Objects;

/**
 * 播放的音频数据
 */
public class BAFAudioPlayData implements Serializable {
    /**
     * Fixed stream version for Java serialization; serialized forms of this class are checked
     * against it.
     */
    private static final long serialVersionUID = -1200136043869324748L;

    // 专辑ID
    public String mAlbumId;
    // 音频ID
    public String mId;
    /**
     * like, musicDescription, musicDuration, musicExpirationTs, icon, local path, name, router
     * path, status, tip and mTrackerBe take no part in equals or hashCode, so two items that
     * differ only in these count as the same audio.
     */
    public int like;
    public String musicDescription;
    // 音频时长
    public String musicDuration;
    public long musicExpirationTs;
    // 音频图标
    public String musicIcon;
    // 音频本地缓存地址
    public String musicLocalPath;
    // 音频名称
    public String musicName;
    // 音频跳转路由
    public String musicRouterPath;
    // 音频 url
    public String musicUrl;
    public int status;
    public String tip;
    public String mTrackerBe;
    public String mType;
    public String mVoiceId;

    private String getMusicUrlHostAndPath(String musicUrl) {
        if (TextUtils.isEmpty(musicUrl)) {
            return musicUrl;
        }
        if ((!musicUrl.startsWith("http://")) && (!musicUrl.startsWith("https://"))) {
            return musicUrl;
        }
        try {
            Uri uri = Uri.parse(musicUrl);
            String host = uri.getHost();
            String path = uri.getPath();
            VideoLog.logInfo("BAFAudioPlayData", "parseMusicUrl musicUrl=[" + musicUrl + "];"
                    + "host=[" + host + "];"
                    + "path=[" + path + "];"
            );
            return host + path;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return musicUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BAFAudioPlayData that = (BAFAudioPlayData) o;

        // mId must match first, with two nulls counting as a match, before any other field is
        // looked at.
        if (mId != null ? !mId.equals(that.mId) : that.mId != null) return false;

        // 任一方有 mVoiceId 时，只按 mVoiceId 判断是否相等
        if (!TextUtils.isEmpty(mVoiceId) || !TextUtils.isEmpty(that.mVoiceId)) {
            return Objects.equals(mVoiceId, that.mVoiceId);
        }

        // Reached only when both mVoiceId values are null or empty.
        if (mType != null ? !mType.equals(that.mType) : that.mType != null) return false;
        // 只比较 musicUrl 的 host + path 部分
        return musicUrl != null ? getMusicUrlHostAndPath(musicUrl).equals(getMusicUrlHostAndPath(that.musicUrl)) : that.musicUrl == null;
    }

    @Override
    public int hashCode() {
        // Follows the same branches as equals: mId always, then mVoiceId when it is non-empty,
        // otherwise mType and the host-plus-path key. Items that are equal therefore get the same
        // hash. An empty mVoiceId takes the else branch here, just as it does in equals.
        int result = mId != null ? mId.hashCode() : 0;
        if (!TextUtils.isEmpty(mVoiceId)) {
            result = 31 * result + (mVoiceId != null ? mVoiceId.hashCode() : 0);
        } else {
            result = 31 * result + (mType != null ? mType.hashCode() : 0);
            // 只使用 musicUrl 的 host + path 部分
            result = 31 * result + (musicUrl != null ? (getMusicUrlHostAndPath(musicUrl).hashCode()) : 0);
        }
        return result;
    }

    /**
     * Each setter assigns one field and returns this, so an item can be built in one chained
     * expression.
     */
    public BAFAudioPlayData setAlbumId(String albumId) {
        mAlbumId = albumId;
        return this;
    }

    public BAFAudioPlayData setId(String id) {
        mId = id;
        return this;
    }

    public BAFAudioPlayData setLike(int like) {
        this.like = like;
        return this;
    }

    public BAFAudioPlayData setMusicDescription(String musicDescription) {
        this.musicDescription = musicDescription;
        return this;
    }

    public BAFAudioPlayData setMusicDuration(String musicDuration) {
        this.musicDuration = musicDuration;
        return this;
    }

    public BAFAudioPlayData setMusicExpirationTs(long musicExpirationTs) {
        this.musicExpirationTs = musicExpirationTs;
        return this;
    }

    public BAFAudioPlayData setMusicIcon(String musicIcon) {
        this.musicIcon = musicIcon;
        return this;
    }

    public BAFAudioPlayData setMusicLocalPath(String musicLocalPath) {
        this.musicLocalPath = musicLocalPath;
        return this;
    }

    public BAFAudioPlayData setMusicName(String musicName) {
        this.musicName = musicName;
        return this;
    }

    public BAFAudioPlayData setMusicRouterPath(String musicRouterPath) {
        this.musicRouterPath = musicRouterPath;
        return this;
    }

    public BAFAudioPlayData setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
        return this;
    }

    public BAFAudioPlayData setStatus(int status) {
        this.status = status;
        return this;
    }

    public BAFAudioPlayData setTip(String tip) {
        this.tip = tip;
        return this;
    }

    public BAFAudioPlayData setTrackerBe(String trackerBe) {
        mTrackerBe = trackerBe;
        return this;
    }

    public BAFAudioPlayData setType(String type) {
        mType = type;
        return this;
    }

    public BAFAudioPlayData setVoiceId(String voiceId) {
        mVoiceId = voiceId;
        return this;
    }
}
