/*
 * Turns a stream of samples into dB spectra and hands the newest one to the renderer for scoring.
 * setupPlot must run first, because it builds the FFT, window and buffers that pushSamples fills;
 * samples pushed before then are dropped. pushSamples and setupPlot share their state under the
 * object lock. The finished spectrum is published through a volatile field that triggerJudgment,
 * called from redraw, reads without locking. Subclasses supply the plot size and the redraw
 * behaviour.
 */
package com.lorretix.apps.mika.page.cry.lib.crydetection.audio_analyzer_for_android;

import android.content.Context;

import com.lorretix.apps.mika.page.cry.lib.crydetection.analyzer.JudgmentLogic;

/**
 * The analyzer of the cry detection: it turns the microphone samples into a spectrum (short-time
 * Fourier transform: window, FFT, power averaged over {@code average} frames, in dB where a full
 * scale sine reads 0 dB) and hands the latest spectrum with the judgment to the renderer, which
 * measures its shape. It also keeps the display settings of the plot.
 */
public abstract class SpectrumAnalyzer {

    public static class SpectrogramBitmap {
        public double dbLowerBound = -120;
    }

    public static class SpectrogramPlot {
        public final SpectrogramBitmap bitmap = new SpectrogramBitmap();
    }

    public static class GraphicImpl {
        public final SpectrogramPlot spectrogramPlot = new SpectrogramPlot();
    }

    private final GraphicImpl graphic = new GraphicImpl();
    protected SpectrogramRenderer renderer;
    protected JudgmentLogic judgmentLogic;
    protected PlotMode showMode = PlotMode.SPECTRUM;

    protected boolean showLines;
    protected boolean spectrogramShifting;
    protected boolean showTimeAxis = true;
    protected boolean showFreqAlongX = true;
    protected boolean smoothRender;
    protected boolean logAxisMode;
    protected String colorMap = "Hot";
    protected float spectrumDBLowerBound = -144f;

    private FFT fft;
    private double[] window;
    private double windowGain;
    private int hopSize;
    private double[] pending;
    private int filled;
    private double[] powerSum;
    private int summed;
    private int average = 1;
    /**
     * Each spectrum is a fresh array assigned only once it is complete, so a reader without the
     * lock always sees a whole spectrum. It is null until the first one.
     */
    private volatile double[] spectrumDB;

    public void setup(Context context) {
        renderer = new SpectrogramRenderer(context);
    }

    public void setJudgmentLogic(JudgmentLogic judgmentLogic) {
        this.judgmentLogic = judgmentLogic;
    }

    public GraphicImpl getAnalyzerGraphicImpl() {
        return graphic;
    }

    public PlotMode getShowMode() {
        return showMode;
    }

    /** Visibility of the plot view (a View constant). */
    public abstract int getViewVisibility();

    /** Width and height in pixels of the plot that the spectrum shape is measured on. */
    protected abstract int[] plotSize();

    public abstract void redraw();

    /** Measures the latest spectrum and lets the judgment score it; nothing before the first spectrum. */
    public void triggerJudgment(JudgmentLogic judgment) {
        // Read once so that the null check and the draw use the same array, even if a new spectrum
        // lands meanwhile.
        double[] spectrum = spectrumDB;
        if (renderer != null && spectrum != null && judgment != null) {
            renderer.draw(null, spectrum, judgment);
        }
    }

    /** Takes the analysis parameters; samples pushed before this are ignored. */
    public synchronized void setupPlot(AnalyzerParameters params) {
        int n = params.fftLength;
        fft = new FFT(n);
        window = makeWindow(params.windowFunction, n);
        double sum = 0;
        for (double w : window) sum += w;
        // A sine of amplitude 1 centred on a bin has a magnitude of about half the window sum, so
        // dividing its power by this value squared makes it read 0 dB.
        windowGain = sum / 2;
        // A hop of zero, below zero or longer than the frame falls back to half the frame, for
        // example 512 for a frame of 1024.
        hopSize = params.hopSize > 0 && params.hopSize <= n ? params.hopSize : n / 2;
        average = Math.max(1, params.average);
        pending = new double[n];
        filled = 0;
        powerSum = new double[n / 2 + 1];
        summed = 0;
        // Cleared so that the judgment never scores a spectrum made under the previous parameters.
        spectrumDB = null;
        int[] size = plotSize();
        if (renderer != null) {
            // The plot spans 0 Hz to half the sample rate (8000 Hz at 16000) along x, and 0 dB
            // down to spectrumDBLowerBound along y. This needs setup to have created the renderer.
            renderer.updateSize(size[0], size[1], new double[]{0, 0, params.sampleRate / 2.0, spectrumDBLowerBound});
        }
    }

    /** Samples in [-1, 1]. */
    public synchronized void pushSamples(double[] samples) {
        if (fft == null) return;
        int n = pending.length;
        for (double s : samples) {
            pending[filled++] = s;
            if (filled == n) {
                transform();
                // The last n - hopSize samples are kept as the start of the next frame: with 1024
                // and 512, a new frame comes every 512 samples and overlaps the previous one by
                // half.
                System.arraycopy(pending, hopSize, pending, 0, n - hopSize);
                filled = n - hopSize;
            }
        }
    }

    private void transform() {
        double[] frame = new double[pending.length];
        for (int i = 0; i < frame.length; i++) frame[i] = pending[i] * window[i];
        double[] mag = fft.magnitudes(frame);
        for (int k = 0; k < mag.length; k++) powerSum[k] += mag[k] * mag[k];
        if (++summed >= average) {
            double[] db = new double[mag.length];
            // Dividing by summed turns the sum into the mean power over the averaged frames. A bin
            // with zero power gives negative infinity dB.
            double norm = windowGain * windowGain * summed;
            for (int k = 0; k < db.length; k++) {
                db[k] = 10 * Math.log10(powerSum[k] / norm);
                powerSum[k] = 0;
            }
            summed = 0;
            spectrumDB = db;
        }
    }

    static double[] makeWindow(String name, int n) {
        double[] w = new double[n];
        for (int i = 0; i < n; i++) {
            // Dividing by n - 1 makes the window symmetric, with the same value at the first and
            // the last sample.
            double x = 2 * Math.PI * i / (n - 1);
            switch (name == null ? "" : name) {
                case "Hanning":
                    w[i] = 0.5 - 0.5 * Math.cos(x);
                    break;
                case "Hamming":
                    w[i] = 0.54 - 0.46 * Math.cos(x);
                    break;
                case "Blackman":
                    w[i] = 0.42 - 0.5 * Math.cos(x) + 0.08 * Math.cos(2 * x);
                    break;
                // An unknown or null name gives a rectangular window of ones.
                default:
                    w[i] = 1;
            }
        }
        return w;
    }

    public void setShowLines(boolean showLines) {
        this.showLines = showLines;
    }

    /**
     * Only setupPlot reads this value, so a new bound reaches the renderer at the next setup.
     */
    public void setSpectrumDBLowerBound(float bound) {
        this.spectrumDBLowerBound = bound;
    }

    public void setSpectrogramModeShifting(boolean shifting) {
        this.spectrogramShifting = shifting;
    }

    public void setShowTimeAxis(boolean show) {
        this.showTimeAxis = show;
    }

    public void setShowFreqAlongX(boolean show) {
        this.showFreqAlongX = show;
    }

    public void setSmoothRender(boolean smooth) {
        this.smoothRender = smooth;
    }

    public void setColorMap(String colorMap) {
        this.colorMap = colorMap;
    }

    public void setSpectrogramDBLowerBound(float bound) {
        graphic.spectrogramPlot.bitmap.dbLowerBound = bound;
    }

    public void setLogAxisMode(boolean log) {
        this.logAxisMode = log;
    }
}
