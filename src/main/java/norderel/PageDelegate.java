/*
 * Tracks one Activity's lifecycle for logging. onCreate stores the page id and flag, onResume
 * stamps the show time and counts resumes, and onPause turns the time since the last onResume into
 * pagerDuration. The other callbacks only log. Calls must follow the Activity's own order for the
 * duration to mean anything.
 */
package norderel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.event.LogUtil2;

public class PageDelegate {
    private final Activity activity;
    private final String activityName;
    private final String fragmentName;

    public PageDelegate(Activity aty) {
        activity = aty;
        activityName = aty.getClass().getSimpleName();
        // Always empty, so every log line shows frg=[].
        fragmentName = "";
    }

    private String pageId;
    private boolean pageFlag;

    private long pagerShowTime;
    /**
     * Counts resumes over this object's lifetime and is never reset.
     */
    private int resumeCount;
    private long pagerDuration;

    public long getPagerDuration() {
        return pagerDuration;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil2.logDebug("BaseDelegate", "onActivityResult aty=[" + activityName + "];frg=[" + fragmentName + "];requestCode=[" + requestCode + "];resultCode=[" + resultCode + "];");
    }

    public void onCreate(Bundle savedInstanceState, String pageId, boolean pageFlag) {
        LogUtil2.logDebug("BaseDelegate", "onCreate aty=[" + activityName + "];frg=[" + fragmentName + "];pageId=[" + pageId + "];");
        this.pageId = pageId;
        this.pageFlag = pageFlag;
    }

    public void onDestroy() {
        LogUtil2.logDebug("BaseDelegate", "onDestroy aty=[" + activityName + "];frg=[" + fragmentName + "];");
    }

    public void onPause() {
        // Example: onResume at 10,000 ms and onPause at 13,500 ms gives 3,500. Without an earlier
        // onResume the show time is still 0, so the result is the raw current time.
        pagerDuration = System.currentTimeMillis() - pagerShowTime;
        LogUtil2.logDebug("BaseDelegate", "onPause aty=[" + activityName + "];frg=[" + fragmentName + "];mPagerDuration=[" + pagerDuration + "];");
    }

    public void onResume() {
        pagerShowTime = System.currentTimeMillis();
        resumeCount++;
        LogUtil2.logDebug("BaseDelegate", "onResume aty=[" + activityName + "];frg=[" + fragmentName + "];mPagerShowTime=[" + pagerShowTime + "];mPageResumeCount=[" + resumeCount + "];");
    }

    public void onStart() {
        LogUtil2.logDebug("BaseDelegate", "onStart aty=[" + activityName + "]");
    }

    public void onStop() {
        LogUtil2.logDebug("BaseDelegate", "onStop aty=[" + activityName + "];frg=[" + fragmentName + "];");
    }
}
