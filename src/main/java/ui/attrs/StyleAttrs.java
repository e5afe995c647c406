package ui.attrs;

import com.lorretix.apps.mikapad.R;

/**
 * Attribute sets the widgets read by index (see res/values/uikit_attrs.xml for the order).
 */
public final class StyleAttrs {
    public static final int[] background = R.styleable.BAFBackground;
    public static final int[] textView = R.styleable.BAFTextView;
    public static final int[] mikaActionBarAttrs = R.styleable.MikaActionBar;
    public static final int[] mikaBackgroundViewAttrs = R.styleable.MikaBackgroundView;
    public static final int[] tabLayoutAttrs = R.styleable.BAFTabLayout;
    public static final int[] sideBarAttrs = R.styleable.SideBar;

    private StyleAttrs() {
    }
}
