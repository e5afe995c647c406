// Stand-in for the EasyFloat floating-window library (EasyFloat, not served), under the name the
// code calls. Only the in-activity pattern is made: the float is the given layout laid over the
// activity's content (top end corner), found again by its tag; it can be dragged when enabled.
package floatwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class FloatWindow {
    public interface OnInvokeView {
        void invoke(View view);
    }

    private static final Map<String, WeakReference<View>> shown = new HashMap<>();

    private FloatWindow() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** Removes the float with this tag; false when none is shown. */
    public static boolean dismiss(String tag) {
        WeakReference<View> ref = shown.remove(tag);
        View view = ref == null ? null : ref.get();
        if (view == null || !(view.getParent() instanceof ViewGroup)) return false;
        ((ViewGroup) view.getParent()).removeView(view);
        return true;
    }

    public static View getView(String tag) {
        WeakReference<View> ref = shown.get(tag);
        return ref == null ? null : ref.get();
    }

    public static final class Builder {
        private final Activity activity;
        private int layoutId;
        private OnInvokeView invokeView;
        private String tag = "default";
        private boolean dragEnable;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLayout(int layoutId, OnInvokeView invokeView) {
            this.layoutId = layoutId;
            this.invokeView = invokeView;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Ignored in this stub, which always lays the float inside this activity's content; in
         * EasyFloat the show pattern picks current activity, foreground, background or all the
         * time.
         */
        public Builder setShowPattern(ShowPattern pattern) {
            return this;
        }

        /**
         * Ignored here, so a released float stays where it is; in EasyFloat the side pattern can
         * make it settle against a screen edge.
         */
        public Builder setSidePattern(SidePattern pattern) {
            return this;
        }

        public Builder setDragEnable(boolean enable) {
            this.dragEnable = enable;
            return this;
        }

        @SuppressLint("ClickableViewAccessibility")
        public void show() {
            dismiss(tag);
            ViewGroup content = activity.findViewById(android.R.id.content);
            View view = LayoutInflater.from(activity).inflate(layoutId, content, false);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
            content.addView(view, params);
            if (dragEnable) {
                float[] last = new float[2];
                view.setOnTouchListener((v, e) -> {
                    if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
                        v.setTranslationX(v.getTranslationX() + e.getRawX() - last[0]);
                        v.setTranslationY(v.getTranslationY() + e.getRawY() - last[1]);
                    }
                    last[0] = e.getRawX();
                    last[1] = e.getRawY();
                    return false;
                });
            }
            shown.put(tag, new WeakReference<>(view));
            if (invokeView != null) invokeView.invoke(view);
        }
    }
}
