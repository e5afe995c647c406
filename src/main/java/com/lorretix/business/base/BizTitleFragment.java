/*
 * Wraps a fragment's content in a layout with a title bar when getPageTitle is non-null and not
 * equal to 0; otherwise the base class builds the view. The content comes from getLayoutId, or
 * from createContentView when that id is 0. initTitleBar wires the left, right, share and GIF
 * share buttons to overridable click hooks, then passes each button to an init hook.
 */
package com.lorretix.business.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lorretix.apps.mikapad.R;
import com.lorretix.business.base.view.BizActionBar;
import com.facebook.drawee.view.SimpleDraweeView;

public abstract class BizTitleFragment extends BizBaseFragment implements BizActionBar.TitleProvider {

    protected BizActionBar actionBar;

    /**
     * 0 means no background; applyTitleBackground then leaves the action bar unchanged.
     */
    public int getTitleBackground() {
        return 0;
    }

    protected void initTitleBar(View view) {
        // A title equal to the boxed integer 0 counts as no title, matching the check in
        // onCreateView, so the action bar lookup runs only when biz_base_fragment was inflated.
        if (getPageTitle() != null && !getPageTitle().equals(0)) {
            actionBar = (BizActionBar) view.findViewById(R.id.biz_actionbar_title);
            actionBar.setTitle(getPageTitle());
            applyTitleBackground();
            actionBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLeftClick();
                }
            });
            actionBar.getRightButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightClick();
                }
            });

            actionBar.getShareButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onShareClick();
                }
            });

            actionBar.getGifShareButton().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onGifShareClick();

                }
            });

            // The init hooks run after the click listeners are assigned, so a subclass can change
            // or replace those listeners here.
            initLeftButton(actionBar.getLeftButton());
            initShareButton(actionBar.getShareButton());
            initRightButton(actionBar.getRightButton());
            initGifShareButton(actionBar.getGifShareButton());

        }
    }

    public void initGifShareButton(SimpleDraweeView gifshareBtn) {

    }

    public void initLeftButton(Button leftBtn) {

    }

    public void initRightButton(Button rightBtn) {

    }

    public void initShareButton(Button shareBtn) {

    }

    public void onGifShareClick() {

    }

    /**
     * By default the left button acts as the activity's back action.
     */
    public void onLeftClick() {
        mActivity.onBackPressed();
    }

    public void onRightClick() {

    }

    public void onShareClick() {

    }

    public void applyTitleBackground() {
        if (actionBar != null && getTitleBackground() != 0) {
            actionBar.setBackgroundResource(getTitleBackground());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getPageTitle() != null && !getPageTitle().equals(0)) {
            ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.biz_base_fragment, container, false);
            // If the layout id is 0 and createContentView returns null, the root holds only the
            // title bar layout.
            if (getLayoutId() != 0) {
                rootView.addView(inflater.inflate(getLayoutId(), rootView, false));
            } else {
                View contentView = createContentView();
                if (contentView != null) {
                    rootView.addView(contentView);
                }
            }

            initTitleBar(rootView);
            return rootView;
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

}
