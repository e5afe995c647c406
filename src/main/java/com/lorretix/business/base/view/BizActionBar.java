/*
 * A title bar built from XML that finds its buttons, image share view, title text, middle
 * container and unread indicators by id once inflation finishes, and hands the buttons and title
 * out through getters. Callers either set a title or add custom views to the middle area. Both
 * paths also decide whether the whole bar is shown, so the last of these calls wins.
 */
package com.lorretix.business.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorretix.apps.mikapad.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class BizActionBar extends RelativeLayout {
    private TextView titleView;

    private Button leftButton;
    private Button rightButton;
    private Button shareButton;
     private SimpleDraweeView gifShareButton;

    private ImageView leftUnreadIndicator;
    private ImageView rightUnreadIndicator;
    private ImageView thirdUnreadIndicator;

    private RelativeLayout middleLayout;

    /**
     * Only the XML constructor exists. Every view field stays null until onFinishInflate runs, so
     * getters called before then return null.
     */
    public BizActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Button getLeftButton() {
        return this.leftButton;
    }

    public Button getRightButton() {
        return this.rightButton;
    }

    public Button getShareButton() {
        return this.shareButton;
    }

    public SimpleDraweeView getGifShareButton() {
        return gifShareButton;
    }

    public TextView getTitleView() {
        return this.titleView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // findViewById returns null for any id the inflated layout lacks. Each cast assumes the id
        // names a view of that type.
        this.leftButton = (Button) findViewById(R.id.biz_actionbar_btn_left);
        this.rightButton = (Button) findViewById(R.id.biz_actionbar_btn_right);
        this.shareButton = (Button) findViewById(R.id.biz_actionbar_btn_third);
        this.gifShareButton = (SimpleDraweeView) findViewById(R.id.biz_actionbar_sdv_share_extra);

        this.titleView = (TextView) findViewById(R.id.biz_actionbar_tv_title);
        this.middleLayout = (RelativeLayout) findViewById(R.id.biz_actionbar_fl_middle);

        this.leftUnreadIndicator = (ImageView) findViewById(R.id.biz_actionbar_iv_unread_indicate_left);
        this.rightUnreadIndicator = (ImageView) findViewById(R.id.biz_actionbar_iv_unread_indicate_right);
        this.thirdUnreadIndicator = (ImageView) findViewById(R.id.biz_actionbar_iv_unread_indicate_third);
    }

    /**
     * Each call adds another view to the middle area rather than replacing one. It hides the title
     * and shows the bar. Width fills the parent and height wraps.
     */
    public void setMiddleLayout(View middleView) {
        this.titleView.setVisibility(GONE);
        this.middleLayout.addView(middleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        setBarVisible(true);
    }

    /**
     * Same as setMiddleLayout, but the width also wraps its content.
     */
    public void setMiddleLayout2(View middleView) {
        this.titleView.setVisibility(GONE);
        this.middleLayout.addView(middleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        setBarVisible(true);
    }

    public void setTitle(Object title) {
        if (title == null) {
            setBarVisible(false);
            return;
        }
        // equals(0) compares against a boxed Integer, so only an Integer zero hides the bar here.
        // A Long 0 or the String "0" falls through to the type checks below.
        if (title.equals(0)) {
            setBarVisible(false);
            return;
        }
        // An Integer is used as a string resource id and a String is shown as is; any other type
        // leaves the text unchanged. No branch here makes the bar visible, so a bar hidden by an
        // earlier null or zero title stays hidden.
        if ((title instanceof Integer))
            this.titleView.setText(((Integer) title).intValue());
        else if ((title instanceof String))
            this.titleView.setText((String) title);
    }

    public void setBarVisible(boolean visible) {
        // 0 is View.VISIBLE. GONE also removes the bar from layout, so neighbouring views take its
        // space.
        setVisibility(visible ? 0 : GONE);
    }

    public interface TitleProvider {
        Object getPageTitle();

        /**
         * Implementers that do not override the style get 0.
         */
        default int getTitleStyle() {
            return 0;
        }
    }
}
