/*
 * An overlay layout that shows one of three panels over the video and forwards taps to a
 * TipListener. The panels are completion actions, an error with a reload button, and a wifi panel
 * with a go-on button. Each show method makes the overlay visible and hides the other two panels;
 * hideAll hides everything. Flags chosen at show time are stored as a Boolean tag on the button
 * and read back on click, so the listener learns which variant was shown. Child views are looked
 * up in onFinishInflate, so the show and click methods need the layout inflated first.
 */
package com.lorretix.videoplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorretix.apps.mikapad.R;

public class BabyVideoTip extends RelativeLayout implements View.OnClickListener {
    private View errorView;
    private TextView errorReloadView;
    private TextView errorTextView;
    private View completeView;
    private TextView lookTextView;
    private ImageView replyBottomView;
    private TextView replyCenterView;
    private View wifiView;
    private TextView noWifiTextView;
    private TextView noWifiGoOnView;
    private TipListener listener;

    /**
     * Only the XML-inflation constructor exists, so this view is meant to be created from a
     * layout.
     */
    public BabyVideoTip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        completeView = findViewById(R.id.video_tip_complete);
        lookTextView = (TextView) findViewById(R.id.video_tip_look_tv);
        lookTextView.setOnClickListener(this);
        replyBottomView = (ImageView) findViewById(R.id.video_tip_reply_bottom);
        replyBottomView.setOnClickListener(this);
        replyCenterView = (TextView) findViewById(R.id.video_tip_reply_center);
        replyCenterView.setOnClickListener(this);
        errorView = findViewById(R.id.video_tip_error);
        errorTextView = (TextView) findViewById(R.id.video_tip_error_tv);
        errorReloadView = (TextView) findViewById(R.id.video_tip_error_reload);
        errorReloadView.setOnClickListener(this);
        wifiView = findViewById(R.id.video_tip_wifi);
        noWifiTextView = (TextView) findViewById(R.id.video_tip_no_wifi_tv);
        noWifiGoOnView = (TextView) findViewById(R.id.video_tip_no_wifi_go_on);
        noWifiGoOnView.setOnClickListener(this);
        setClickable(true);
        // Consumes every touch that reaches the overlay itself, so it does not fall through to the
        // player beneath. Child buttons still get their clicks, because touches reach children
        // before the parent's listener.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true; // 屏蔽上层事件响应
            }
        });
    }

    /**
     * Hides the overlay and all three panels, leaving each panel's inner views as they were.
     */
    public void hideAll() {
        setVisibility(GONE);
        errorView.setVisibility(GONE);
        completeView.setVisibility(GONE);
        wifiView.setVisibility(GONE);
    }

    public void showCompleteTip(boolean checkShare, boolean checkReply, boolean checkLook) {
        setVisibility(VISIBLE);
        wifiView.setVisibility(GONE);
        errorView.setVisibility(GONE);

        completeView.setVisibility(VISIBLE);
        // Each flag toggles one action: checkShare controls the center reply view, checkReply the
        // bottom reply view, and checkLook the look text.
        replyCenterView.setVisibility(checkShare ? VISIBLE : GONE);
        replyBottomView.setVisibility(checkReply ? VISIBLE : GONE);
        lookTextView.setVisibility(checkLook ? VISIBLE : GONE);
    }

    public void showErrorLayout2(boolean canReload) {
        VideoLog.logInfo("BabyVideoLog", "showErrorLayout(" + canReload + ")");

        setVisibility(VISIBLE);
        wifiView.setVisibility(GONE);
        completeView.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
        // A translucent black background (alpha cc) here, in contrast to the opaque grey used by
        // showErrorInit.
        errorView.setBackgroundColor(Color.parseColor("#cc000000"));
        errorTextView.setText(R.string.video_error_tip);
        if (canReload) {
            errorReloadView.setText(R.string.video_error_reload);
        } else {
            errorReloadView.setText(R.string.video_error_click_try);
        }
        // Stored so onClick can pass canReload back to the listener.
        errorReloadView.setTag(canReload);
    }

    public void showErrorInit() {
        VideoLog.logInfo("BabyVideoLog", "showErrorInit");

        setVisibility(VISIBLE);
        wifiView.setVisibility(GONE);
        completeView.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
        errorView.setBackgroundColor(Color.parseColor("#444444"));

        errorTextView.setText(R.string.video_error_init_video);
        errorReloadView.setText(R.string.video_error_reload);
        // The init error always reports canReload as true.
        errorReloadView.setTag(true);
    }

    public boolean isWifiTipShowing() {
        // True only when both the overlay and the wifi panel are visible; a hidden overlay returns
        // false even if the panel is still marked visible.
        return getVisibility() == VISIBLE && wifiView.getVisibility() == VISIBLE;
    }

    public void showNoWifiTip(boolean go_on, String stateParam) {
        setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
        completeView.setVisibility(GONE);
        wifiView.setVisibility(VISIBLE);

        if (go_on) {
            // With go_on the string is formatted with stateParam; otherwise with an empty string.
            noWifiTextView.setText(getResources().getString(R.string.video_no_wifi_playing, stateParam));
        } else {
            noWifiTextView.setText(getResources().getString(R.string.video_no_wifi_playing, ""));
        }
        // Read back in onClick and passed to onNoWifiGoOnClick.
        noWifiGoOnView.setTag(go_on);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.video_tip_look_tv) {
            if (listener != null) {
                listener.onLookClick(v);
            }
        } else if (v.getId() == R.id.video_tip_reply_bottom) {
            // Both reply views report through the same onReplyClick callback.
            if (listener != null) {
                listener.onReplyClick(v);
            }
        } else if (v.getId() == R.id.video_tip_reply_center) {
            if (listener != null) {
                listener.onReplyClick(v);
            }
        } else if (v.getId() == R.id.video_tip_error_reload) {
            if (listener != null) {
                // A missing or non-Boolean tag falls back to true.
                if (v.getTag() != null && v.getTag() instanceof Boolean) {
                    listener.onErrorReloadClick(v, (Boolean) v.getTag());
                } else {
                    listener.onErrorReloadClick(v, true);
                }
            }
        } else if (v.getId() == R.id.video_tip_no_wifi_go_on) {
            if (listener != null) {
                if (v.getTag() != null && v.getTag() instanceof Boolean) {
                    listener.onNoWifiGoOnClick(v, (Boolean) v.getTag());
                } else {
                    listener.onNoWifiGoOnClick(v, true);
                }
            }
            // The overlay hides after the go-on tap even when no listener is set, and only after
            // the callback has run.
            hideAll();
        }
    }

    /**
     * Holds a single listener; passing null makes taps do nothing except the go-on hide.
     */
    public void setOnVideoTipListener(TipListener listener) {
        this.listener = listener;
    }

    public interface TipListener {
        void onLookClick(View v);

        void onReplyClick(View v);

        void onErrorReloadClick(View v, boolean canReload);

        void onNoWifiGoOnClick(View v, boolean goOn);
    }
}
