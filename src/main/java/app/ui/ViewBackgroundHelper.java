/*
 * Replaces a view's background with a ShadowDrawable that is given the existing background. When
 * the config is null, it uses a default ShadowConfig built by its Builder.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import widget.shadow.ShadowConfig;
import widget.shadow.ShadowDrawable;

public abstract class ViewBackgroundHelper {
    public static void applyBackground(View view, ShadowConfig config) {
        ShadowConfig shadowConfig = config;
        if (shadowConfig == null) {
            shadowConfig = new ShadowConfig.Builder().build();
        }
        Drawable background = view.getBackground();
        view.setBackground(new ShadowDrawable(view.getContext(), background, shadowConfig));
    }
}
