/*
 * Adds a 400 ms progress timer to AudioStateAdapter: onStart starts it, and idle, completion,
 * pause, error and stop cancel it. Each tick runs on the Timer thread, reads position and duration
 * through AudioPlayUtils and posts onProgressUpdate to the main thread. Timer work is skipped
 * unless isAllowed accepts the current play.
 */
package app.audio.player;

import android.os.Handler;
import android.os.Looper;

import com.lorretix.videoplayer.VideoLog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 音频播放进度状态的实现
 */
public abstract class AudioProgressAdapter extends app.audio.player.AudioStateAdapter
{
	private Timer progressTimer;
	private ProgressTimerTask timerTask;
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public AudioProgressAdapter()
	{

	}

	public AudioProgressAdapter(String uri)
	{
		super(uri);
	}

	private void tickProgress()
	{
		if(!isAllowed())
		{
			return;
		}
		if(AudioPlayUtils.isPlaying() || AudioPlayUtils.isPaused())
		{
			final int position = (int) (AudioPlayUtils.getPosition());
			final int duration = (int) (AudioPlayUtils.getDuration());
			// Whole percent, with duration 0 replaced by 1; position 30000 and duration 120000
			// give 25.
			final int percent = position * 100 / (duration == 0 ? 1 : duration);
			mainHandler.post(new Runnable()
			{
				public void run()
				{
					// Checked again on the main thread so a tick read just before a stop or
					// completion is dropped.
					if(AudioPlayUtils.isPlaying() || AudioPlayUtils.isPaused())
					{
						onProgressUpdate(percent, position, duration);
					}
				}

			});
		}
	}

	@Override
	public void onIdle(String path, int state)
	{
		super.onIdle(path, state);
		stopProgressTimer();
	}

	@Override
	public void onCompletion(String path, int state)
	{
		super.onCompletion(path, state);
		stopProgressTimer();
	}

	@Override
	public void onPause(String path, int state)
	{
		super.onPause(path, state);
		// One last tick delivers the paused position before the timer stops.
		tickProgress();
		stopProgressTimer();
	}

	@Override
	public void onStart(String path, int state)
	{
		super.onStart(path, state);
		startProgressTimer();
	}

	@Override
	public void onError(String path, int state, int what, int extra)
	{
		super.onError(path, state, what, extra);
		stopProgressTimer();
	}

	@Override
	public void onStop(String path, int state)
	{
		super.onStop(path, state);
		stopProgressTimer();
	}

	public void stopProgressTimer()
	{
		if(!isAllowed())
		{
			return;
		}
		VideoLog.logInfo("BabyVideoLog", "BabyAudioStateProgressAdapter" + " cancelProgressTimer" + " code=["
				+ this.hashCode() + "]");
		try
		{
			if(progressTimer != null)
			{
				progressTimer.cancel();
				progressTimer = null;
			}
			if(timerTask != null)
			{
				timerTask.cancel();
				timerTask = null;
			}
		} catch(Throwable e)
		{
			e.printStackTrace();
		}
	}

	public abstract void onProgressUpdate(int progress, int position, int duration);

	public void startProgressTimer()
	{
		if(!isAllowed())
		{
			return;
		}
		VideoLog.logInfo("BabyVideoLog", "BabyAudioStateProgressAdapter" + " startProgressTimer" + " code=["
				+ this.hashCode() + "]");
		try
		{
			// Cancelling first keeps one timer per adapter when onStart repeats, as it does after
			// each seek while playing.
			stopProgressTimer();
			progressTimer = new Timer();
			timerTask = new ProgressTimerTask();
			// First tick runs immediately, then every 400 ms on the Timer's own thread.
			progressTimer.schedule(timerTask, 0, 400);
		} catch(Throwable e)
		{
			e.printStackTrace();
			VideoLog.logInfo("BabyVideoLog", "BabyAudioStateProgressAdapter" + " startProgressTimer" + " e=[" + e + "]");
		}
	}

	private class ProgressTimerTask extends TimerTask
	{
		public void run()
		{
			tickProgress();
		}
	}
}
