/*
 * Records PCM audio into a fixed output file in two phases. start begins capture through
 * PcmRecorder. stop waits for the recorder to hand back a temporary take, then runs a background
 * task that joins the take with the output file. With appendMode false, CopyTask adds the take as
 * it is; with appendMode true, AppendTask splices it in at startPosition and keeps whatever of the
 * original lies past the new material. The state field moves from 1 to 2 on start and to 3 when
 * the take arrives, then stays 3 or drops to 1 depending on the task result, which reaches the
 * ResponseCallback on the main thread.
 */
package com.lorretix.apps.mika.page.ai.record;

import android.content.Context;
import android.os.AsyncTask;

import app.config2.AudioConfig;
import app.upload2.RecordStartCallback;
import app.upload2.ResponseCallback;
import audio.file.AudioFile;
import audio.pcm2.PcmFileUtil;
import app.event.LogUtil2;

import java.io.File;

class AudioFileRecorder implements Recorder {


    /**
     * 录音器
     */
    private PcmRecorder recorder;

    /**
     * 文件保存地址
     */
    private final String outputPath;
    /**
     * 应用上下文
     */
    private final Context context;
    /**
     * 录制相关配置
     */
    private final AudioConfig audioConfig;

    /**
     * 录音模式：true 追加录音，false 覆盖录音
     */
    private boolean appendMode;
    /**
     * 合并偏移量
     */
    private int mergeOffset;
    /**
     * 覆盖录制的开始位置（覆盖，插入）
     */
    private int startPosition;
    /**
     * 录音状态： 1 停止 2 录制中 3 录音完成
     */
    private int state;
    private String logTag = AudioFileRecorder.class.getName();

    /**
     * The output file is created if missing, so the later PcmFileUtil calls have a file to open; a
     * creation failure is only logged, and construction still ends with state 1 and a new
     * PcmRecorder.
     */
    AudioFileRecorder(Context context, String path, AudioConfig audioConfig) {
        this.outputPath = path;
        // 准备输入文件
        File file = new File(path);
        if(!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception exception) {
                LogUtil2.logError(logTag, exception.toString());
            }
        }
        this.context = context;
        this.audioConfig = audioConfig;
        state = 1;
        this.recorder = new PcmRecorder(context, audioConfig);
    }

    /**
     * 获取缓存文件地址
     */
    private String getTempPath() {
        // The file name is fixed, so every splice reuses and overwrites the same scratch file in
        // the cache directory.
        return context.getCacheDir().getAbsolutePath() + java.io.File.separator + "tmpover";
    }

    private void setState(int state) {
        this.state = state;
    }

    /**
     * The callback fires synchronously on the caller's thread, right after startRecording returns.
     */
    @Override
    public void start(RecordStartCallback callback) {
        recorder.startRecording();
        state = 2;
        callback.onStart();
    }

    @Override
    public void stop(ResponseCallback callback) {
        recorder.stopWithCallback(new PcmRecorder.OnRecordFinishListener() {
            @Override
            public void onRecordFinished(File tempFile) {
                // state becomes 3 as soon as the take arrives, before the merge has run; the task
                // result then confirms 3 or resets it to 1.
                if (!appendMode) {
                    state = 3;
                    // 生成新的录音文件
                    new CopyTask(tempFile, outputPath, audioConfig)
                            .execute(callback);
                } else {
                    state = 3;
                    // 添加追加任务
                    new AppendTask(
                            tempFile, outputPath, audioConfig
                    )
                            .execute(callback);
                }
            }
        });

    }

    @Override
    public String getResult() {
        return outputPath;
    }

    @Override
    public void release() {
        // Exceptions from PcmRecorder.stop are ignored, so release never throws.
        try {
            if (recorder != null) {
                recorder.stop();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Receives the fresh take as file and the output path as sourcePath; doInBackground does the
     * file work and onPostExecute, on the main thread, updates state and calls the callback.
     */
    private class CopyTask extends AsyncTask<ResponseCallback, Void, Exception> {

        private File file;
        private String sourcePath;
        private ResponseCallback callback;
        private AudioConfig config;

        public CopyTask(File file, String sourcePath, AudioConfig config) {
            this.file = file;
            this.sourcePath = sourcePath;
            this.config = config;
        }

        @Override
        protected Exception doInBackground(ResponseCallback... responseCallbacks) {
            return this.copyInBackground(responseCallbacks);
        }

        protected Exception copyInBackground(ResponseCallback... responseCallbacks) {
            // Only the first callback given to execute is kept; this line is outside the try, so
            // calling execute with no callback throws here.
            callback = responseCallbacks[0];

            Exception exception = null;
            try {
                // The argument order matches AppendTask, where the first file is the one being
                // extended: the output file first, then the take.
                AudioFile source = PcmFileUtil.createPcmFile(sourcePath, config);
                AudioFile dest = PcmFileUtil.createPcmFile(file.getAbsolutePath(), config);
                PcmFileUtil.appendPcm(source, dest);
            } catch (Exception e) {
                exception = e;
            }

            // The exception is returned rather than thrown so onPostExecute can pass it to the
            // callback.
            return exception;
        }

        /**
         * On success the callback receives sourcePath, which holds the recorder's output path.
         */
        protected void onResult(Exception exception) {
            super.onPostExecute(exception);
            if (exception == null) {
                setState(3);
                callback.onSuccess(sourcePath);
            } else {
                setState(1);
                callback.onError(exception);
            }

        }

        @Override
        protected void onPostExecute(Exception exception) {
            onResult(exception);
        }
    }

    private class AppendTask extends AsyncTask<ResponseCallback, Void, Exception> {

        private File file;
        private String sourcePath;
        private ResponseCallback callback;
        private AudioConfig config;

        protected AppendTask(File file, String sourcePath, AudioConfig config) {
            this.file = file;
            this.sourcePath = sourcePath;
            this.config = config;
        }

        @Override
        protected Exception doInBackground(ResponseCallback... responseCallbacks) {
            return this.mergeInBackground(responseCallbacks);
        }

        /**
         * Rebuilds the output file as original up to startPosition, then the take, then any
         * original audio left past the end of the take.
         */
        protected Exception mergeInBackground(ResponseCallback... responseCallbacks) {

            callback = responseCallbacks[0];
            Exception exception = null;
            try {
                if (file.exists()) {
                    // 文件已存在
                    AudioFile source = PcmFileUtil.createPcmFile(sourcePath, config);
                    AudioFile over = PcmFileUtil.createPcmFile(file.getAbsolutePath(), config);
                    // mergeOffset marks where the original resumes after the take. Example in
                    // getDuration units: take 3000, startPosition 2000, original 8000 gives
                    // mergeOffset 5000; because 8000 > 5000 the original keeps 0–2000, the take
                    // follows, then the copy's 5000–8000, totalling 2000 + 3000 + 3000 = 8000.
                    mergeOffset = over.getDuration() + startPosition;
                    long originAudioDuration = source.getDuration();
                    if (originAudioDuration > mergeOffset) {
                        // 原音频长度大于当前音频长度
                        PcmFileUtil.copyFile(source.file, getTempPath());
                        AudioFile temp = PcmFileUtil.createPcmFile(getTempPath(), config);
                        PcmFileUtil.trimPcmInPlace(source, 0, startPosition);
                        PcmFileUtil.trimPcmInPlace(temp, mergeOffset, (int) originAudioDuration);
                        LogUtil2.logInfo(logTag, "starttime 1:" + startPosition + " origin time :" + source.getDuration() + " over time: " + over.getDuration());
                        PcmFileUtil.appendPcm(source, over);
                        PcmFileUtil.appendPcm(source, temp);
                    } else {
                        // Here the take reaches past the original's end, so nothing after
                        // startPosition survives: original 4000, startPosition 2000 and take 3000
                        // give 2000 + 3000 = 5000.
                        PcmFileUtil.trimPcmInPlace(source, 0, startPosition);
                        LogUtil2.logInfo(logTag, "starttime 2:" + startPosition + " origin time :" + source.getDuration() + " over time: " + over.getDuration());
                        PcmFileUtil.appendPcm(source, over);

                    }
                } else {
                    // When the take file does not exist, both files go to appendPcm as they are,
                    // with no trimming.
                    PcmFileUtil.appendPcm(
                            PcmFileUtil.createPcmFile(sourcePath, config),
                            PcmFileUtil.createPcmFile(file.getAbsolutePath(), config)
                    );
                }

            } catch (Exception e) {
                exception = e;
            }

            return exception;
        }

        protected void onResult(Exception exception) {
            super.onPostExecute(exception);
            if (exception == null) {
                setState(3);
                // outputPath is reported directly, which is the same path CopyTask reports as
                // sourcePath.
                callback.onSuccess(outputPath);
            } else {
                setState(1);
                callback.onError(exception);
            }

        }

        @Override
        protected void onPostExecute(Exception exception) {
            onResult(exception);
        }
    }
}
