/*
 * Process-wide single access point to one AudioPlayer; every method forwards unchanged to it, so
 * all callers share one current path, one state and one listener list. getInstance creates the
 * manager on its first call and returns the same object afterwards.
 */
package app.audio.player;

import android.os.Bundle;

import com.lorretix.videoplayer.audio.BAFAudioPlayData;

public class AudioPlayerManager
{
	private static AudioPlayerManager instance;
	/**
	 * Constructed with true, so preparation and release run on a dedicated HandlerThread rather
	 * than the main looper.
	 */
	private app.audio.player.AudioPlayer player = new app.audio.player.AudioPlayer(true);

	private AudioPlayerManager()
	{
	}

	public static AudioPlayerManager getInstance()
	{
		if(instance == null)
		{
			instance = new AudioPlayerManager();
		}
		return instance;
	}

	public void removeListener(app.audio.player.AudioStateListener listener)
	{
		player.removeListener(listener);
	}

	public void seekTo(int position)
	{
		player.seekTo(position);
	}

	public void setVolume(float left, float right)
	{
		player.setVolume(left, right);
	}

	/**
	 * Resumes the existing backend only and loads nothing; before any play it still reports state
	 * 3 and notifies onStart.
	 */
	public void start()
	{
		player.start();
	}

	public void addListener(app.audio.player.AudioStateListener listener)
	{
		player.addListener(listener);
	}

	public void addStickyListener(AudioStateListener listener, boolean fixListener)
	{
		player.addStickyListener(listener, fixListener);
	}

	public void reset()
	{
		player.reset();
	}

	public void dispatchState(app.audio.player.AudioStateListener listener)
	{
		player.dispatchState(listener);
	}

	/**
	 * Re-sends the current state to every registered listener; while preparing or prepared nothing
	 * is delivered.
	 */
	public void refresh()
	{
		player.dispatchStateToAll();
	}

	public void clearAudioData()
	{
		player.clearAudioData();
	}

	public BAFAudioPlayData getAudioData()
	{
		return player.getAudioData();
	}

	public String getPath()
	{
		return player.getPath();
	}

	public long getPosition()
	{
		return player.getPosition();
	}

	public int getState()
	{
		return player.getState();
	}

	public long getDuration()
	{
		return player.getDuration();
	}

	public String getExtra(String key)
	{
		return player.getExtra(key);
	}

	public boolean containsListener(app.audio.player.AudioStateListener listener)
	{
		return player.containsListener(listener);
	}

	public boolean containsFixedListener(AudioStateListener listener)
	{
		return player.containsFixedListener(listener);
	}

	public boolean isPaused()
	{
		return player.isPaused();
	}

	public boolean isPausedFor(String url) {
		return player.isPausedFor(url);
	}

	public boolean isPlaying()
	{
		return player.isPlaying();
	}

	public boolean isPlayingFor(String url) {
		return player.isPlayingFor(url);
	}

	public boolean isPrepared()
	{
		return player.isPrepared();
	}

	public boolean isPreparing()
	{
		return player.isPreparing();
	}

	public boolean isStopped()
	{
		return player.isStopped();
	}

	public void pause()
	{
		player.pause();
	}

	public void play(String path)
	{
		player.play(path);
	}

	public void play(String path, Bundle extras)
	{
		player.play(path, extras);
	}

	public void playWithData(String path, Bundle extras, int position, BAFAudioPlayData data)
	{
		player.playWithData(path, extras, position, data);
	}

	public void stop()
	{
		player.stop();
	}
}
