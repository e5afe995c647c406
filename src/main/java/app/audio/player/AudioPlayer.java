/*
 * Plays one audio source at a time through a PlayerBackend and turns its callbacks into
 * AudioStateListener events carrying an integer state (0 idle, 1 preparing, 2 prepared, 3 playing,
 * 4 paused, 5 completed, 6 error, 7 stopped). playWithData stores the path and options and sends
 * message 0 to PlayerHandler, which releases any previous backend, builds a new one, registers
 * this object for every callback and prepares it asynchronously; message 1 releases it. Most
 * backend callbacks are posted to the main looper, which then changes state and notifies
 * listeners, while pause, start, stop and reset do both on the caller's thread. The first error
 * after each play or successful preparation triggers one re-preparation instead of being reported,
 * and a finished preparation starts playback by itself.
 */
package app.audio.player;

import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import kotlin.jvm.functions.Function4;
import app.player.PlayerBackend;

import com.lorretix.videoplayer.PlayerFactory;
import com.lorretix.videoplayer.MediaErrorCallbackHolder;
import com.lorretix.videoplayer.VideoLog;
import com.lorretix.videoplayer.VideoUtils;
import com.lorretix.videoplayer.audio.BAFAudioPlayData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 音频播放器，提供播放音频的基本功能
 */
public class AudioPlayer implements PlayerBackend.PreparedListener, PlayerBackend.CompletionListener,
		PlayerBackend.BufferingUpdateListener, PlayerBackend.SeekCompleteListener, PlayerBackend.ErrorListener,
		PlayerBackend.InfoListener
{
	/**
	 * 音频播放器日志TAG
	 */
	public static String LOG_TAG = "BabyVideoLog";
	/**
	 * True means the next backend error is answered with one re-preparation; set by playWithData
	 * and onPrepared, cleared by retryPrepare so a second consecutive error reaches listeners.
	 */
	private AtomicBoolean prepareFlag = new AtomicBoolean(true);
	/**
	 * Replaced and released only on the PlayerHandler looper; null before the first play and after
	 * a release, which every accessor below checks before use.
	 */
	private volatile PlayerBackend mediaPlayer;
	private volatile String path;
	/**
	 * Volatile because it is written from the caller's thread, from main-looper runnables and from
	 * retryPrepare on whatever thread delivers onError.
	 */
	private volatile int state = 0;// 初始状态
	/**
	 * Subset of listeners that survives clearListeners; addStickyListener puts each fixed listener
	 * into both lists.
	 */
	private List fixedListeners;
	private Bundle extras;
	private Handler mainHandler;
	private PlayerHandler playerHandler;
	private BAFAudioPlayData audioData;
	/**
	 * Notified in insertion order; duplicates are kept and notified once per entry, and the list
	 * stays null until the first add.
	 */
	private List listeners;
	/**
	 * Start offset from playWithData; the play overloads pass -1, and only values above 0 are
	 * handed to the backend during preparation.
	 */
	private int startPosition;

	/**
	 * With playerThread true a new HandlerThread named LOG_TAG runs preparation and release off
	 * the main thread; otherwise they share the main looper with listener dispatch.
	 */
	public AudioPlayer(boolean playerThread)
	{
		try
		{
			if(playerThread)
			{
				HandlerThread thread = new HandlerThread(LOG_TAG);
				thread.start();
				playerHandler = new PlayerHandler(thread.getLooper());
			} else
			{
				playerHandler = new PlayerHandler(Looper.getMainLooper());
			}
			mainHandler = new Handler(Looper.getMainLooper());
		} catch(Throwable e)
		{
			e.printStackTrace();
		}
	}

	private void notifyPreparing()
	{
		try
		{
			// Posted because it is called from PlayerHandler; path and state are read inside the
			// runnable, so they reflect whatever holds when it runs.
			mainHandler.post(new Runnable()
			{
				public void run()
				{
					state = 1;// 准备中
					if(listeners != null)
					{
						String audioUrl = path;
						int audioState = AudioPlayer.this.state;
						for(int index = 0; index < listeners.size(); index++)
						{
							AudioStateListener listener = (AudioStateListener) listeners.get(index);
							if(listener != null)
							{
								listener.onPreparing(audioUrl, audioState);
							}
						}
					}
				}
			});
		} catch(Throwable e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Re-queues message 0 so PlayerHandler releases and rebuilds the backend for the same path;
	 * clearing prepareFlag first sends the next error to listeners. Example: prepareAsync fails,
	 * the first onError retries, the rebuilt player fails too, and the second onError sets state
	 * 6.
	 */
	private void retryPrepare(int what, int extra)
	{
		VideoLog.logInfo(LOG_TAG, "retryPrepare what=[" + what + "];extra=[" + extra + "];mPath=[" + path + "];");
		try
		{
			prepareFlag.set(false);
			Message msg = new Message();
			msg.what = 0;// 准备资源
			playerHandler.sendMessage(msg);
			state = 1;// 准备中
		} catch(Throwable e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 获取播放的附加参数
	 * 
	 * @param key
	 *            键
	 * @return 值
	 */
	public String getExtra(String key)
	{
		// Null when play was given no extras or the key is absent.
		String value = null;
		if(extras != null)
		{
			value = extras.getString(key);
		}
		return value;
	}

	/**
	 * 判断是否包含固定音频播放状态监听器
	 * 
	 * @param listener
	 *            音频播放状态监听器
	 * @return true为包含，否则不包含
	 */
	public boolean containsFixedListener(AudioStateListener listener)
	{
		boolean ret = false;
		if(fixedListeners != null)
		{
			ret = fixedListeners.contains(listener);
		}
		return ret;
	}

	/**
	 * 判断是否包含音频播放状态监听器
	 * 
	 * @param listener
	 *            音频播放状态监听器
	 * @return true为包含，否则不包含
	 */
	public boolean containsListener(AudioStateListener listener)
	{
		boolean ret = false;
		if(listeners != null)
		{
			ret = listeners.contains(listener);
		}
		return ret;
	}

	/**
	 * 音频是否处于暂停状态
	 * 
	 * @return true为暂停状态，否则不是暂停状态
	 */
	public boolean isPaused()
	{
		return 4 == state;
	}

	/**
	 * 指定URL的音频是否处于暂停状态
	 * 
	 * @param url
	 *            音频URL
	 * @return true表示处于暂停状态，否则不是
	 */
	public boolean isPausedFor(String url)
	{
		// A null or empty url returns false whatever the current path.
		return !TextUtils.isEmpty(url) && url.equals(path) && 4 == state;
	}

	/**
	 * 音频是否正在播放
	 * 
	 * @return true为正在播放，否则不是正在播放
	 */
	public boolean isPlaying()
	{
		boolean ret = false;
		// State 3 decides first; otherwise the backend's own answer is used, and false when there
		// is no backend or it throws.
		if(3 == state)
		{
			ret = true;
		} else
		{
			try
			{
				if(mediaPlayer != null)
				{
					ret = mediaPlayer.isPlaying();
				}
			} catch(Throwable e)
			{
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * 指定URL的音频是否正在播放
	 * 
	 * @param url
	 *            音频URL
	 * @return true为正在播放，否则不是
	 */
	public boolean isPlayingFor(String url)
	{
		return !TextUtils.isEmpty(url) && url.equals(path) && isPlaying();
	}

	/**
	 * 音频是否已经准备好
	 * 
	 * @return true为资源已经准备好，否则不是准备好
	 */
	public boolean isPrepared()
	{
		return 2 == state;
	}

	/**
	 * 音频是否是正在准备中
	 * 
	 * @return true为正在准备中，否则不是正在准备中
	 */
	public boolean isPreparing()
	{
		return 1 == state;
	}

	/**
	 * 音频是否是停止状态
	 * 
	 * @return true为停止状态，否则不是停止状态
	 */
	public boolean isStopped()
	{
		return 7 == state;
	}

	/**
	 * 暂停音频播放
	 */
	public void pause()
	{
		try
		{
			if(mediaPlayer != null)
			{
				mediaPlayer.pause();
			}
			// Set even when no backend exists; listeners hear onPause on the calling thread, not
			// through mainHandler.
			state = 4;// 暂停
			if(listeners != null)
			{
				String audioUrl = path;
				int audioState = state;
				for(int index = 0; index < listeners.size(); index++)
				{
					AudioStateListener listener = (AudioStateListener) listeners.get(index);
					if(listener != null)
					{
						listener.onPause(audioUrl, audioState);
					}
				}
			}
		} catch(Throwable e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 开始播放音频
	 * 
	 * @param path
	 *            音频路径
	 */
	public void play(String path)
	{
		// Position -1 means no start offset, and no associated data is kept.
		play(path, null, -1);
	}

	/**
	 * 开始播放音频
	 * 
	 * @param path
	 *            音频路径
	 * @param extras
	 *            附加播放参数
	 */
	public void play(String path, Bundle extras)
	{
		play(path, extras, -1);
	}

	/**
	 * 开始播放音频
	 * 
	 * @param path
	 *            音频路径
	 * @param extras
	 *            附加播放参数
	 * @param position
	 *            指定播放的开始位置
	 */
	public void play(String path, Bundle extras, int position)
	{
		playWithData(path, extras, position, null);
	}

	/**
	 * 开始播放音频
	 * 
	 * @param path
	 *            音频路径
	 * @param extras
	 *            附加播放参数
	 * @param position
	 *            指定播放的开始位置
	 * @param data
	 *            关联的音频数据
	 */
	public void playWithData(String path, Bundle extras, int position, BAFAudioPlayData data)
	{
		// A null or empty path is ignored and leaves the current playback untouched.
		if(TextUtils.isEmpty(path))
		{
			return;
		}
		this.path = path;
		this.extras = extras;
		startPosition = position;
		audioData = data;
		// Re-arms the single retry for the new source.
		prepareFlag.set(true);
		try
		{
			Message msg = new Message();
			msg.what = 0;// 准备资源
			// Preparation happens on PlayerHandler's looper, so this returns before the new
			// backend exists.
			playerHandler.sendMessage(msg);
		} catch(Throwable e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 停止音频播放
	 */
	public void stop()
	{
		// Set before queuing the release so isStopped is true at once, although the backend is
		// released later on the handler looper.
		state = 7;// 停止
		try
		{
			Message msg = new Message();
			msg.what = 1;// 释放播放器资源
			playerHandler.sendMessage(msg);
			if(listeners != null)
			{
				String audioUrl = path;
				int audioState = state;
				for(int index = 0; index < listeners.size(); index++)
				{
					AudioStateListener listener = (AudioStateListener) listeners.get(index);
					if(listener != null)
					{
						listener.onStop(audioUrl, audioState);
					}
				}
			}
			// Runs after the onStop loop so non-fixed listeners still hear the stop before they
			// are dropped.
			clearListeners();
		} catch(Throwable e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 移除音频播放状态监听器
	 * 
	 * @param listener
	 *            音频播放状态监听器
	 */
	public void removeListener(AudioStateListener listener)
	{
		// List.remove drops one occurrence from each list, so a listener added twice stays
		// registered once.
		if(listeners != null)
		{
			listeners.remove(listener);
		}
		if(fixedListeners != null)
		{
			fixedListeners.remove(listener);
		}
	}

	/**
	 * 音频seek到指定位置
	 * 
	 * @param position
	 *            位置
	 */
	public void seekTo(int position)
	{
		try
		{
			if(mediaPlayer != null)
			{
				// Does nothing without a backend; the result arrives later through onSeekComplete.
				mediaPlayer.seekTo(position);
			}
		} catch(Throwable e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 设置音频的音量
	 * 
	 * @param left
	 *            左边音量
	 * @param right
	 *            右边音量
	 */
	public void setVolume(float left, float right)
	{
		try
		{
			if(mediaPlayer != null)
			{
				mediaPlayer.setVolume(left, right);
			}
		} catch(Throwable e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 开始播放音频
	 */
	public void start()
	{
		try
		{
			// Also reached from onPrepared; with no backend it still sets state 3 and notifies
			// onStart.
			if(mediaPlayer != null)
			{
				mediaPlayer.start();
			}
			state = 3;// 播放中
			if(listeners != null)
			{
				String audioUrl = path;
				int audioState = state;
				for(int index = 0; index < listeners.size(); index++)
				{
					AudioStateListener listener = (AudioStateListener) listeners.get(index);
					if(listener != null)
					{
						listener.onStart(audioUrl, audioState);
					}
				}
			}
		} catch(Throwable e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 音频准备完成的回调
	 */
	@Override
	public void onPrepared(Object player)
	{
		try
		{
			mainHandler.post(new Runnable()
			{
				public void run()
				{
					// Re-arming here gives the same source one more retry for errors during
					// playback.
					prepareFlag.set(true);
					state = 2;// 已准备
					if(listeners != null)
					{
						String audioUrl = path;
						int audioState = state;
						for(int index = 0; index < listeners.size(); index++)
						{
							AudioStateListener listener = (AudioStateListener) listeners.get(index);
							if(listener != null)
							{
								listener.onPrepared(audioUrl, audioState);
							}
						}
					}
					// Listeners see onPrepared and then onStart, since playback begins as soon as
					// preparation completes.
					start();
				}
			});
		} catch(Throwable e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 音频拖动完成的回调
	 */
	@Override
	public void onSeekComplete(Object player)
	{
		try
		{
			mainHandler.post(new Runnable()
			{
				public void run()
				{
					VideoLog.logInfo(LOG_TAG, "onSeekComplete");
					if(listeners != null)
					{
						String audioUrl = path;
						int audioState = state;
						for(int index = 0; index < listeners.size(); index++)
						{
							AudioStateListener listener = (AudioStateListener) listeners.get(index);
							if(listener != null)
							{
								listener.onSeekComplete(audioUrl, audioState);
								// After a seek each listener also gets its playing or paused event
								// again, using the state read before the loop, so progress
								// tracking restarts or sends a final update.
								if(isPlaying())
								{
									listener.onStart(audioUrl, audioState);
								} else if(isPaused())
								{
									listener.onPause(audioUrl, audioState);
								}
							}
						}
					}
				}
			});
		} catch(Throwable e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 音频播放缓存更新的回调
	 */
	@Override
	public void onBufferingUpdate(Object player, final int percent)
	{
		try
		{
			mainHandler.post(new Runnable()
			{
				public void run()
				{
					if(listeners != null)
					{
						String audioUrl = path;
						int audioState = state;
						for(int index = 0; index < listeners.size(); index++)
						{
							AudioStateListener listener = (AudioStateListener) listeners.get(index);
							if(listener != null)
							{
								listener.onBufferingUpdate(audioUrl, audioState, percent);
							}
						}
					}
				}
			});
		} catch(Throwable e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 音频播放完成的回调
	 */
	@Override
	public void onCompletion(Object player)
	{
		try
		{
			mainHandler.post(new Runnable()
			{
				public void run()
				{
					state = 5;// 播放完成
					if(listeners != null)
					{
						String audioUrl = path;
						int audioState = state;
						for(int index = 0; index < listeners.size(); index++)
						{
							AudioStateListener listener = (AudioStateListener) listeners.get(index);
							if(listener != null)
							{
								listener.onCompletion(audioUrl, audioState);
							}
						}
					}
				}
			});
		} catch(Throwable e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 音频播放错误的回调
	 */
	@Override
	public boolean onError(Object player, final int what, final int extra)
	{
		// With prepareFlag set the error is swallowed and preparation retried; otherwise the
		// runnable logs, sets state 6, notifies listeners and then the global error callback. Both
		// branches return true.
		if(prepareFlag.get())
		{
			retryPrepare(what, extra);
		} else
		{
			try
			{
				mainHandler.post(new Runnable()
				{
					public void run()
					{
						VideoLog.logInfo(LOG_TAG, "onError what=[" + what + "];extra=[" + extra + "];duration=["
								+ getDuration() + "];position=[" + getPosition() + "];");
						state = 6;// 出错
						if(listeners != null)
						{
							String audioUrl = path;
							int audioState = state;
							for(int index = 0; index < listeners.size(); index++)
							{
								AudioStateListener listener = (AudioStateListener) listeners.get(index);
								if(listener != null)
								{
									listener.onError(audioUrl, audioState, what, extra);
								}
							}
						}
						Function4 errorCallback = MediaErrorCallbackHolder.getErrorCallback();
						if(errorCallback != null)
						{
							// Called after all listeners, with the path, both codes and the media
							// kind "audio".
							errorCallback.invoke(path, what, extra, "audio");
						}
					}
				});
			} catch(Throwable e)
			{
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * 音频播放信息的回调
	 */
	@Override
	public boolean onInfo(Object player, final int what, final int extra)
	{
		try
		{
			mainHandler.post(new Runnable()
			{
				public void run()
				{
					VideoLog.logInfo(LOG_TAG, "onInfo what=[" + what + "];extra=[" + extra + "];");
					if(listeners != null)
					{
						String audioUrl = path;
						int audioState = state;
						for(int index = 0; index < listeners.size(); index++)
						{
							AudioStateListener listener = (AudioStateListener) listeners.get(index);
							if(listener != null)
							{
								listener.onInfo(audioUrl, audioState, what, extra);
							}
						}
					}
				}
			});
		} catch(Throwable e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 添加音频播放状态监听器
	 * 
	 * @param listener
	 *            音频播放状态监听器
	 */
	public void addListener(AudioStateListener listener)
	{
		addStickyListener(listener, false);
	}

	/**
	 * 添加固定音频播放状态监听器
	 * 
	 * @param listener
	 *            音频播放状态监听器
	 * @param fixListener
	 *            true表示固定，否则不固定
	 */
	public void addStickyListener(AudioStateListener listener, boolean fixListener)
	{
		if(listeners == null)
		{
			// No duplicate check: adding the same listener twice makes it notified twice per
			// event.
			listeners = new ArrayList();
		}
		listeners.add(listener);
		if(fixListener)
		{
			if(fixedListeners == null)
			{
				fixedListeners = new ArrayList();
			}
			fixedListeners.add(listener);
		}
	}

	/**
	 * 重置音频状态为初始状态
	 */
	public void reset()
	{
		state = 0;// 初始状态
		if(listeners != null)
		{
			String audioUrl = path;
			int audioState = state;
			for(int index = 0; index < listeners.size(); index++)
			{
				AudioStateListener listener = (AudioStateListener) listeners.get(index);
				if(listener != null)
				{
					listener.onIdle(audioUrl, audioState);
				}
			}
		}
	}

	/**
	 * 分发音频播放状态到指定的音频播放状态监听器
	 * 
	 * @param listener
	 *            音频播放状态监听器
	 */
	public void dispatchState(AudioStateListener listener)
	{
		if(listener == null)
		{
			return;
		}
		// Replays only the current state to one listener; states 1 and 2 have no case and send
		// nothing, and an error is replayed with what and extra both -1 because the original codes
		// are not kept.
		switch(state)
		{
		case 0:// 初始状态
			listener.onIdle(path, state);
			break;
		case 7:// 停止
			listener.onStop(path, state);
			break;
		case 5:// 播放完成
			listener.onCompletion(path, state);
			break;
		case 6:// 出错
			listener.onError(path, state, -1, -1);
			break;
		case 3:// 播放中
			listener.onStart(path, state);
			break;
		case 4:// 暂停
			listener.onPause(path, state);
			break;
		}
	}

	/**
	 * 清除音频关联的数据
	 */
	public void dispatchStateToAll()
	{
		if(listeners != null)
		{
			// Iterates a copy, so a listener that adds or removes listeners during its callback
			// does not disturb the loop.
			for(Object listener : new ArrayList(listeners))
			{
				dispatchState((AudioStateListener) listener);
			}
		}
	}

	public void clearAudioData()
	{
		audioData = null;
	}

	/**
	 * 清除音频播放状态监听器
	 */
	public void clearListeners()
	{
		if(listeners != null)
		{
			// With fixed listeners the list is rebuilt from them alone, keeping their order;
			// otherwise it is emptied in place.
			if(fixedListeners != null)
			{
				listeners = new ArrayList();
				listeners.addAll(fixedListeners);
				VideoLog.logInfo(LOG_TAG, "clearPlayerStateListeners" + " mStateListener=[" + listeners.size()
						+ "];mFixStateListener=[" + fixedListeners.size() + "];");
			} else
			{
				listeners.clear();
				VideoLog.logInfo(LOG_TAG,
						"clearPlayerStateListeners" + " mStateListener=[" + listeners.size() + "];mFixStateListener=[null];");
			}
		}
	}

	/**
	 * @return 返回当前与音频关联的数据对象
	 */
	public BAFAudioPlayData getAudioData()
	{
		return audioData;
	}

	/**
	 * @return 返回当前音频的路径
	 */
	public String getPath()
	{
		return path;
	}

	/**
	 * @return 返回当前音频的播放位置
	 */
	public long getPosition()
	{
		// Stays 0 when there is no backend or it throws, for example after a stop has released it.
		long audioPosition = 0L;
		try
		{
			if(mediaPlayer != null)
			{
				audioPosition = mediaPlayer.getCurrentPosition();
			}
		} catch(Throwable e)
		{
			e.printStackTrace();
		}
		return audioPosition;
	}

	/**
	 * @return 返回当前音频的状态
	 */
	public int getState()
	{
		return state;
	}

	/**
	 * @return 返回当前音频的播放时长
	 */
	public long getDuration()
	{
		long duration = 0L;
		try
		{
			if(mediaPlayer != null)
			{
				duration = mediaPlayer.getDuration();
			}
		} catch(Throwable e)
		{
			e.printStackTrace();
		}
		return duration;
	}

	/**
	 * Runs creation and release one message at a time on a single looper, so a play followed by a
	 * stop is handled in that order; what 0 prepares, 1 releases, any other value is ignored.
	 */
	private class PlayerHandler extends Handler
	{
		private PlayerHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch(msg.what)
			{
			case 0:
				prepareMedia();
				break;
			case 1:
				releasePlayer();
				break;
			}
		}

		private void prepareMedia()
		{
			try
			{
				// Posted, so listeners learn of preparation asynchronously while the rebuild
				// continues here.
				notifyPreparing();
				// Releasing first keeps a single backend; otherwise the previous player would keep
				// its resources and its callbacks into this object.
				releasePlayer();

				mediaPlayer = PlayerFactory.createPlayer();
				mediaPlayer.setOption(4, "soundtouch", 1L);
				mediaPlayer.setOption(4, "enable-accurate-seek", 1L);
				mediaPlayer.setOption(1, "fflags", "fastseek");
				mediaPlayer.setOption(1, "dns_cache_clear", 1L);
				if(startPosition > 0)
				{
					mediaPlayer.setWakeMode(VideoUtils.getAppContext(), startPosition);
				}
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// These registrations are what route backend events into the state handling above.
				mediaPlayer.setOnPreparedListener(AudioPlayer.this);
				mediaPlayer.setOnCompletionListener(AudioPlayer.this);
				mediaPlayer.setOnBufferingUpdateListener(AudioPlayer.this);
				mediaPlayer.setOnSeekCompleteListener(AudioPlayer.this);
				mediaPlayer.setOnErrorListener(AudioPlayer.this);
				mediaPlayer.setOnInfoListener(AudioPlayer.this);
				mediaPlayer.setDataSource(path);
				// Returns at once; the outcome arrives through onPrepared or onError.
				mediaPlayer.prepareAsync();
			} catch(Throwable e)
			{
				e.printStackTrace();
				// Any failure while building or preparing counts as a backend error with -9999
				// codes and follows the same retry-once rule.
				onError(mediaPlayer, -9999, -9999);
			}
		}

		private void releasePlayer()
		{
			VideoLog.logInfo(LOG_TAG, "mMediaPlayer release");
			try
			{
				if(mediaPlayer != null)
				{
					mediaPlayer.release();
					// Cleared so accessors and a repeated release see no backend.
					mediaPlayer = null;
				}
			} catch(Throwable e)
			{
				e.printStackTrace();
			}
		}
	}
}
