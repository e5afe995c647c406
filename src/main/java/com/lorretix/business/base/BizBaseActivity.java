/*
 * Base activity that builds each page's view tree in onCreate. When hasActionBar is true, it
 * inflates a wrapper layout with a body container and an action-bar stub, and then
 * setContentView(getLayoutResId()) swaps the subclass layout, or createContentView's view when the
 * id is 0, into the body's slot. When hasStatusBar is true, a BizStatusBar view is added and the
 * content is pushed below it by a top margin equal to the status bar height; otherwise the content
 * is set normally. Lifecycle callbacks are forwarded to a PageDelegate created in onCreate with
 * the page name and tracking flag. Subclasses customise title, buttons and status bar style
 * through overridable hooks.
 */
package com.lorretix.business.base;

import norderel.PageDelegate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.lorretix.apps.mikapad.R;
import com.lorretix.business.base.view.BizActionBar;
import com.lorretix.business.base.view.BizStatusBar;
import com.facebook.drawee.view.SimpleDraweeView;

import app.statusbar.StatusBarTint;
import device.DensityUtil;
import app.startup.AppInitializer;

public abstract class BizBaseActivity extends AppCompatActivity implements BizActionBar.TitleProvider{
    protected Activity activity;

    protected FragmentManager fragmentManager;

    protected ViewGroup contentView;

    protected ViewGroup bodyView;

    protected BizActionBar actionBar;

    protected BizStatusBar statusBar;
    
    protected PageDelegate pageTracker;

    @Override
    public void setContentView(View view){
        // The new view takes the old body's layout params and place in the wrapper, and bodyView
        // then points to it, so the view must be a ViewGroup or the cast fails. A null view, which
        // createContentView returns by default, leaves the empty wrapper body.
        if (hasActionBar()){
            if (view != null){
                contentView.removeView(bodyView);
                contentView.addView(view, bodyView.getLayoutParams());
                bodyView = (ViewGroup)view;
            }
        }else{
            // Without an action bar the passed view itself becomes contentView; if it is null,
            // nothing is installed.
            contentView=(ViewGroup)view;
        }
        if (contentView != null){
            if (hasStatusBar()){
                statusBar=new BizStatusBar(activity);
                ViewGroup.LayoutParams params=new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                // The status bar is added first and the content after it, both into the activity's
                // content frame; updateTopMargin pushes the content down so the status bar stays
                // visible.
                addContentView(statusBar,params);
                updateTopMargin(true);
                addContentView(contentView,contentView.getLayoutParams());
            }else{
                super.setContentView(contentView);
            }
        }
    }

    @Override
    public void setTitle(CharSequence title){
        // When no action bar was inflated (hasActionBar is false or the page title is null or 0),
        // titles are dropped, and super.setTitle is never called.
        if (actionBar != null){
            actionBar.setTitle(title);
        }
    }

    @Override
    public void setTitle(int resId){
        if (actionBar != null){
            actionBar.setTitle(resId);
        }
    }

    @Override
    public void setContentView(int layoutResId){
        if (layoutResId != 0){
            setContentView(LayoutInflater.from(this).inflate(layoutResId,null));
        }else{
            setContentView(createContentView()); 
        }
    }
    
    /** 0 means the page is built by createContentView. */
    public abstract int getLayoutResId();

    protected boolean hasActionBar(){
        return true;
    }
    
    protected boolean hasStatusBar(){
        return isStatusBarEnabled();
    }
    
    private void updateTopMargin(boolean topMargin){
        if (contentView == null){
            return;
        }

        // Missing params become MATCH_PARENT in both directions, and params of another type are
        // copied into FrameLayout params that keep their width and height, so topMargin can be
        // set.
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        if (params == null){
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }else if (!(params instanceof FrameLayout.LayoutParams)){
            params = new FrameLayout.LayoutParams(params);
        }

        int statusBarTopMargin=topMargin ? DensityUtil.getStatusBarHeight(activity) : 0;
        
        ((FrameLayout.LayoutParams)params).topMargin = statusBarTopMargin;
        contentView.setLayoutParams(params);
    }

    
    public void setLightStatusBar(boolean light){
        // onCreate calls this only with false, when shouldUseLightStatusBar is overridden to
        // return false.
        if (light){
            StatusBarTint.setDarkStatusBar(this);
        }else{
            StatusBarTint.reapplyDarkMode(this);
        }
    }

    public String getPageName(){
        return "";
    }

    public View createContentView(){
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // pageTracker is created in onCreate, so this and every other forwarder rely on onCreate
        // having run.
        pageTracker.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        // App-wide initialisation runs before super.onCreate, so it is finished before any saved
        // state is restored.
        AppInitializer.init(getApplicationContext(), false);
        super.onCreate(savedInstanceState);
        activity = this;
        pageTracker=new PageDelegate(this);
        pageTracker.onCreate(savedInstanceState,getPageName(),shouldTrackPage());
        
        fragmentManager=this.getSupportFragmentManager();
        // The wrapper and bodyView must exist before setContentView(getLayoutResId()) below,
        // because the override places the page inside them.
        if (hasActionBar()){
            contentView=(ViewGroup)LayoutInflater.from(this).inflate(R.layout.biz_base_activity, null);
            bodyView=(ViewGroup)contentView.findViewById(R.id.biz_body);
            
            final ViewStub stub=(ViewStub)contentView.findViewById(R.id.biz_actionbar_title);
            initActionBar(stub);
        }
        
        setContentView(getLayoutResId());
        // onContentReady runs only after the page view, status bar and margin are installed.
        onContentReady();
        if (this.hasStatusBar()){
            StatusBarTint.setupStatusBar(this);
        }
        if (!shouldUseLightStatusBar()){
            setLightStatusBar(false);
        }

    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        pageTracker.onDestroy();
    }

    @Override
    protected void onPause(){
        super.onPause();
        pageTracker.onPause();
    }

    @Override
    protected void onRestart(){
        super.onRestart();
    }

    @Override
    protected void onResume(){
        super.onResume();
        pageTracker.onResume();
    }

    @Override
    protected void onStart(){
        super.onStart();
        pageTracker.onStart();
    }

    @Override
    protected void onStop(){
        super.onStop();
        pageTracker.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
    }

    protected boolean shouldUseLightStatusBar(){
        return true;
    }

    public boolean shouldTrackPage(){
        return true;
    }

    protected void initActionBar(ViewStub stub){
        // A null title, or one equal to the boxed integer 0, skips inflating the stub, so
        // actionBar stays null and the button hooks are never called.
        if (getPageTitle() == null || getPageTitle().equals(0)){
            return;
        }else{
            // Click listeners are attached before the init*Button hooks run, so subclasses can
            // restyle buttons without losing the routing to the on*Clicked methods.
            actionBar=(BizActionBar)stub.inflate();
            actionBar.setTitle(getPageTitle());
            actionBar.getLeftButton().setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v){
                    onLeftButtonClicked();
                }
            });
            actionBar.getRightButton().setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v){
                    onRightButtonClicked();
                }
            });
            
            actionBar.getShareButton().setOnClickListener(new View.OnClickListener(){
                
                @Override
                public void onClick(View v){
                    onShareButtonClicked();
                }
            });

            actionBar.getGifShareButton().setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v){
                    onGifShareClicked();
                }
            });

            initLeftButton(actionBar.getLeftButton());
            initShareButton(actionBar.getShareButton());
            initRightButton(actionBar.getRightButton());
            initGifShareButton(actionBar.getGifShareButton());
        }
    }
    
    /*
     * 如果左上角按钮不是返回按钮，子类可以重写此方法对其进行设置
     */
    public void initLeftButton(Button btn){
        
    }

    /*
     * 如果右上角（非分享）按钮存在，子类可以重写此方法对其进行设置
     */
    public void initRightButton(Button btn){
        
    }
    /*
     * 如果右上角分享按钮存在，子类可以重写此方法对其进行设置
     */
    public void initShareButton(Button btn){
        
    }

    /*
     * 如果右上角GIF分享按钮存在，子类可以重写此方法对其进行设置
     */
    public void initGifShareButton(SimpleDraweeView btn){

    }
    
    /*
     * content已经inflate到contentview中，子类可重写此方法进行后续操作
     */
    public void onContentReady(){
        
    }
    
    public void onLeftButtonClicked(){
        // By default the left button behaves like the system back button.
        onBackPressed();
    }
    
    public void onRightButtonClicked(){
        
    }
    
    public void onShareButtonClicked(){
        
    }

    public void onGifShareClicked(){

    }

    /**
     * hasStatusBar returns this value unless overridden, so either method can turn off the status
     * bar view and its margin.
     */
    public boolean isStatusBarEnabled(){
        return true;
    }
}
