/*
 * Receives each player event with the audio path and the numeric state at that moment; the codes
 * are those AudioPlayer assigns, from 0 idle through 7 stopped.
 */
package app.audio.player;

/**
 * 音频播放状态监听器
 */
public interface AudioStateListener
{
	void onIdle(String path, int state);
	void onStop(String path, int state);
	void onCompletion(String path, int state);
	void onError(String path, int state, int what, int extra);
	void onStart(String path, int state);
	void onPause(String path, int state);
	void onSeekComplete(String path, int state);
	void onPreparing(String path, int state);
	void onPrepared(String path, int state);
	void onBufferingUpdate(String path, int state, int percent);
	void onInfo(String path, int state, int what, int extra);
}
