package com.lorretix.apps.mika.page.cry.lib.crydetection.analyzer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Compares the current spectrum shape with one stored pattern and scores the likeness 0-100.
 * Crying is voiced: its spectrum shows peaks (harmonics) at a regular spacing set by the pitch.
 * Both shapes are measured the same way: their prominent peaks (at least {@link #PEAK_PROMINENCE}
 * pixels, and within {@link #PEAK_RANGE} pixels of the loudest point), the median spacing of neighbouring peaks and their count. The score averages how close
 * spacing and count come to the pattern's (within the allowed deviation, scaled by
 * {@link #deviation()}) and how regular the current spacing is. With the white-noise filter on, a
 * flat shape (its highest point less than {@link #NOISE_RANGE} pixels above its median) scores 0.
 */
public abstract class PatternMatcher {
    /** Fewer points than this are no shape. */
    public static final int MIN_POINTS = 4;
    /** Pixels a peak must rise to count as a harmonic. */
    public static final int PEAK_PROMINENCE = 100;
    /** A shape whose top stays this close (pixels) to its median level is flat noise. */
    public static final int NOISE_RANGE = 140;
    /** Peaks further below the loudest point than this (pixels) belong to the noise floor. */
    public static final int PEAK_RANGE = 280;

    protected int index;
    protected PatternInfo pattern;
    protected List points;
    protected List clusters;
    protected FeatureExtractor extractor;
    protected boolean whiteNoiseFilter;

    public void init(int index, PatternInfo pattern, ArrayList points, ArrayList clusters, FeatureExtractor extractor) {
        this.index = index;
        this.pattern = pattern;
        this.points = points;
        this.clusters = clusters;
        this.extractor = extractor;
    }

    public void setWhiteNoiseFilter(boolean enabled) {
        this.whiteNoiseFilter = enabled;
    }

    public PatternInfo getPattern() {
        return pattern;
    }

    /** Allowed relative deviation of each measure. */
    protected abstract float deviation();

    public int match() {
        if (points == null || points.size() < MIN_POINTS || clusters == null || clusters.isEmpty()) {
            return 0;
        }
        if (whiteNoiseFilter && isFlat(points)) {
            return 0;
        }
        List<Float> peaks = peaks(points);
        List<Float> patternPeaks = peaks(patternPoints());
        if (peaks.size() < 2 || patternPeaks.size() < 2) {
            return 0;
        }
        List<Float> gaps = gaps(peaks);
        float spacing = median(gaps);
        int regular = 0;
        for (float gap : gaps) {
            if (Math.abs(gap - spacing) <= spacing * 0.25f) regular++;
        }
        double likeness = (closeness(spacing, median(gaps(patternPeaks)))
                + closeness(peaks.size(), patternPeaks.size())
                + (double) regular / gaps.size()) / 3;
        return (int) Math.round(likeness * 100);
    }

    private List<AudioPoint> patternPoints() {
        List<AudioPoint> list = new ArrayList<>();
        for (double[] row : pattern.matrix) {
            list.add(new AudioPoint((float) row[0], (float) row[1]));
        }
        return list;
    }

    private List<Float> peaks(List shape) {
        float top = Float.MAX_VALUE;
        for (Object o : shape) top = Math.min(top, ((AudioPoint) o).getY());
        List<Float> xs = new ArrayList<>();
        for (FeatureValue f : extractor.extract(shape)) {
            if (f.getValue() >= PEAK_PROMINENCE && f.getY() - top <= PEAK_RANGE) xs.add(f.getX());
        }
        return xs;
    }

    private static List<Float> gaps(List<Float> xs) {
        List<Float> gaps = new ArrayList<>();
        for (int i = 1; i < xs.size(); i++) gaps.add(xs.get(i) - xs.get(i - 1));
        return gaps;
    }

    private static float median(List<Float> values) {
        List<Float> sorted = new ArrayList<>(values);
        Collections.sort(sorted);
        return sorted.get(sorted.size() / 2);
    }

    private static boolean isFlat(List shape) {
        List<Float> ys = new ArrayList<>();
        for (Object o : shape) ys.add(((AudioPoint) o).getY());
        return median(ys) - Collections.min(ys) < NOISE_RANGE;
    }

    /** 1 when equal, falling linearly to 0 at twice the allowed deviation from the pattern's value. */
    private double closeness(double value, double expected) {
        double allowed = Math.max(Math.abs(expected), 1) * deviation() * 2;
        return Math.max(0, 1 - Math.abs(value - expected) / allowed);
    }
}
