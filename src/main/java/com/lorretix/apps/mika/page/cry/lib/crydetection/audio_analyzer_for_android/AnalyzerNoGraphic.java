package com.lorretix.apps.mika.page.cry.lib.crydetection.audio_analyzer_for_android;

import android.content.Context;
import android.view.View;

/**
 * The analyzer without a view: the spectrum shape is measured on a plot of
 * {@link #WIDTH} x {@link #HEIGHT} pixels that is never drawn, and a redraw only runs the judgment.
 */
public class AnalyzerNoGraphic extends SpectrumAnalyzer {
    public static final int WIDTH = 1000;
    public static final int HEIGHT = 1000;

    public AnalyzerNoGraphic(Context context) {
    }

    @Override
    public int getViewVisibility() {
        return View.GONE;
    }

    @Override
    protected int[] plotSize() {
        return new int[]{WIDTH, HEIGHT};
    }

    @Override
    public void redraw() {
        triggerJudgment(judgmentLogic);
    }
}
