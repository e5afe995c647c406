package com.lorretix.apps.mika.page.cry.lib.crydetection.analyzer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The points of one height band. Its length is the band's width along x (how far the band spreads
 * over the frequencies), its distance the mean step between neighbouring points along x, and its
 * x and y the centre of its points.
 */
public class PointCluster {
    private final List<AudioPoint> points = new ArrayList<>();

    public void addPoint(AudioPoint point) {
        points.add(point);
    }

    public int getSize() {
        return points.size();
    }

    public List<AudioPoint> getPoints() {
        return points;
    }

    public int getLength() {
        if (points.isEmpty()) return 0;
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (AudioPoint p : points) {
            min = Math.min(min, p.getX());
            max = Math.max(max, p.getX());
        }
        return Math.round(max - min);
    }

    /** 0 for fewer than two points. */
    public float getDistance() {
        if (points.size() < 2) return 0f;
        List<AudioPoint> sorted = new ArrayList<>(points);
        Collections.sort(sorted, Comparator.comparing(AudioPoint::getX));
        double sum = 0;
        for (int i = 1; i < sorted.size(); i++) {
            double dx = sorted.get(i).getX() - sorted.get(i - 1).getX();
            double dy = sorted.get(i).getY() - sorted.get(i - 1).getY();
            sum += Math.sqrt(dx * dx + dy * dy);
        }
        return (float) (sum / (sorted.size() - 1));
    }

    public float getX() {
        float sum = 0;
        for (AudioPoint p : points) sum += p.getX();
        return points.isEmpty() ? 0 : sum / points.size();
    }

    public float getY() {
        float sum = 0;
        for (AudioPoint p : points) sum += p.getY();
        return points.isEmpty() ? 0 : sum / points.size();
    }
}
