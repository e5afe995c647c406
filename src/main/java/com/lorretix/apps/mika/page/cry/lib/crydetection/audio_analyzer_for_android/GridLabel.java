/*
 * Computes the grid values for an axis. Each change of range or density recomputes them at once,
 * and axis drawing reads the public values array as it stands.
 */
package com.lorretix.apps.mika.page.cry.lib.crydetection.audio_analyzer_for_android;

/**
 * The grid lines of one axis: round values (steps of 1, 2 or 5 times a power of ten) over the
 * range in view, about {@code density} of them.
 */
public class GridLabel {
    public enum Type { FREQ, DB, TIME }

    public final Type type;
    public double[] values = new double[0];
    private double density;
    private double start;
    private double end;

    public GridLabel(Type type, double density) {
        this.type = type;
        this.density = density;
    }

    public void setDensity(double density) {
        this.density = density;
        update();
    }

    public void updateRange(double start, double end) {
        this.start = start;
        this.end = end;
        update();
    }

    private void update() {
        double lo = Math.min(start, end);
        double hi = Math.max(start, end);
        // A reversed range is put in order first, and an empty range or a density of zero or less
        // leaves no values.
        if (hi <= lo || density <= 0) {
            values = new double[0];
            return;
        }
        double rough = (hi - lo) / Math.max(1, density);
        double power = Math.pow(10, Math.floor(Math.log10(rough)));
        // The rough step is rounded to 1, 2, 5 or 10 times its power of ten. For 0 to 8000 at
        // density 6, rough is about 1333 and the ratio 1.33 gives a step of 1000, so the values
        // are 0, 1000, ..., 8000.
        double step = rough / power < 1.5 ? power : rough / power < 3.5 ? 2 * power : rough / power < 7.5 ? 5 * power : 10 * power;
        double first = Math.ceil(lo / step) * step;
        int count = (int) Math.floor((hi - first) / step) + 1;
        values = new double[Math.max(0, count)];
        for (int i = 0; i < values.length; i++) {
            values[i] = first + i * step;
        }
    }
}
