/*
 * Runs the capture loop on its own thread. Each block read from AudioRecord is converted to [-1,
 * 1], pushed to the detector, and appended to a WavWriter, which queues a chunk about every
 * second. The judgment reaches the clip through a RecordingSource set in the constructor. The
 * writer and its sample counter are touched only under clipLock, whether by the loop, by pause's
 * replacement of the clip, or by those calls. Stop and pause are flags that the loop reads between
 * blocks.
 */
package com.lorretix.apps.mika.page.cry.lib.crydetection.audio_analyzer_for_android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;

import com.lorretix.apps.mika.page.cry.lib.crydetection.analyzer.JudgmentLogic;

/**
 * Records the microphone (mono, 16 bit) and hands each block of {@code hopSize} samples to the
 * detector for analysis, while keeping the last {@link #CLIP_SECONDS} seconds as the clip that a
 * result carries (one queued chunk per second).
 */
class ProcessingThread extends Thread {
    static final int CLIP_SECONDS = 10;

    protected final Context context;
    protected final AnalyzerParameters params;
    private final CryDetector detector;
    private final Object clipLock = new Object();
    private WavWriter wavWriter;
    private int samplesSinceFlush;
    private volatile boolean stopRequested;
    private volatile boolean clearRequested;

    ProcessingThread(Context context, AnalyzerParameters params, CryDetector detector, JudgmentLogic judgment) {
        super("CryProcessing");
        this.context = context;
        this.params = params;
        this.detector = detector;
        newClip();
        judgment.setRecordingSource(new JudgmentLogic.RecordingSource() {
            @Override
            public int getRecordedSeconds() {
                synchronized (clipLock) {
                    return (int) Math.min(Math.round(wavWriter.getSavedSeconds()), CLIP_SECONDS);
                }
            }

            @Override
            public String saveRecording() {
                synchronized (clipLock) {
                    if (!wavWriter.isEnabled()) return "";
                    // The partial second since the last flush is queued first, so the saved clip
                    // ends with the newest audio, and the counter restarts with it.
                    wavWriter.flushToQueue();
                    samplesSinceFlush = 0;
                    return wavWriter.saveAndGetPath();
                }
            }
        });
    }

    private void newClip() {
        synchronized (clipLock) {
            wavWriter = new WavWriter(context, params.sampleRate, CLIP_SECONDS);
            wavWriter.start();
            samplesSinceFlush = 0;
        }
    }

    void requestStop() {
        stopRequested = true;
    }

    /** Drops the audio kept so far: the clip starts again from the next samples. */
    void pause() {
        clearRequested = true;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void run() {
        int rate = params.sampleRate;
        int block = Math.max(64, params.hopSize);
        int minBuffer = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = new AudioRecord(params.audioSource, rate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, block * 2 * 4));
        // If the recorder could not be set up, the thread just ends and no audio reaches the
        // detector.
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            return;
        }
        short[] buffer = new short[block];
        try {
            record.startRecording();
            while (!stopRequested) {
                int n = record.read(buffer, 0, block);
                // A negative count is an AudioRecord error code and ends the loop, while zero
                // means nothing was ready yet.
                if (n < 0) break;
                if (n == 0) {
                    Thread.sleep(5);
                    continue;
                }
                // The clip is replaced here on the recording thread between blocks, so no block is
                // split across the old and the new clip.
                if (clearRequested) {
                    clearRequested = false;
                    newClip();
                }
                double[] samples = new double[n];
                convert(buffer, n, samples);
                detector.onAudioData(samples);
                synchronized (clipLock) {
                    if (wavWriter.isEnabled()) {
                        wavWriter.writeSamples(buffer, n);
                        samplesSinceFlush += n;
                        // At 16000 Hz with 512-sample blocks the threshold is passed after 32
                        // blocks, so each chunk holds 16384 samples, a little over one second.
                        if (samplesSinceFlush >= rate) {
                            wavWriter.flushToQueue();
                            samplesSinceFlush = 0;
                        }
                    }
                }
            }
        } catch (InterruptedException ignored) {
        } finally {
            // stop throws if recording never started. The exception is ignored so that release
            // still runs.
            try {
                record.stop();
            } catch (IllegalStateException ignored) {
            }
            record.release();
        }
    }

    /** 16-bit samples to [-1, 1]. */
    protected void convert(short[] in, int n, double[] out) {
        for (int i = 0; i < n; i++) {
            out[i] = in[i] / 32768.0;
        }
    }
}
