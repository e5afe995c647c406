package com.lorretix.apps.mika.page.cry.lib.crydetection.audio_analyzer_for_android;

import android.media.MediaRecorder;

/** Parameters of the audio analysis: the recording and the short-time Fourier transform. */
public class AnalyzerParameters {
    public int audioSource = MediaRecorder.AudioSource.VOICE_RECOGNITION;
    public int sampleRate = 16000;
    public int fftLength = 1024;
    /** Samples between two transforms. */
    public int hopSize = 512;
    public double overlapPercent = 50.0;
    public String windowFunction = "Hanning";
    /** Spectra averaged into one. */
    public int average = 1;
    public double spectrogramDuration = 6.0;
}
