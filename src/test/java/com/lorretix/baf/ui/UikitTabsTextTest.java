/*
 * Checks small custom widgets one at a time. It covers the text view's asset font and what happens
 * with a missing font, and the switch's change callback. It also covers the pager title dropping
 * its badge on selection, and the wave view drawing with only a color set.
 */
package com.lorretix.baf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lorretix.apps.mika.widget.SwitchButton;
import com.lorretix.baf.tab.titles.BAFScaleCustomPagerTitleView;
import com.lorretix.baf.ui.common.BAFWaveView;
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.lorretix.baf.ui.common.textview.FontCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UikitTabsTextTest {
    @Test
    public void textViewTakesItsFontFromAssetsAndKeepsItWhenTheFontIsMissing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(com.lorretix.apps.mikapad.R.attr.bafFont, "Babyfont-Bold.ttf")
                .build();
        BAFTextView view = new BAFTextView(activity, attrs);
        // Loading the same asset name through FontCache returns the instance the view already
        // holds, so the view took its font from the cache.
        Typeface font = FontCache.getInstance().loadTypeface(activity, "Babyfont-Bold.ttf");
        assertNotNull(font);
        assertSame(font, view.getTypeface());

        // A font name that loads nothing leaves the current typeface in place.
        view.loadFont(activity, "missing.ttf");
        assertSame(font, view.getTypeface());
        // Style 0 replaces the asset font with a different Typeface object.
        view.setTextStyle(0);
        assertNotSame(font, view.getTypeface());

        SwitchButton switchButton = new SwitchButton(activity);
        List<Boolean> changes = new ArrayList<>();
        switchButton.setOnCheckedChangeListener((button, checked) -> changes.add(checked));
        switchButton.setChecked(false);
        // The switch is given a size before toggling. Idling the looper for 1 s then runs any
        // posted or delayed work the toggle started.
        switchButton.layout(0, 0, 100, 60);
        switchButton.toggle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Exactly one change is reported, to true.
        assertEquals(List.of(true), changes);
        assertTrue(switchButton.isChecked());
    }

    @Test
    public void customTitleViewShowsItsViewsAndDropsTheBadgeWhenSelected() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BAFScaleCustomPagerTitleView title = new BAFScaleCustomPagerTitleView(activity, null);
        title.setCustomView(new TextView(activity));
        title.setBadgeView(new View(activity));
        title.setAutoCancelBadge(true);
        // The two children are the custom view and the badge.
        assertEquals(2, title.getChildCount());
        // Because auto-cancel is set, selection removes the badge, leaving only the custom view.
        title.onSelected(0, 3);
        assertNull(title.getBadgeView());
        assertEquals(1, title.getChildCount());
    }

    @Test
    public void waveViewTakesItsColorAndDrawsBeforeAnyWave() {
        BAFWaveView wave = new BAFWaveView(Robolectric.buildActivity(Activity.class).setup().get());
        wave.setColor(Color.RED);
        // A 10 by 10 bitmap is enough for a canvas; the test passes if draw returns without
        // throwing.
        wave.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
    }
}
