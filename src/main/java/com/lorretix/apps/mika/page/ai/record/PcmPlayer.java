/*
 * Plays a raw 16-bit PCM file through a streaming AudioTrack, using two background threads started
 * in the constructor. FeedThread copies 1024-byte chunks from a memory-mapped file into a queue,
 * and PlaybackThread drains that queue into the AudioTrack. Callers map a file with loadFile and
 * begin with start; pause and reset stop playback, and both threads work only while idle is false.
 * The threads and the main-thread handler share offsets, queue and buffer and lock on the player
 * when they touch them. Lifecycle ON_PAUSE pauses playback, and ON_DESTROY ends both threads.
 */
package com.lorretix.apps.mika.page.ai.record;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import app.config2.AudioConfig;
import app.logging.LogHelper;
import app.upload2.FileTaskListener;
import app.upload2.MappedBufferReader;
import audio.file.AudioFile;
import audio.pcm.PcmConverter;
import audio.pcm2.PcmFileUtil;
import app.event.LogUtil2;

import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 音频播放器，播放pcm数据文件
 *
 */
public class PcmPlayer implements LifecycleObserver {


    private static String TAG = PcmPlayer.class.getName();

    /**
     * 刷新已播放文件偏移量
     */
    private int playedBytes;

    /**
     * 读取文件，推送音频数据缓冲区
     */
    private int feedOffset;
    /**
     * 音频播放器
     */
    private AudioTrack audioTrack;
    /**
     * 停止整体播放等待 : true 正在停止，false 不在停止
     */
    private volatile boolean paused;
    /**
     * 播放线程状态：true 停止（等待任务），false 播放（正在执行任务）
     */
    private volatile boolean idle = true;
    /**
     * 是否退出播放线程
     */
    private volatile boolean released;
    /**
     * 播放线程运行状态：true 正常，false 退出
     */
    private volatile boolean running;
    /**
     * 播放出错
     */
    private volatile boolean dataExhausted;
    /**
     * 文件数据已全部读取
     */
    private volatile boolean endOfStream;
    /**
     * 生命周期是否暂停中
     */
    private volatile boolean pausedOnLifecycle;
    /**
     * 音频播放回调
     */
    private FileTaskListener playbackListener;
    /**
     * 音频读取进度缓冲区宽度
     */
    private int bufferSize;
    /**
     * 音频队列（音频缓冲区）
     */
    private Queue<byte[]> pcmQueue = new LinkedBlockingDeque();
    /**
     * 音频队列（音频缓冲区）容量
     */
    private final int maxQueueSize = 20;
    /**
     * 回调 handler （回退主线程）
     */
    private Handler handler;
    /**
     * 音频配置
     */
    private AudioConfig audioConfig;
    /**
     * 当前文件
     */
    private AudioFile currentFile;
    /**
     * pcm文件读取流
     */
    private MappedBufferReader pcmReader;

    /**
     * pcm文件流缓冲区
     */
    MappedByteBuffer pcmBuffer;
    /**
     * Message ids read by the Handler below; each id is forwarded to one listener callback.
     */
    private final int MSG_PAUSE = 100;
    private final int MSG_START = 101;
    private final int MSG_ERROR = 102;
    private final int MSG_PROGRESS = 103;
    private final int MSG_INIT_DONE = 104;
    private final int MSG_COMPLETE = 105;

    public PcmPlayer(LifecycleOwner lifecycleOwner, AudioConfig audioConfig) {

        // dispatchMessage runs on the main looper and drops a message if no listener is set when
        // it arrives. The pairing is fixed by this switch: MSG_START calls onTaskComplete,
        // MSG_COMPLETE calls onTaskStart, MSG_INIT_DONE calls onTaskRetry and MSG_PAUSE calls
        // onTaskCancel, so listener code must follow this pairing rather than the method names.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                FileTaskListener listener = getPlaybackListener();
                if (listener == null) {
                    return;
                }

                switch (msg.what) {

                    case MSG_PROGRESS:
                        // The lock is taken because playedBytes and pcmBuffer are changed by the
                        // playback thread, loadFile and reset.
                        synchronized (PcmPlayer.this) {
                            if (pcmBuffer == null) {
                                break;
                            }
                            // 读取数据的进度占比乘以当前文件的时长可获得播放位置
                            int time = (int) ((float) playedBytes / pcmBuffer.limit() * currentFile.getDuration());

                            // playedBytes grows in whole 1024-byte chunks, so the last chunk can
                            // overshoot: with limit 102500, 101 chunks count 103424 bytes and the
                            // ratio passes 1, hence the clamp. Without overshoot, 51200 of 102400
                            // bytes at duration 10000 gives 5000.
                            if (time > currentFile.getDuration()) {
                                time = currentFile.getDuration();
                            }
                            listener.onTaskProgress(currentFile, time);
                        }
                        break;
                    case MSG_ERROR:
                        // An error with no text is ignored; otherwise the error flag is raised and
                        // the text is logged and passed to onTaskFailed.
                        if (msg.obj != null) {
                            dataExhausted = true;
                            LogHelper.logTaggedMessage(TAG, (String) msg.obj);
                            listener.onTaskFailed((String) msg.obj);
                        }
                        break;
                    case MSG_PAUSE:
                        LogHelper.logMessage(TAG, "暂停");
                        listener.onTaskCancel(currentFile);
                        break;
                    case MSG_START:
                        LogHelper.logMessage(TAG, "开始");
                        listener.onTaskComplete(currentFile);
                        break;
                    case MSG_INIT_DONE:
                        LogHelper.logMessage(TAG, "初始化完成");
                        listener.onTaskRetry(currentFile);
                        break;
                    case MSG_COMPLETE:
                        LogHelper.logMessage(TAG, "播放完成");
                        listener.onTaskStart(currentFile);
                        break;
                }

            }
        };

        // channels is passed straight to AudioTrack as its channel configuration, so it has to
        // hold an AudioFormat channel mask, not a count.
        int sampleRateInHz = audioConfig.sampleRate;
        int channelConfig = audioConfig.channels;

        this.audioConfig = audioConfig;
        // One chunk size serves as the AudioTrack buffer, the read size in FeedThread and the
        // write size in PlaybackThread.
        bufferSize = 1024;
        audioTrack = new AudioTrack(
                AudioManager.STREAM_MUSIC,
                sampleRateInHz,
                channelConfig,
                AudioFormat.ENCODING_PCM_16BIT,
                bufferSize,
                AudioTrack.MODE_STREAM

        );
        // running must be true before the threads start, or PlaybackThread's loop would exit at
        // once.
        running = true;
        pcmReader = new PcmConverter();
        // Both threads begin idle, so nothing is read or played until loadFile and start.
        new FeedThread().start();
        new PlaybackThread().start();
        // PlaybackThread posts the same message, so a listener set before dispatch receives
        // onTaskRetry twice.
        handler.sendEmptyMessage(MSG_INIT_DONE);
        lifecycleOwner.getLifecycle().addObserver(this);

    }

    private FileTaskListener getPlaybackListener() {
        return playbackListener;
    }

    /**
     * Rewinds to the start of the loaded file: pause and flush discard audio already in
     * AudioTrack, play re-arms it, and the queue and offsets are cleared under the lock. idle is
     * set afterwards, so start has to be called to play again.
     */
    public void reset() {
        synchronized (this) {
            audioTrack.pause();
            audioTrack.flush();
            audioTrack.play();
            pcmQueue.clear();
            endOfStream = false;
            feedOffset = 0;
            playedBytes = 0;
        }

        idle = true;
        paused = false;
    }

    public void setPlaybackListener(FileTaskListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    /**
     * Feeding resumes from feedOffset, so after a pause playback continues with the chunks still
     * queued, and after loadFile or reset it starts from the beginning. MSG_START is posted at
     * once, before any audio is written.
     */
    public void start() {
        idle = false;
        paused = false;
        handler.sendEmptyMessage(MSG_START);
    }

    /**
     * onResume is empty, so start has to be called again to continue after a lifecycle pause.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        pause();
        pausedOnLifecycle = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
    }

    /**
     * Both threads check released on each pass; PlaybackThread then releases the AudioTrack and
     * FeedThread simply exits.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        released = true;
    }

    // 切换状态，重置状态和进度
    public void loadFile(String filePath) {
        // The AudioFile is built before the empty check, so an empty path still replaces
        // currentFile while the old buffer, offsets and flags stay as they were.
        currentFile = PcmFileUtil.createPcmFile(filePath, audioConfig);


        if (!TextUtils.isEmpty(filePath)) {
            // The mapping made below stays valid after the stream and its channel are closed, so
            // closing them does not cut off playback.
            try (FileInputStream fis = new FileInputStream(currentFile.file)) {
                FileChannel inputChannel = fis.getChannel();

                synchronized (this) {
                    feedOffset = 0;
                    playedBytes = 0;
                }

                // The whole file is mapped read-only; its limit is the byte count used by the
                // end-of-stream test and the progress ratio.
                pcmBuffer = inputChannel.map(
                        FileChannel.MapMode.READ_ONLY,
                        0,
                        inputChannel.size()
                );
                fis.close();
            } catch (Exception e) {
                // A failure is reported and the previous buffer is dropped. The state flags below
                // are still reset.
                LogHelper.logTaggedMessage(TAG, e.toString());
                synchronized (this) {
                    pcmBuffer = null;
                }
                handler.obtainMessage(MSG_ERROR, e.toString()).sendToTarget();
            }

            // The player is left idle with both offsets at zero. pcmQueue is emptied only by
            // reset, so chunks queued from an earlier file remain.
            idle = true;
            paused = false;
            endOfStream = false;
        }

    }

    /**
     * This still returns true between pause and the moment PlaybackThread acts on it, because only
     * that thread turns paused into idle.
     */
    public boolean isPlaying() {
        return running && !idle;
    }

    /**
     * The flag is only a request: PlaybackThread sets idle and posts MSG_PAUSE on its next pass,
     * and the queue keeps its chunks for the next start.
     */
    public void pause() {
        paused = true;
    }

    /**
     * 播放任务线程 ：播放音频缓冲区的数据
     */
    class PlaybackThread extends Thread {


        @Override
        public void run() {
            super.run();
            audioTrack.play();
            handler.sendEmptyMessage(MSG_INIT_DONE);
            while (running) {
                if (released) {
                    running = false;
                    break;
                }
                // While idle, the thread checks again every 50 ms instead of blocking.
                if (idle) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    continue;
                }
                // The pause is handled on this thread, so setting idle and posting MSG_PAUSE
                // happen together; queued data is kept.
                if (paused) {
                    idle = true;
                    paused = false;
                    handler.sendEmptyMessage(MSG_PAUSE);
                    continue;
                }
                try {
                    // 数据没有更新并且整体播放完成
                    // 读取音频队列数据进行播放
                    synchronized (PcmPlayer.this) {
                        // Completion needs both an empty queue and endOfStream from FeedThread, so
                        // a queue that is empty only for a moment mid-file is not taken as the
                        // end.
                        byte[] data = pcmQueue.poll();
                        if (data == null && endOfStream) {
                            endOfStream = false;
                            idle = true;
                            handler.sendEmptyMessage(MSG_COMPLETE);
                        }
                        if (data != null && data.length > 0) {
                            // Each write advances playedBytes by one chunk, and MSG_PROGRESS
                            // recomputes the position from it.
                            audioTrack.write(data, 0, bufferSize);
                            playedBytes += bufferSize;
                            handler.sendEmptyMessage(MSG_PROGRESS);
                        }
                    }
                    try {
                        // The 10 ms sleep paces the loop; in stream mode AudioTrack.write also
                        // blocks while its buffer is full.
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    Message msg = new Message();
                    msg.obj = e.toString();
                    msg.what = MSG_ERROR;
                    handler.sendMessage(msg);
                    LogUtil2.logError(TAG, e.toString());

                }
            }
            // The track is released after the loop ends, under the same lock that reset takes
            // before it touches the track.
            synchronized (PcmPlayer.this) {
                audioTrack.release();
            }
        }


    }

    /**
     * 音频数据线程：读取缓存中的数据给播放队列
     */
    class FeedThread extends Thread {


        @Override
        public void run() {
            try {
                while (true) {
                    if (released) {
                        break;
                    }
                    if (idle) {
                        continue;
                    }
                    // The check is <=, so 20 queued chunks still admit one more and the queue can
                    // hold maxQueueSize + 1.
                    if (pcmQueue.size() <= maxQueueSize) {
                        if (pcmBuffer != null) {
                            synchronized (PcmPlayer.this) {
                                // pcmBuffer is checked again inside the lock because loadFile's
                                // error path clears it under that lock.
                                if (pcmBuffer != null && feedOffset < pcmBuffer.limit()) {
                                    // 读取文件（按段读取）
                                    byte[] data = pcmReader.readRegion(pcmBuffer, feedOffset, bufferSize);
                                    // feedOffset advances a whole chunk even when fewer bytes
                                    // remain: with limit 2500, reads start at 0, 1024 and 2048,
                                    // and the next check at 3072 ends the stream.
                                    feedOffset += bufferSize;
                                    // 添加到队列
                                    pcmQueue.add(data);
                                } else {
                                    // This is set on every pass once the file is used up;
                                    // PlaybackThread clears it when the queue runs dry and reports
                                    // completion.
                                    endOfStream = true;
                                }
                            }
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                }
            } catch (Exception e) {
                // An exception ends the feed thread for good after posting an error;
                // PlaybackThread keeps running but gets no new data.
                LogUtil2.logError(TAG, e.toString());
                Message msg = new Message();
                msg.obj = e.toString();
                msg.what = MSG_ERROR;
                handler.sendMessage(msg);
            }

        }

    }


}
