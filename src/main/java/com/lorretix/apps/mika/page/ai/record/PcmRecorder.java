/*
 * Records microphone audio as raw 16-bit PCM into a temporary .pcm file under the external cache's
 * music/temp folder, keeping a short rolling list of per-window peak values. startRecording sizes
 * and opens an AudioRecord, creates the file, then starts a worker thread that reads buffers,
 * updates the peaks and writes the bytes for as long as the volatile recording flag stays true.
 * stop or stopWithCallback clears that flag from another thread. The worker then stops and
 * releases the recorder, closes the file and, if a listener is set, hands it the file.
 */
package com.lorretix.apps.mika.page.ai.record;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

import app.config2.AudioConfig;
import app.logging.LogHelper;
import app.util.file.FileUtils;
import audio.pcm2.ShortBytes;
import app.event.LogUtil2;

class PcmRecorder {

    private final String TAG =PcmRecorder.class.getName();

    private int sampleRate = 44100;            // 采样率

    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;    // 单声道输入
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;      // 输入音频格式--PCM16位


    /**
     * Shared between the caller's thread, which sets or clears it, and the worker thread, which
     * polls it once per read.
     */
    private volatile boolean  recording = false;           // 录音标志位

    private File outputFile;
    private int bufferSize;
    private AudioRecord audioRecord;
    /**
     * Holds Short peak values, oldest at index 0.
     */
    private Vector amplitudes = new Vector();

    private int samplesPerAmplitude = 300;
    private int maxAmplitudes = 10;
    private OnRecordFinishListener listener;
    public PcmRecorder(Context context, AudioConfig configuration) {
        this.sampleRate = configuration.sampleRate;
        this.channelConfig = configuration.channels;
        // Forced to 16-bit whatever the configuration says, matching the short[] buffer the worker
        // reads into.
        this.audioFormat =  AudioFormat.ENCODING_PCM_16BIT;

        this.context = context;
    }

    private Context context;

    private File getOutputFile() {
        return this.outputFile;
    }

    private void initAudioRecord() {

        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);

        // Rounds the buffer up so half its size is a multiple of 160; e.g. a minimum of 3528 gives
        // 1764, remainder 4, so bufferSize becomes (1764 + 156) * 2 = 3840.
        int MinBufferSize = bufferSize / 2;

        int extraSize = MinBufferSize % 160;

        if (extraSize != 0) {
            bufferSize = (MinBufferSize + (160 - extraSize)) * 2;
        }

        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, bufferSize);
    }


    // 每 samplesPerAmplitude 个采样取一次峰值，只保留最近的若干个
    private void computeAmplitudes(short[] data, int len) {

        if (amplitudes != null) {
            int max = 0;
            int min = 1000;
            short maxValue = 0;

            // Only whole windows count: with len 1000 and 300 per window, num is 3 and the last
            // 100 samples are skipped.
            int num = len / samplesPerAmplitude;

            for (short i = 0, offset = 0; i < num; i++) {


                // maxValue ends as the window's largest positive sample, or 0 if no sample is
                // above zero.
                for (max = 0, min = 1000, maxValue = 0, offset = (short) (samplesPerAmplitude * i); offset < (samplesPerAmplitude * i + samplesPerAmplitude); offset++) {

                    if (data[offset] > max) {
                        max = maxValue = data[offset];
                    } else if (data[offset] < min) {
                        min = data[offset];
                    }
                }

                // Trimming happens before the add, so the list can reach maxAmplitudes + 1, that
                // is 11 entries.
                if (amplitudes.size() > maxAmplitudes) {
                    amplitudes.remove(0);
                }

                amplitudes.add(maxValue);
            }
        }
    }

    public void stop() {
        this.recording = false;
    }

    public void startRecording() {


        // A second call while the worker is running does nothing.
        if (recording) {
            return;
        }
        initAudioRecord();


        File cacheDir = new File(FileUtils.getExternalCacheDirectory(context) + "/music/temp/");


        if (!(cacheDir.exists() && cacheDir.isDirectory())) {
            cacheDir.mkdirs();
        }


        try {
            // Each start gets a new uniquely named file, so earlier recordings are not
            // overwritten.
            outputFile = File.createTempFile("recording", ".pcm", cacheDir);
            LogHelper.logMessage(TAG, "暂存的文件地址：" + this.outputFile.getAbsolutePath());

        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.logTaggedMessage(TAG,"e");
            // On failure the fresh AudioRecord is released and recording stays false, so no worker
            // starts.
            audioRecord.release();
            return;
        }


        try {

            // An AudioRecord that failed to initialize, for example because the mic is
            // unavailable, is released before anything is written.
            if(audioRecord.getState()!=AudioRecord.STATE_INITIALIZED){

                audioRecord.release();
                return;
            }

            audioRecord.startRecording();

        }catch (Exception e){
            e.printStackTrace();
            LogHelper.logTaggedMessage(TAG,"e");
        }


        // Set before the thread starts so the loop's first check passes.
        recording = true;
        try {

            new Thread() {

                @Override
                public void run() {
                    super.run();


                    DataOutputStream dataOutputStream = null;
                    try {

                        LogHelper.logMessage(TAG, "进入录制线程");
                        short[] data = new short[bufferSize];

                        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);


                        dataOutputStream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(outputFile)));

                        // A cleared flag takes effect only after the read in progress returns, so
                        // that last buffer is still written.
                        while (recording) {

                            int readsize = audioRecord.read(data, 0, bufferSize);


                            computeAmplitudes(data,readsize);

                            dataOutputStream.write(ShortBytes.toBytes(data, readsize, false));
                        }

                        // The recorder is stopped and released and the stream closed before the
                        // callback, so the listener receives a complete file.
                        audioRecord.stop();
                        audioRecord.release();
                        dataOutputStream.close();
                        // The listener is whatever stopWithCallback set; a plain stop keeps the
                        // one left by an earlier call, if any.
                        if (listener != null) {
                            listener.onRecordFinished(getOutputFile());
                        }

                    } catch (Exception e) {

                        LogUtil2.logDebug(TAG, e.toString());
                        audioRecord.release();
                        try {
                            if (dataOutputStream != null) {
                                dataOutputStream.close();
                            }
                        } catch (Exception ignored) {
                        }
                    }

                }
            }.start();

        } catch (Exception e) {

            LogHelper.logTaggedMessage(TAG,"e");
        }
    }

    public void stopWithCallback(OnRecordFinishListener listener) {
        LogHelper.logMessage(TAG,"stop");
        // Assigned before the volatile write, so a worker that sees recording false also sees this
        // listener.
        this.listener = listener;
        this.recording = false;
    }
    public interface OnRecordFinishListener {
        void onRecordFinished(File file);
    }
}
