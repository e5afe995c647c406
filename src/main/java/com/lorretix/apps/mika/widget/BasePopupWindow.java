/*
 * Base for full-screen popup windows whose subclasses supply a layout id, wire views in initViews
 * and fill them in bindData. The constructor inflates and configures the window; setData stores a
 * value and passes it to bindData. Each show override first checks isInvalid and replaces a null
 * anchor or parent with the activity's decor view. Show and dismiss catch any Throwable and only
 * print its stack trace.
 */
package com.lorretix.apps.mika.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lorretix.apps.mikapad.R;

public abstract class BasePopupWindow extends PopupWindow implements View.OnClickListener {

    protected Activity activity;
    protected View contentView;
    protected Object data;

    protected abstract int getLayoutId();

    protected abstract void initViews(View contentView);

    protected abstract void bindData(Activity activity, Object data);

    public BasePopupWindow(Activity activity) {
        super(activity);
        // init runs inside the superclass constructor, so getLayoutId and initViews run before the
        // subclass's own field initializers and constructor body have run.
        init(activity);
    }

    protected void init(Activity activity) {
        // A failed inflate is swallowed. contentView stays null, which then blocks every
        // show and dismiss.
        try {
            this.activity = activity;
            // The null root means the layout root's own layout params are not applied; the window
            // size is set to MATCH_PARENT below instead.
            this.contentView = LayoutInflater.from(activity).inflate(getLayoutId(), null);
            if (this.contentView != null) {
                initViews(contentView);
                this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                this.setOutsideTouchable(false);
                this.setAnimationStyle(R.style.PopupWindowAnimation);
                this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                this.setFocusable(true);
                this.setContentView(contentView);

                // The guard compares the app's target SDK, not the device's API level, with 22;
                // false keeps the popup from being attached to the decor frame of the activity
                // window.
                if (this.activity.getApplicationInfo().targetSdkVersion >= 22) {
                    setAttachedInDecor(false);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * data is stored before binding, so bindData may also read this.data; binding runs even when
     * isInvalid is true.
     */
    public final void setData(Object data) {
        this.data = data;
        bindData(activity, data);
    }

    protected boolean isInvalid() {
        // True when inflation failed or the activity can no longer host a window.
        return contentView == null || activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (isInvalid()) return;
        try {
            super.showAsDropDown(resolveAnchor(anchor));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (isInvalid()) return;
        try {
            super.showAsDropDown(resolveAnchor(anchor), xoff, yoff);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (isInvalid()) return;
        try {
            super.showAsDropDown(resolveAnchor(anchor), xoff, yoff, gravity);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    // Falls back to the activity's decor view when no anchor is given.
    private View resolveAnchor(View anchor) {
        if (anchor != null) return anchor;
        try {
            return activity.getWindow().getDecorView();
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (isInvalid()) return;
        try {
            // A null parent is replaced with the decor view, as with the drop-down anchor.
            super.showAtLocation(resolveAnchor(parent), gravity, x, y);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // Dismiss still runs while the activity is finishing or destroyed, so the window is detached.
        if (contentView == null) return;
        try {
            super.dismiss();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
