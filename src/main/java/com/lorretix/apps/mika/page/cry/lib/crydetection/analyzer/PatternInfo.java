package com.lorretix.apps.mika.page.cry.lib.crydetection.analyzer;

import java.util.ArrayList;

/**
 * The measures of one spectrum shape (a stored pattern or a captured frame): its points as
 * {x, y} rows, its height bands and what PatternDetector reads from them.
 */
public class PatternInfo {
    public final double[][] matrix;
    public String tag;
    public int pointCount;
    public final ArrayList<PointCluster> clusters = new ArrayList<>();
    public int distance;
    public int ratio;
    public int score;
    public int maxPercent;
    public int avgScore;
    public int minScore;
    public int maxScore;
    public int avgFeature;
    public int featureCount;
    public int lastX;
    public int lastY;

    public PatternInfo(double[][] matrix) {
        this.matrix = matrix;
    }
}
