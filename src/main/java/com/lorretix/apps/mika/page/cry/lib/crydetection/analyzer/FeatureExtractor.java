package com.lorretix.apps.mika.page.cry.lib.crydetection.analyzer;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the peaks of a spectrum shape. Points come in x order; a peak is a point higher on the
 * screen (smaller y) than both neighbours, and its value is its prominence: how far it rises above
 * the higher of the two lowest points between it and the nearest higher point on each side (or the
 * end of the shape).
 */
public class FeatureExtractor {

    public ArrayList<FeatureValue> extract(List points) {
        ArrayList<FeatureValue> features = new ArrayList<>();
        int n = points.size();
        for (int i = 1; i < n - 1; i++) {
            float y = y(points, i);
            if (!(y < y(points, i - 1) && y < y(points, i + 1))) continue;
            float leftValley = y;
            for (int j = i - 1; j >= 0 && y(points, j) >= y; j--) leftValley = Math.max(leftValley, y(points, j));
            float rightValley = y;
            for (int j = i + 1; j < n && y(points, j) >= y; j++) rightValley = Math.max(rightValley, y(points, j));
            features.add(new FeatureValue(((AudioPoint) points.get(i)).getX(), y, Math.round(Math.min(leftValley, rightValley) - y)));
        }
        return features;
    }

    private static float y(List points, int i) {
        return ((AudioPoint) points.get(i)).getY();
    }
}
