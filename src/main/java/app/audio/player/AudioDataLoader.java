/*
 * Contract for loading audio data for a URL, reporting through AudioDataCallback.
 */
package app.audio.player;

import com.lorretix.videoplayer.audio.BAFAudioPlayData;

/**
 * 音频数据加载接口
 */
public interface AudioDataLoader
{
    void load(final String url, BAFAudioPlayData audioPlayData, AudioDataCallback callback);
}
