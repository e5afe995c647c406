/*
 * Builds a MagicIndicator-based tab strip that reads its styling from XML attributes in the
 * constructor and builds the tabs when setupWithViewPager is called. Setup creates a
 * BAFCommonNavigator whose adapter takes the tab count and page titles from the ViewPager's
 * adapter, builds one title view per page with createTitleView and builds the line indicator with
 * getPagerIndicator. The public style fields are read during setup and whenever the adapter builds
 * views, so they should be set before setup. The getters that go through the navigator return null
 * until setup has run.
 */
package com.lorretix.baf.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import ui.attrs.StyleAttrs;

import binder.IndicatorBinder;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.tab.titles.BAFColorTransitionPagerTitleView;
import com.lorretix.baf.tab.titles.BAFSimplePagerTitleView;
import com.lorretix.baf.tab.titles.BAFWrapTitleView;
import com.lorretix.baf.tab.titles.ScaleColorTransitionPagerTitleView;
import com.lorretix.baf.tab.titles.ScaleTransitionPagerTitleView;

import app.event.LogUtil2;
import common.UIUtil;

import app.base.BaseController;

import navigator.IPagerTitleView;
import navigator.IPagerIndicator;
import navigator.NavigatorAdapter;

import net.lucode.hackware.magicindicator.MagicIndicator;


public class BAFTabLayout extends MagicIndicator {
    private static final String TAG = "BAFTabLayout";
    /**
     * Kept for resource lookups and for constructing the navigator, the indicator and the title
     * views.
     */
    private Context context;

    /**
     * Set by setupWithViewPagerAdjust. The adapter callbacks and createTitleView read it for the
     * count and titles, falling back to 0 or an empty title while it or its adapter is null.
     */
    private ViewPager viewPager;

    /**
     * 常规标题导与器
     */
    private BAFCommonNavigator commonNavigator;

    /**
     * Chooses the title view class in createTitleView: 1 color transition, 2 scale, 3 scale plus
     * color, 4 wrapped box, anything else plain. Type 4 also suppresses the indicator and is the
     * only type for which the wrap attributes are read.
     */
    public int titleType = 1;
    public boolean adjustMode;
    public boolean showDividers;
    /**
     * Pixel size applied to the title paint, and also the denominator of the max scale for types 2
     * and 3.
     */
    public int textSize;
    /**
     * 显示缩放文本，适用于缩放类型的item。 <=0 则不缩放。
     */
    public int scaleTextSize;
    public int normalColor;
    public int selectedColor;
    /**
     * 标题缩放枢轴x比例；0.5代表在中心，0左1右。
     * 默认0.5
     */
    public float scrollPivotX;
    /**
     * Passed together with textStyle to setTextStyles on every title view.
     */
    public int titleStyle;
    public int textStyle = 2;
    /**
     * Ordered left, top, right, bottom, as passed to setLayoutMargins for wrapped titles.
     */
    public final int[] wrapPadding = new int[4];
    /**
     * Ordered left, top, right, bottom, as passed to setPadding. From XML the defaults are 10dp
     * horizontally and 0 vertically.
     */
    public final int[] titlePadding = new int[4];


    /**
     * 1：指示器使用加速/减速插值器
     */
    public int indicatorType = 1;
    /**
     * Passed to the indicator's setMode. The value 3 also sets the navigator's indicator position
     * type to 1 during setup.
     */
    public int indicatorMode = 2;
    public float lineHeight;

    public float lineWidth;

    public boolean showIndicator = true;
    public float yOffset;
    public float xOffset;

    /**
     * 指示器颜色模式：0 单色，其他为渐变
     */
    public int gradientMode = 1;
    public int gradientStartColor;
    /**
     * -1 marks that there is no middle stop, and getPagerIndicator then builds a two-color
     * gradient.
     */
    public int gradientMiddleColor;
    public int gradientEndColor;
    /**
     * 单个颜色indicator
     */
    public int lineColor;
    /**
     * The four defaults below are dp values converted to pixels in initAttributes and used only as
     * attribute fallbacks.
     */
    private int defaultLineWidth;
    private int defaultPadding;
    private int defaultTitlePadding;
    private int defaultLineHeight;

    public int wrapFillColor;
    public int wrapBorderColor;

    public float roundRadius;
    /**
     * Extra left margin for the first wrapped title. lastTitleOffset adds extra right margin to
     * the last one.
     */
    public int firstTitleOffset;
    public int lastTitleOffset;

    /**
     * Attributes are read here, so XML values are already in the fields when setup later reads
     * them.
     */
    public BAFTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(attrs);
    }

    public interface OnTabLabelClickListener {
    }


    /**
     * Converts the dp defaults first and then overrides each field from its index in
     * StyleAttrs.tabLayoutAttrs. With null attrs, only the pixel defaults, roundRadius, the
     * offsets and textSize are set, and colors, line sizes and paddings keep their field initial
     * values.
     */
    private void initAttributes(AttributeSet attrs) {
        // 常见标签项色标签颜色，灰色与字体6f6f6f
        final int noSelectIndicatorColor = context.getResources().getColor(R.color.baf_tab_6f6f6f);
        // 常见标签项标签选择时颜色，红色用于字体ff5860
        final int selectItemColor = context.getResources().getColor(R.color.baf_tab_ff5860);
        // 默认渐变颜色渐变颜色选定。（使用指示器的时候）
        final int gradientSelectedColor = context.getResources().getColor(R.color.baf_tab_ff3b44);
        final int colorG2 = context.getResources().getColor(R.color.baf_tab_f7f7f7);
        final int colorR3 = context.getResources().getColor(R.color.baf_tab_1aff5860);

        this.defaultLineWidth = UIUtil.dpToPx(context, 14d);
        this.defaultPadding = UIUtil.dpToPx(context, 6d);
        this.defaultLineHeight = UIUtil.dpToPx(context, 4d);
        this.defaultTitlePadding = UIUtil.dpToPx(context, 10d);
        this.roundRadius = UIUtil.dpToPx(context, 2d);
        this.yOffset = 0f;
        this.xOffset = 0f;
        this.textSize = UIUtil.spToPx(context, 16);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleAttrs.tabLayoutAttrs);
            // Falls back to the field's current value, which is false at construction.
            this.adjustMode = a.getBoolean(20, adjustMode);
            this.showIndicator = a.getBoolean(21, true);
            this.showDividers = a.getBoolean(25, false);
            this.textSize = a.getDimensionPixelSize(33, textSize);
            // Defaults to the textSize just read, so the max scale works out to 1 unless this
            // attribute is given.
            this.scaleTextSize = a.getDimensionPixelSize(23, textSize);
            this.normalColor = a.getColor(26, noSelectIndicatorColor);
            this.selectedColor = a.getColor(32, selectItemColor);
            this.scrollPivotX = a.getFloat(22, 0.5f);
            this.titlePadding[0] = a.getDimensionPixelSize(28, defaultTitlePadding);
            this.titlePadding[1] = a.getDimensionPixelSize(30, 0);
            this.titlePadding[2] = a.getDimensionPixelSize(29, defaultTitlePadding);
            this.titlePadding[3] = a.getDimensionPixelSize(27, 0);

            this.indicatorMode = a.getInt(6, indicatorMode);
            // 指示器的宽度
            this.lineWidth = a.getDimension(11, defaultLineWidth);
            // 指示器高度，默认4dp
            this.lineHeight = a.getDimension(5, defaultLineHeight);
            this.roundRadius = a.getDimension(9, roundRadius);
            this.yOffset = a.getDimension(7, yOffset);
            this.xOffset = a.getDimension(8, xOffset);
            this.gradientStartColor = a.getColor(4, selectItemColor);
            this.gradientMiddleColor = a.getColor(2, -1);
            this.gradientEndColor = a.getColor(1, gradientSelectedColor);
            // 指示器线的颜色
            this.lineColor = a.getColor(0, selectItemColor);
            this.gradientMode = a.getInt(3, gradientMode);
            this.indicatorType = a.getInt(10, indicatorType);
            this.textStyle = a.getInt(24, textStyle);
            this.titleStyle = a.getInt(34, titleStyle);
            this.titleType = a.getInt(31, 1);
            // For other title types the wrap colors, margins and first and last offsets stay 0.
            if (this.titleType == 4) {
                this.wrapFillColor = a.getColor(18, colorG2);
                this.wrapBorderColor = a.getColor(19, colorR3);
                this.wrapPadding[0] = a.getDimensionPixelSize(14, defaultPadding);
                // The top margin falls back to defaultLineHeight (4dp), while the other three
                // sides fall back to defaultPadding (6dp).
                this.wrapPadding[1] = a.getDimensionPixelSize(17, defaultLineHeight);
                this.wrapPadding[2] = a.getDimensionPixelSize(15, defaultPadding);
                this.wrapPadding[3] = a.getDimensionPixelSize(12, defaultPadding);
                //外部边距，用于fisrt /last
                this.firstTitleOffset = a.getDimensionPixelSize(16, 0);
                this.lastTitleOffset = a.getDimensionPixelSize(13, 0);
            }
            // Recycled only after every read, since the TypedArray must not be used afterwards.
            a.recycle();
        }
    }

    /**
     * 常见领航。
     *
     * @return 常见领航
     */
    public BAFCommonNavigator getCommonNavigator() {
        return this.commonNavigator;
    }

    public NavigatorAdapter getCommonNavigatorAdapter() {
        // Null before setup.
        return commonNavigator == null ? null : commonNavigator.getAdapter();
    }

    public IPagerIndicator getIndicator() {
        return commonNavigator != null ? commonNavigator.getPagerIndicator() : null;
    }

    /**
     * Builds a new indicator from the current fields on each call, so field changes reach only
     * indicators built afterwards. For example, gradientMode 1 with gradientMiddleColor left at -1
     * produces a two-color gradient from gradientStartColor to gradientEndColor, while
     * gradientMode 0 uses lineColor alone.
     */
    public IPagerIndicator getPagerIndicator() {
        BAFLinePagerIndicator indicator = new BAFLinePagerIndicator(context);
        indicator.setMode(indicatorMode);
        indicator.setIndicatorGradientMode(gradientMode);
        indicator.setLineHeight(lineHeight);
        indicator.setLineWidth(lineWidth);
        indicator.setRoundRadius(roundRadius);

        // Other values set no interpolators here.
        if (indicatorType == 1) {
            indicator.setStartInterpolator(new AccelerateInterpolator());
            indicator.setEndInterpolator(new DecelerateInterpolator(2f));
        }

        if (gradientMode == 0) {
            indicator.setColors(lineColor);
        } else {
            if (gradientMiddleColor != -1) {
                indicator.setColors(gradientStartColor, gradientMiddleColor, gradientEndColor);
            } else {
                indicator.setColors(gradientStartColor, gradientEndColor);
            }
        }

        indicator.setYOffset(yOffset);
        indicator.setXOffset(xOffset);

        return indicator;
    }

    public void setupWithViewPager(ViewPager viewPager) {
        // The cast selects the BaseController overload.
        this.setupWithViewPager(viewPager, (BaseController) null);
    }

    public void setupWithViewPager(ViewPager viewPager, BaseController controller) {
        // Uses adjustMode as set from XML or by setIsAdjust.
        this.setupWithViewPagerAdjust(viewPager, adjustMode, controller);
    }

    /**
     * Each call replaces the navigator with a new one, so a listener given earlier to
     * setOnTabSelectedListener stays on the old navigator and must be set again after this call.
     * The controller parameter is not read here.
     */
    public void setupWithViewPagerAdjust(ViewPager viewPager, boolean isAdjust, BaseController controller) {
        this.viewPager = viewPager;
        this.adjustMode = isAdjust;
        commonNavigator = new BAFCommonNavigator(context);
        commonNavigator.setAdjustMode(isAdjust);
        // 标题缩放枢轴比例，从左到右，默认为0.5
        commonNavigator.setScrollPivotX(scrollPivotX);
        if (indicatorMode == 3) {
            commonNavigator.setIndicatorPositionType(1);
        }
        NavigatorAdapter adapter = new NavigatorAdapter() {
            @Override
            public int getCount() {

                LogUtil2.logDebug(TAG, "getCount: ");
                // Reports 0 tabs until a pager with an adapter is present.
                return BAFTabLayout.this.viewPager != null && BAFTabLayout.this.viewPager.getAdapter() != null ? BAFTabLayout.this.viewPager.getAdapter().getCount() : 0;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LogUtil2.logDebug(TAG, "getIndicator: ");
                // Wrapped titles never get an indicator, even when showIndicator is true.
                if (titleType == 4) {
                    return null;
                }
                if (showIndicator) {
                    return getPagerIndicator();
                }
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                LogUtil2.logDebug(TAG, "getTitleView: index:" + index);
                // The empty title makes createTitleView use the pager adapter's page title for
                // this index.
                BAFSimplePagerTitleView simplePagerTitleView = createTitleView(index, "");
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil2.logDebug(TAG, "simplePagerTitleView onClick:");
                        // The final index is captured per view, so each tab selects its own page.
                        commonNavigator.selectTab(BAFTabLayout.this.viewPager, index);
                    }
                });
                return simplePagerTitleView;
            }
        };
        commonNavigator.setAdapter(adapter);
        // 先调用setNavigator，只有设置Divider。
        setNavigator(commonNavigator);
        if (showDividers && commonNavigator.getTitleContainer() != null) {
            // 在本例中，标题容器只是线性布局。
            LinearLayout titleContainer = commonNavigator.getTitleContainer();
            if (titleContainer != null) {
                titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                // 14dp is inset between each divider and the container edges.
                titleContainer.setDividerPadding(UIUtil.dpToPx(context, 14));
                titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.baf_divider_simple_splitter));
            }
        }
        IndicatorBinder.bind(this, viewPager);
    }

    /**
     * Also usable outside the adapter: a non-empty title overrides the page title. For titleType 2
     * or 3, a textSize of 48px with a scaleTextSize of 60px gives setMaxScale(1.25).
     */
    public BAFSimplePagerTitleView createTitleView(int index, CharSequence title) {
        BAFSimplePagerTitleView simplePagerTitleView;
        if (titleType == 1) {
            simplePagerTitleView = new BAFColorTransitionPagerTitleView(context);
        } else if (titleType == 2) {
            simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
            // 缩放文本需要显示。
            if (scaleTextSize > 0) {
                ((ScaleTransitionPagerTitleView) simplePagerTitleView).setMaxScale(1f * scaleTextSize / textSize);
            }
        } else if (titleType == 3) {
            simplePagerTitleView = new ScaleColorTransitionPagerTitleView(context);
            if (scaleTextSize > 0) {
                ((ScaleColorTransitionPagerTitleView) simplePagerTitleView).setMaxScale(1f * scaleTextSize / textSize);
            }
        } else if (titleType == 4) {
            simplePagerTitleView = new BAFWrapTitleView(context);
            ((BAFWrapTitleView) simplePagerTitleView).setRadius(roundRadius);
            ((BAFWrapTitleView) simplePagerTitleView).setColors(wrapFillColor, wrapBorderColor);
            // With a single page, lastIndex is 0 and index 0 takes the first branch, so only
            // firstTitleOffset is applied. Without a pager adapter, lastIndex is also 0.
            int lastIndex = (viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() - 1 : 0);
            if (index == 0) {
                ((BAFWrapTitleView) simplePagerTitleView).setLayoutMargins(wrapPadding[0] + firstTitleOffset, wrapPadding[1], wrapPadding[2], wrapPadding[3]);
            } else if (index == lastIndex) {
                ((BAFWrapTitleView) simplePagerTitleView).setLayoutMargins(wrapPadding[0], wrapPadding[1], wrapPadding[2] + lastTitleOffset, wrapPadding[3]);
            } else {
                ((BAFWrapTitleView) simplePagerTitleView).setLayoutMargins(wrapPadding[0], wrapPadding[1], wrapPadding[2], wrapPadding[3]);
            }
        } else {
            simplePagerTitleView = new BAFSimplePagerTitleView(context);
        }

        // Covers both null and empty titles.
        if (TextUtils.isEmpty(title)) {
            title = viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getPageTitle(index) : "";
        }
        simplePagerTitleView.setText(title);
        simplePagerTitleView.setTextStyles(titleStyle, textStyle);
        // The size is set on the paint directly, in pixels.
        simplePagerTitleView.getPaint().setTextSize(textSize);
        simplePagerTitleView.setNormalColor(normalColor);
        simplePagerTitleView.setSelectedColor(selectedColor);
        simplePagerTitleView.setPadding(titlePadding[0], titlePadding[1], titlePadding[2], titlePadding[3]);
        return simplePagerTitleView;
    }

    /**
     * Returns the live title view at index. Returns null before setup, when the index has no
     * child, or when the child is not an IPagerTitleView.
     */
    public IPagerTitleView getTitleView(int index) {
        if (commonNavigator != null && commonNavigator.getTitleContainer() != null) {
            View v = commonNavigator.getTitleContainer().getChildAt(index);
            if (v instanceof IPagerTitleView) {
                return (IPagerTitleView) v;
            }
        }
        return null;
    }

    /**
     * 动态设置指示器样式
     *
     * @param indicatorType int
     */
    public void setIndicatorType(int indicatorType) {
        // Stores the type first, so indicators built later by getPagerIndicator use it. A live
        // indicator is updated only after setup and only when it is a BAFLinePagerIndicator.
        this.indicatorType = indicatorType;
        IPagerIndicator pagerIndicator = getIndicator();
        if (pagerIndicator instanceof BAFLinePagerIndicator) {
            BAFLinePagerIndicator indicator = (BAFLinePagerIndicator) pagerIndicator;
            if (this.indicatorType == 1) {
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2f));
            } else {
                // Any type other than 1 clears both interpolators.
                indicator.setStartInterpolator(null);
                indicator.setEndInterpolator(null);
            }
        }
    }

    public void setIsAdjust(boolean isAdjust) {
        // Has no effect on an existing navigator and is read only by the next setupWithViewPager
        // call that does not pass an adjust flag.
        this.adjustMode = isAdjust;
    }

    /**
     * 主要更改tab选择
     *
     * @param onTabSelectedListener BAFCommonNavigator.OnTabSelectedListener
     */
    public void setOnTabSelectedListener(BAFCommonNavigator.OnTabSelectedListener onTabSelectedListener) {
        // Does nothing before setup, and the listener is lost if setup is repeated.
        if (commonNavigator != null) {
            commonNavigator.setOnTabSelectedListener(onTabSelectedListener);
        }
    }

    public void setTabLabelClickListener(BAFTabLayout.OnTabLabelClickListener tabLabelClickListener) {
    }
}
