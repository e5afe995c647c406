package com.lorretix.apps.mika.page.cry.lib.crydetection.analyzer;

/** Matches the baby murmur (whimper) pattern, within the configured murmur deviation. */
public class MurmurPatternMatcher extends PatternMatcher {
    @Override
    protected float deviation() {
        return CryDetectionConfig.getInstance().getMurmurDeviation();
    }
}
