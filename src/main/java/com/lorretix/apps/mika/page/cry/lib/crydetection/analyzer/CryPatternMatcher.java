package com.lorretix.apps.mika.page.cry.lib.crydetection.analyzer;

/** Matches the general crying pattern, within the configured stand deviation. */
public class CryPatternMatcher extends PatternMatcher {
    @Override
    protected float deviation() {
        return CryDetectionConfig.getInstance().getStandDeviation();
    }
}
