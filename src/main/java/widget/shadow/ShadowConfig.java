/*
 * Holds the settings a ShadowDrawable reads: five gradient colours given as colour resource ids,
 * the positions of the edge gradient, per-side scale factors, a corner ratio and a blur radius.
 * Defaults come from the field initialisers, and the nested Builder changes some of them.
 */
package widget.shadow;

import com.lorretix.apps.mikapad.R;

/**
 * 阴影的颜色和尺寸配置。
 */
public class ShadowConfig {
    private boolean useFixedSize;
    private float scaleTop;
    private float scaleLeft;
    private float startOffset;
    /**
     * 渐变起点色。
     */
    private int startColor = R.color.baf_d_shadow_start_color;
    /**
     * Colour resource ids, not colour values; ShadowDrawable resolves them and uses them in the
     * order start, start1, mid, end, end1, so endColor1 is the outermost.
     */
    private int startColor1 = R.color.baf_d_shadow_start1_color;
    /**
     * 渐变中间色。
     */
    private int midColor = R.color.baf_d_shadow_mid_color;
    private int endColor1 = R.color.baf_d_shadow_end1_color;
    /**
     * 渐变结束色。
     */
    private int endColor = R.color.baf_d_shadow_end_color;
    /**
     * Gradient stops of the edge shadow, relative to its height (top to bottom order)
     */
    private float stop1 = 0.25f;
    /**
     * With startOffset as the first entry, these are the positions of the five edge colours, so
     * they should rise within 0..1.
     */
    private float stop2 = 0.5f;
    private float stop3 = 0.75f;
    private float stop4 = 1.0f;



    private boolean drawEdges = true;
    /**
     * Defaults to 1 while top and left default to 0, so with no setters the content is inset only
     * at the bottom and only the bottom shadow keeps full thickness.
     */
    private float scaleBottom = 1.0f;

    public float getInnerRatio() {
        return innerRatio;
    }

    /**
     * ShadowDrawable rounds this to get the corner radius in pixels, so the default 0.5 becomes 1.
     */
    private float innerRatio = 0.5f;

    public float getScaleBottom() {
        return scaleBottom;
    }

    public int getEndColor1() {
        return endColor1;
    }

    public float getStop3() {
        return stop3;
    }

    public int getEndColor() {
        return endColor;
    }

    public float getStop4() {
        return stop4;
    }

    public float getScaleLeft() {
        return scaleLeft;
    }

    public int getMidColor() {
        return midColor;
    }

    public float getStop2() {
        return stop2;
    }

    public int getBlurRadius() {
        return blurRadius;
    }

    public int getStartColor1() {
        return startColor1;
    }

    public float getStop1() {
        return stop1;
    }

    public int getStartColor() {
        return startColor;
    }

    public float getStartOffset() {
        return startOffset;
    }

    public float getScaleTop() {
        return scaleTop;
    }

    public static class Builder {
        /**
         * The setters change this one instance and build returns it, so calls made after build
         * still alter the built config.
         */
        ShadowConfig config = new ShadowConfig();

        public ShadowConfig build(){
            return config;
        }

        public Builder setDrawEdges(boolean drawEdges) {
            config.drawEdges = drawEdges;
            return this;
        }


        public Builder setScaleBottom(float scaleBottom) {
            config.scaleBottom = scaleBottom;
            return this;
        }

        public Builder setStop3(float stop3) {
            config.stop3 = stop3;
            return this;
        }

        public Builder setStop2(float stop2) {
            config.stop2 = stop2;
            return this;
        }

        public Builder setStop1(float stop1) {
            config.stop1 = stop1;
            return this;
        }

        public Builder setScaleTop(float scaleTop) {
            config.scaleTop = scaleTop;
            return this;
        }

        public Builder setUseFixedSize(boolean useFixedSize) {
            config.useFixedSize = useFixedSize;
            return this;
        }
    }

    /**
     * Measured in dp; ShadowDrawable converts it to pixels and uses it as both the top and the
     * bottom shadow size.
     */
    private int blurRadius = 6;

}
