/*
 * Process-wide singleton that links the test runner, the cry detector and the screen. It holds the
 * result list, the name and start time of the file now playing, a per-file detected flag, the
 * runner's callback and the views that show progress. Before each file the runner sets the file
 * name, start time and detected flag. A detection then calls onCryDetected, which records a pass
 * and notifies the runner through the callback. Results are appended by recordResult and read back
 * for pass rates and the final report, and the show methods post text updates to the UI thread.
 */
package audio.detection;

import android.app.Activity;
import android.widget.TextView;

import java.util.ArrayList;

import app.event.LogUtil2;

public class DetectionState {

    private static DetectionState instance;
    private final String tag = this.getClass().getSimpleName();
    /**
     * One AudioResult per finished file, in the order they were recorded.
     */
    private final ArrayList results = new ArrayList();//检测到的结果队列
    private long timer = 0;
    private String currentFileName;//当前文件名字
    private long playStartTime;//开始播放的时间
    private PlaybackCallback callback;
    private boolean detected;//是否成功判断
    private Activity activity;//当前的activity
    private TextView audioCountView;// 全部音频的数量
    private TextView statusView;//检测状态
    private TextView detectResultView;//检测结果
    private TextView passRateView;//通过率
    /**
     * Score attached to results that the runner records as fails; set through setScore.
     */
    private int score;//分数

    private DetectionState() {
    }

    /**
     * Creates the instance on the first call, taking the lock only while it is still null.
     */
    public static DetectionState getInstance() {
        if (instance == null) {
            synchronized (DetectionState.class) {
                if (instance == null) {
                    instance = new DetectionState();
                }
            }
        }
        return instance;
    }

    /**
     * The message is shown for every detection, but a pass is recorded only while a callback is
     * registered and only for the first detection since setDetected(false); later detections in
     * the same file change only the text.
     */
    public void onCryDetected(int score) {
        showDetectResult("get cry !! score is " + score);
        if (null != callback) {
            if (!this.detected) {//成功未判断
                recordResult(true, currentFileName, score);
                this.detected = true;
                callback.onCryDetected();
            }
        }
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * E.g. 3 passes among 4 results gives 3 / 4 = 0.75 in float division; with no results it
     * returns 0 and does not divide.
     */
    public float getPassRate() {//获得当前通过率
        float passCnt = 0; // 全部通过
        for (AudioResult i : (ArrayList<AudioResult>) results) {
            if (i.isPassed()) {
                passCnt++;
            }
        }
        if (results.size() > 0) {
            return passCnt / results.size();
        }
        return 0;
    }

    public int getScore() {
        return score;
    }

    public int getPassCount() {
        int passCount = 0;
        for (AudioResult aboolean : (ArrayList<AudioResult>) results) {
            if (aboolean.isPassed()) {
                passCount++;
            }
        }
        return passCount;
    }
    /**
     * Returns the live list, not a copy, so the runner's report reads exactly what recordResult
     * appended.
     */
    public ArrayList getResults() {
        return results;
    }

    public void setPlayStartTime(long time) {
        playStartTime = time;
    }

    public void setPlaybackCallback(PlaybackCallback callback) {
        this.callback = callback;
    }

    public void setCurrentFileName(String fileName) {
        currentFileName = fileName;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Elapsed time runs from the last setPlayStartTime to now, so this must be called while the
     * file it describes is still the current one.
     */
    public void recordResult(boolean passed, String fileName, int score) {
        LogUtil2.logDebug(this.tag, "setPass : " + passed + " , " + fileName + " , " + score);
        if(passed)
        {
            showDetectResult("Get Cry , " + score);
        }else{
            showDetectResult("fail");
        }
        AudioResult result = new AudioResult();
        result.setPassed(passed);
        result.setName(fileName);
        result.setElapsedSince(playStartTime);
        result.setScore(score);
        results.add(result);
    }
    public void setDetected(boolean successDetected) {
        this.detected = successDetected;
    }

    public void onTestFinished() {
    }

    /**
     * Each show method does nothing without an activity; otherwise it posts the update to the UI
     * thread, where views must be changed.
     */
    public void showStatus(final String status) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    statusView.setText(status);
                }
            });
        }
    }
    public void showAudioCount(final int count) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // E.g. count 3 shows "All Audio Count : 3".
                    audioCountView.setText(String.format("All Audio Count : %d", count));
                }
            });
        }
    }
    public void showDetectResult(String result) {
        final String resultStr = "Detect Cry : " + result;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    detectResultView.setText(resultStr);
                }
            });
        }
    }
    public void showPassRate(final String rate) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    passRateView.setText(String.format("Pass Rate : %s", rate));
                }
            });
        }
    }
}
