/*
 * create reads the bafBg* attributes, from the XML or the default style, into one
 * GradientDrawable. A gradient start colour makes a two-colour gradient; otherwise it is a solid
 * colour that switches to the pressed colour on press. Corner radii and an optional border follow.
 * The TypedArray is recycled on every path, including the early return when no attribute is set.
 */
package background;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.lorretix.apps.mikapad.R;

import ui.attrs.StyleAttrs;

/**
 * A view background described by XML attributes (bafBg*: solid or gradient fill, pressed colour,
 * corners, border).
 */
public class BackgroundFactory extends GradientDrawable {
    /**
     * The background the attributes describe, or null when they set none.
     */
    public static BackgroundFactory create(Context context, AttributeSet attrs, int defStyleAttr) {
        // Without attributes there is nothing to read, and the view keeps its own background.
        if (attrs == null) {
            return null;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, StyleAttrs.background, defStyleAttr, 0);
        try {
            // Any attribute of the set having a value is enough to build a drawable.
            boolean any = false;
            for (int i = 0; i < a.length(); i++) {
                any |= a.hasValue(i);
            }
            if (!any) {
                return null;
            }
            BackgroundFactory d = new BackgroundFactory();
            if (a.hasValue(R.styleable.BAFBackground_bafBgGradientStart)) {
                // A missing end colour is 0, fully transparent.
                d.setColors(new int[]{a.getColor(R.styleable.BAFBackground_bafBgGradientStart, 0),
                        a.getColor(R.styleable.BAFBackground_bafBgGradientEnd, 0)});
                // The value indexes the eight orientation constants in declaration order, wrapped
                // modulo 8 so that 9 picks the same as 1; 6 is used when none is set.
                d.setOrientation(Orientation.values()[a.getInt(R.styleable.BAFBackground_bafBgGradientOrientation, 6) % 8]);
            } else {
                int solid = a.getColor(R.styleable.BAFBackground_bafBgSolidColor, 0);
                // Defaults to the solid colour, so without a pressed colour pressing changes
                // nothing.
                int pressed = a.getColor(R.styleable.BAFBackground_bafBgPressedColor, solid);
                // The empty state set matches every state, so it must come after the pressed
                // entry.
                d.setColor(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{pressed, solid}));
            }
            float radius = a.getDimension(R.styleable.BAFBackground_bafBgCornerRadius, 0);
            // Each corner falls back to the common radius; radius 8 with top-left 0 gives 0, 8, 8,
            // 8.
            float tl = a.getDimension(R.styleable.BAFBackground_bafBgCornerTopLeft, radius);
            float tr = a.getDimension(R.styleable.BAFBackground_bafBgCornerTopRight, radius);
            float br = a.getDimension(R.styleable.BAFBackground_bafBgCornerBottomRight, radius);
            float bl = a.getDimension(R.styleable.BAFBackground_bafBgCornerBottomLeft, radius);
            // x and y radius pairs, clockwise from the top-left.
            d.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
            int strokeWidth = a.getDimensionPixelSize(R.styleable.BAFBackground_bafBgStrokeWidth, 0);
            // A border is drawn only for a positive width; its colour defaults to 0.
            if (strokeWidth > 0) {
                d.setBorder(strokeWidth, ColorStateList.valueOf(a.getColor(R.styleable.BAFBackground_bafBgStrokeColor, 0)));
            }
            return d;
        } finally {
            a.recycle();
        }
    }

    public void setBorder(int width, ColorStateList color) {
        setStroke(width, color);
    }
}
