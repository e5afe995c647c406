package com.lorretix.apps.mika.page.cry.lib.crydetection.audio_analyzer_for_android;

import android.content.Context;

import com.lorretix.apps.mika.page.cry.lib.crydetection.analyzer.JudgmentLogic;

/**
 * The processing for a calibrated device, whose patterns were taken from 8-bit audio: samples are
 * analysed at 8-bit resolution.
 */
class EightBitProcessingThread extends ProcessingThread {

    EightBitProcessingThread(Context context, AnalyzerParameters params, CryDetector detector, JudgmentLogic judgment) {
        super(context, params, detector, judgment);
    }

    @Override
    protected void convert(short[] in, int n, double[] out) {
        for (int i = 0; i < n; i++) {
            out[i] = (in[i] >> 8) / 128.0;
        }
    }
}
