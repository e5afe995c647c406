package com.lorretix.apps.mika.page.cry.lib.crydetection.audio_analyzer_for_android;

/**
 * In-place radix-2 fast Fourier transform of a real frame whose length is a power of two.
 */
public final class FFT {
    private final int n;
    private final double[] cos;
    private final double[] sin;
    private final int[] reversed;

    public FFT(int n) {
        if (n < 2 || Integer.bitCount(n) != 1) {
            throw new IllegalArgumentException("FFT length must be a power of two: " + n);
        }
        this.n = n;
        cos = new double[n / 2];
        sin = new double[n / 2];
        for (int i = 0; i < n / 2; i++) {
            cos[i] = Math.cos(-2 * Math.PI * i / n);
            sin[i] = Math.sin(-2 * Math.PI * i / n);
        }
        reversed = new int[n];
        int bits = Integer.numberOfTrailingZeros(n);
        for (int i = 0; i < n; i++) {
            reversed[i] = Integer.reverse(i) >>> (32 - bits);
        }
    }

    public int length() {
        return n;
    }

    /**
     * Transforms re/im (length n) in place: on return they hold the complex spectrum X[k].
     */
    public void transform(double[] re, double[] im) {
        for (int i = 0; i < n; i++) {
            int j = reversed[i];
            if (j > i) {
                double t = re[i]; re[i] = re[j]; re[j] = t;
                t = im[i]; im[i] = im[j]; im[j] = t;
            }
        }
        for (int size = 2; size <= n; size <<= 1) {
            int half = size >> 1;
            int step = n / size;
            for (int start = 0; start < n; start += size) {
                for (int k = 0; k < half; k++) {
                    int a = start + k;
                    int b = a + half;
                    double wr = cos[k * step];
                    double wi = sin[k * step];
                    double tr = re[b] * wr - im[b] * wi;
                    double ti = re[b] * wi + im[b] * wr;
                    re[b] = re[a] - tr;
                    im[b] = im[a] - ti;
                    re[a] += tr;
                    im[a] += ti;
                }
            }
        }
    }

    /**
     * The magnitudes |X[k]| of a real frame, k = 0..n/2 (n/2 + 1 values). The frame is not changed.
     */
    public double[] magnitudes(double[] frame) {
        double[] re = frame.clone();
        double[] im = new double[n];
        transform(re, im);
        double[] out = new double[n / 2 + 1];
        for (int k = 0; k <= n / 2; k++) {
            out[k] = Math.hypot(re[k], im[k]);
        }
        return out;
    }
}
