/*
 * Base fragment that inflates getLayoutId(), or uses createContentView when the id is 0, and
 * forwards lifecycle callbacks to a PageDelegate, as the activity base does, but with page
 * tracking off by default. The delegate is built in onCreate from the activity stored in
 * onAttach(Activity), so the attach step must come first. On each pause, when duration tracking is
 * on and the page name is not empty, the delegate's duration is passed to onPageDuration.
 */
package com.lorretix.business.base;

import norderel.PageDelegate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public abstract class BizBaseFragment extends Fragment{
    protected static final String TAG = "BizBaseFragment";
    protected PageDelegate pageTracker;


    protected Activity mActivity;

    protected FragmentManager childFragmentManager;

    public abstract int getLayoutId();

    public View findChildView(View root, int viewId) {
        return root.findViewById(viewId);
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        // Results go only to the tracker; super.onActivityResult is not called.
        pageTracker.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onAttach(Activity act){
        super.onAttach(act);
        mActivity=getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // mActivity comes from onAttach; if it is still null here, the delegate is built with a
        // null activity.
        pageTracker=new PageDelegate(mActivity);
        pageTracker.onCreate(savedInstanceState,this.getPageName(),this.shouldTrackPage());
        
        childFragmentManager=this.getChildFragmentManager();
    }


    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        if (getLayoutId() != 0){
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            return inflater.inflate(getLayoutId(),container,false);
        }else{
            return createContentView();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        pageTracker.onDestroy();
    }

    @Override
    public void onPause(){
        super.onPause();
        pageTracker.onPause();
        // Both conditions default to off (isDurationTracked is false, getPageName is ""), so
        // subclasses must override both methods to receive durations.
        if (isDurationTracked() && !TextUtils.isEmpty(getPageName())) {
            onPageDuration(pageTracker.getPagerDuration());
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        pageTracker.onResume();
    }

    @Override
    public void onStart(){
        super.onStart();
        pageTracker.onStart();
    }

    @Override
    public void onStop(){
        super.onStop();
        pageTracker.onStop();
    }

    public String getPageName(){
        return "";
    }

    public View createContentView(){
        return null;
    }

    protected boolean isDurationTracked() {
        return false;
    }
    
    public boolean shouldTrackPage(){
        return false;
    }
    /**
     * Called from onPause with pageTracker.getPagerDuration(); it does nothing by default.
     */
    public void onPageDuration(long start) {
    }
}
