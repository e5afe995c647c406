/*
 * Wraps a detector ResultObj through the ResultObj constructor, so every getter comes from the
 * parent; it adds only a toString of pattern type, current score and crying flag.
 */
package com.lorretix.apps.mika.page.cry.lib.impl.objs;

import com.lorretix.apps.mika.page.cry.lib.crydetection.analyzer.ResultObj;

public class DetectResult extends ResultObj {

    public DetectResult(ResultObj resultObj) {
        super(resultObj);
    }

    @Override
    public String toString() {
        return
                "patternType(" + getPatternType() + "), " +
                        "nowScore(" + getNowScore() + "), " +
                        "isCrying(" + isCrying() + ")";
    }
}
