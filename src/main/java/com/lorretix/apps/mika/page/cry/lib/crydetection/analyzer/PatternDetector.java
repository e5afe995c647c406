/*
 * Groups audio points into up to ten height bands and checks the grouped result against
 * thresholds. buildPattern makes a PatternInfo holding its bands. analyze fills in its summary
 * scores and features, tests it with isCorrectPattern and records it in results. updateThreshold
 * can lower distanceLimit from a reference recording. rebuildClusters fills the shared band list
 * that createMatcher gives to each matcher, so createMatcher returns null until it has run.
 */
package com.lorretix.apps.mika.page.cry.lib.crydetection.analyzer;

import priritix.AudioPointComparator;
import app.event.LogUtil2;

import java.util.ArrayList;
import java.util.Collections;

public class PatternDetector {
    private final String tag = PatternDetector.class.getSimpleName();
    /**
     * isCorrectPattern uses this as the upper bound on a pattern's distance. It starts at 350, and
     * updateThreshold can only lower it.
     */
    private int distanceLimit = 350;
    /**
     * Shared bands, built by rebuildClusters and passed to every matcher that createMatcher makes.
     */
    private final ArrayList clusters = new ArrayList();
    private final int maxClusters = 10;
    private final FeatureExtractor extractor = new FeatureExtractor();
    /**
     * Collects every pattern that analyze keeps. getResults returns this list itself, and no
     * method here clears it.
     */
    private final ArrayList results = new ArrayList();

    // Sorts the points by height and groups them into up to ten height bands.
    private PatternInfo buildPattern(ArrayList points, String tag) {
        // points must not be empty, because the band width reads the first and last sorted
        // entries. The matrix keeps the caller's original order, while the sorted copy decides the
        // bands.
        double[][] matrix = CryDetectionConfig.getInstance().toDoubleArray(points);
        PatternInfo patternIfo = new PatternInfo(matrix);
        patternIfo.tag = tag;
        ArrayList pointsCopy = new ArrayList(points);
        patternIfo.pointCount = pointsCopy.size();
        Collections.sort(pointsCopy, new AudioPointComparator());
        // Band width is ceil(maxY - minY) / 10 in integer division, e.g. Y from 100 to 457 gives
        // width 35. A range under 10 gives width 0, and then the last band takes nearly every point.
        int clusterDistance = Math.round((int) Math.ceil((double) (((AudioPoint) pointsCopy.get(pointsCopy.size() - 1)).getY().floatValue() - ((AudioPoint) pointsCopy.get(0)).getY().floatValue())) / maxClusters);
        int minY = Math.round(((AudioPoint) pointsCopy.get(0)).getY().floatValue());

        // Band i takes every remaining point below width*i + minY, and the last band takes all that
        // remain. With width 35 and minY 100, points in [450, 457] go to the last band.
        for (int i = 1; i <= maxClusters; ++i) {
            PointCluster cluster = null;

            for (AudioPoint point : (ArrayList<AudioPoint>)pointsCopy) {
                if (i == maxClusters || point.getY() < clusterDistance * i + minY) {
                    if (cluster == null) {
                        cluster = new PointCluster();
                    }
                    cluster.addPoint(point);
                }
            }

            // Removing from the front works because the points just taken are the lowest remaining
            // ones, since the copy is sorted with the lowest Y first.
            if (cluster != null) {
                for (int j = 0; j < cluster.getSize(); ++j) {
                    pointsCopy.remove(0);
                }
            }

            if (cluster != null) {
                patternIfo.clusters.add(cluster);
            }
        }

        return patternIfo;
    }

    /**
     * Passes only if distance is within distanceLimit, the chosen band holds at least 4 points and
     * its length is at least 140. Distance 300, ratio 5 and score 150 pass at the default limit of
     * 350, while ratio 3 fails.
     */
    private boolean isCorrectPattern(float distance, PatternInfo patternInfo) {
        if (distance <= distanceLimit && patternInfo.ratio >= 4 && patternInfo.score >= 140) {
            LogUtil2.logDebug(tag, "isCorrectPattern : true");
            return true;
        }
        return false;
    }

    public ArrayList getResults() {
        return this.results;
    }

    /**
     * Returns null for a negative index or before rebuildClusters has filled the shared bands. The
     * tag "baby_murmur_pattern" selects the murmur matcher and any other tag selects the cry
     * matcher; each one turns on white-noise filtering from its own config flag.
     */
    public PatternMatcher createMatcher(int index, PatternInfo pattern, ArrayList points) {
        if (index >= 0 && this.clusters.size() > 0) {
            boolean isMurmur = pattern.tag.equals("baby_murmur_pattern");
            PatternMatcher matcher;
            if (!isMurmur) {
                matcher = new CryPatternMatcher();
            } else {
                matcher = new MurmurPatternMatcher();
            }

            matcher.init(index, pattern, points, this.clusters, this.extractor);
            if (!isMurmur && CryDetectionConfig.getInstance().isGenWhiteNoiseFilter()) {
                matcher.setWhiteNoiseFilter(true);
            } else if (isMurmur && CryDetectionConfig.getInstance().isMurmurWhiteNoiseFilter()) {
                matcher.setWhiteNoiseFilter(true);
            }

            return matcher;
        } else {
            return null;
        }
    }

    /**
     * Takes distance and score from the first band, or from the first band with a positive
     * distance when the first band has none, and lowers distanceLimit to that distance. With limit
     * 350, a distance of 280 sets it to 280, and a later 300 leaves it at 280. If no band has a
     * positive distance, the limit drops to 0.
     */
    public void updateThreshold(ArrayList points, String patternName) {
        PatternInfo pattern = this.buildPattern(points, patternName);
        if (pattern == null) {
            return;
        }
        ArrayList clusters = pattern.clusters;
        if (clusters.size() > 0) {
            pattern.distance = (int) ((PointCluster) clusters.get(0)).getDistance();
            pattern.score = ((PointCluster) clusters.get(0)).getLength();
            if (pattern.distance == 0) {
                for (PointCluster cluster : (ArrayList<PointCluster>) clusters) {
                    if (!(cluster.getDistance() > 0.0F)) {
                        continue;
                    }
                    pattern.distance = (int) cluster.getDistance();
                    pattern.score = cluster.getLength();
                    break;
                }
            }
        }

        if (this.distanceLimit > pattern.distance) {
            this.distanceLimit = pattern.distance;
        }
    }

    /**
     * Builds a pattern, fills in its summary fields and returns the verdict of isCorrectPattern.
     * The pattern is added to results when it passes or when onlyCorrect is false. With no bands
     * it returns false and adds nothing.
     */
    public boolean analyze(ArrayList points, boolean onlyCorrect, String patternName) {
        PatternInfo pattern = this.buildPattern(points, patternName);
        if (pattern == null) {
            return false;
        }
        ArrayList clusters = pattern.clusters;
        int avgScore = 0;
        int minScore = 0;
        int maxScore = 0;

        for (PointCluster cluster : (ArrayList<PointCluster>) clusters) {
            if (pattern.pointCount > 0) {
                // The integer division happens before Math.round, so the share is truncated: 7
                // points out of 30 give 23.
                if (pattern.maxPercent < Math.round(cluster.getSize() * 100 / pattern.pointCount)) {
                    pattern.maxPercent = Math.round(cluster.getSize() * 100 / pattern.pointCount);
                    cluster.getDistance();
                }

                avgScore += cluster.getLength();
                // Zero marks minScore as unset, so a band of length 0 is replaced by the next
                // band's length.
                if (minScore == 0 || minScore > cluster.getLength()) {
                    minScore = cluster.getLength();
                }

                if (maxScore < cluster.getLength()) {
                    maxScore = cluster.getLength();
                }
            }
        }

        pattern.avgScore = clusters.size() != 0 ? avgScore / clusters.size() : 0;
        pattern.minScore = minScore;
        pattern.maxScore = maxScore;
        if (clusters.size() == 0) {
            return false;
        }
        PointCluster secondLast = clusters.size() > 1 ? (PointCluster) clusters.get(clusters.size() - 2) : null;
        // Uses the same first-positive-distance rule as updateThreshold, and also takes ratio from
        // that band's point count.
        pattern.distance = (int) ((PointCluster) clusters.get(0)).getDistance();
        pattern.ratio = ((PointCluster) clusters.get(0)).getSize();
        pattern.score = ((PointCluster) clusters.get(0)).getLength();
        if (pattern.distance == 0) {
            for (PointCluster cluster : (ArrayList<PointCluster>) clusters) {
                if (!(cluster.getDistance() > 0.0F)) {
                    continue;
                }
                pattern.distance = (int) cluster.getDistance();
                pattern.ratio = cluster.getSize();
                pattern.score = cluster.getLength();
                break;
            }
        }

        // Features come from the unsorted input points; avgFeature is their integer mean, or 0
        // when there are none.
        ArrayList features = this.extractor.extract(points);
        int sumFeature = 0;

        for (FeatureValue val : (ArrayList<FeatureValue>) features) {
            sumFeature += val.getValue();
        }

        pattern.avgFeature = features.size() != 0 ? sumFeature / features.size() : 0;
        pattern.featureCount = features.size();
        // lastX and lastY are truncated from the final band, which holds the highest points.
        PointCluster lastCluster = (PointCluster) clusters.get(clusters.size() - 1);
        pattern.lastX = (int) lastCluster.getX();
        pattern.lastY = (int) lastCluster.getY();
        boolean correct = isCorrectPattern(pattern.distance, pattern);
        if (correct || !onlyCorrect) {
            this.results.add(pattern);
        }

        return correct;
    }

    /**
     * Refills the shared bands for createMatcher. Unlike buildPattern, the width is truncated
     * without ceil and there is no catch-all last band, so points at or above width*10 + minY are
     * left out: Y from 100 to 457 gives width 35 and leaves out 450 to 457. A Y range under 10
     * gives width 0 and no bands.
     */
    public void rebuildClusters(ArrayList points) {
        ArrayList pointsCopy = new ArrayList(points);
        Collections.sort(pointsCopy, new AudioPointComparator());
        this.clusters.clear();
        int clusterDistance = Math.round((int) (((AudioPoint) pointsCopy.get(pointsCopy.size() - 1)).getY().floatValue() - ((AudioPoint) pointsCopy.get(0)).getY().floatValue()) / maxClusters);
        int minY = Math.round(((AudioPoint) pointsCopy.get(0)).getY().floatValue());

        for (int i = 1; i <= maxClusters; ++i) {
            PointCluster cluster = null;

            for (AudioPoint point : (ArrayList<AudioPoint>)pointsCopy) {
                if (point.getY() < clusterDistance * i + minY) {
                    if (cluster == null) {
                        cluster = new PointCluster();
                    }
                    cluster.addPoint(point);
                }
            }

            if (cluster != null) {
                for (int j = 0; j < cluster.getSize(); ++j) {
                    pointsCopy.remove(0);
                }
            }

            if (cluster != null) {
                clusters.add(cluster);
            }
        }
    }
}
