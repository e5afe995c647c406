/*
 * Callback receiving whether loading a URL's audio data succeeded, with the data.
 */
package app.audio.player;

import com.lorretix.videoplayer.audio.BAFAudioPlayData;

/**
 * 音频数据加载回调接口
 */
public interface AudioDataCallback
{
	void onResult(final boolean success, final String url, final BAFAudioPlayData audioPlayData);
}
