/*
 * Runs an automated cry-detection test over the recordings in the Recorder folder, playing them
 * one at a time by index on the activity's main looper. A file ends on a cry detection through the
 * callback registered with DetectionState, on playback completion, or after a 30-second timeout.
 * Each ending records a result, as a pass inside DetectionState.onCryDetected or as a fail for the
 * others, then calls stopAndAdvance, which starts the next file one second later. Once index
 * passes the last file, playCurrent writes a summary to a timestamped file in the Result folder
 * and calls onTestFinished. Call playCurrent to start and release when done.
 */
package audio.detection;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.util.file.FileUtils;
import app.event.LogUtil2;
import com.lorretix.apps.mika.page.cry.lib.crydetection.analyzer.CryDetectionConfig;

public class AudioTestRunner {


    private final String tag = DetectionState.class.getSimpleName();
    private List audioFiles = null;//音频的数据集
    private MediaPlayer player;//播放器
    /**
     * Position in audioFiles of the file being played; every ending path, including a file that
     * fails to load, moves it forward by one.
     */
    private int index;//目前进度
    /**
     * Milliseconds a file may play without a cry before it is recorded as a fail.
     */
    private int timeoutMillis = 30000;//超时时间
    private Handler timeoutHandler;//控制超时的handler
    private Handler advanceHandler;
    private AudioVisualizer visualizer;//音频可视化
    private String percentSuffix = " %";//百分号后缀

    /**
     * Read from DetectionState when the runner is created, so the activity must already be set
     * there; its main looper runs every posted step.
     */
    private final Activity activity = DetectionState.getInstance().getActivity();

    public AudioTestRunner(Context activity) {


        if (audioFiles == null) {
            AudioFileLoader loader = new AudioFileLoader();
            audioFiles = loader.listRecordings(activity);
        }

        if (player == null) {
            player = new MediaPlayer();
            visualizer = new AudioVisualizer(player);
            // Called by DetectionState.onCryDetected after it has recorded a pass; cancelling the
            // pending timeout keeps it from adding a second, failing result for the same file.
            DetectionState.getInstance().setPlaybackCallback(() -> {
                if (index < audioFiles.size()) {
                    if (timeoutHandler != null) {
                        timeoutHandler.removeCallbacksAndMessages(null);
                        timeoutHandler = null;
                    }
                }
                //1秒后再播下一首
                stopAndAdvance();
            });
        }
    }

    //1秒后播放下一文件
    private void stopAndAdvance() {
        player.stop();
        // Resetting the visualizer bumps its generation, so FFT data captured from this file is
        // dropped instead of carrying over into the next one.
        visualizer.reset();
        index++;
        if (advanceHandler == null) {
            advanceHandler = new Handler(activity.getMainLooper());
        }
        // The 1000 ms delay leaves a silent gap between files before the next one is loaded.
        advanceHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CryDetectionConfig.getInstance().setProcessing(false);
                //调用播放下个录音方法
                playCurrent();
            }
        }, 1000);
    }

    //重置时间
    private void scheduleTimeout() {
        // Cancels any timeout left from an earlier file so that only one is pending at a time.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }

        timeoutHandler = new Handler(activity.getMainLooper());
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //超时

                if (index < audioFiles.size()) {
                    // Records a fail using whatever score DetectionState holds at that moment.
                    DetectionState.getInstance().recordResult(false,
                            ((AudioResult) (audioFiles).get(index)).getName(),
                            DetectionState.getInstance().getScore());

                    LogUtil2.logDebug(tag, "timeOut");
                    stopAndAdvance();
                } else {
                    // Past the last file there is nothing to record, so playback just stops.
                    player.stop();
                }

            }
        }, timeoutMillis);
    }

    //停止播放
    public void release() {
        // Unregistering first keeps a late cry detection from advancing a player that is about to
        // be released.
        DetectionState.getInstance().setPlaybackCallback(null);
        if (advanceHandler != null) {
            advanceHandler.removeCallbacksAndMessages(null);
        }
        if (player != null) {
            player.stop();
            player.release();
            visualizer.release();
        }

        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
    }

    public AudioVisualizer getVisualizer() {
        return visualizer;
    }

    // 加载音频文件
    public void playCurrent() {
        // Clears the previous file's result text before the next file starts.
        DetectionState.getInstance().showDetectResult("");
        if (index < audioFiles.size()) {
            // Shows the 1-based position, e.g. index 0 displays 1.
            DetectionState.getInstance().showAudioCount(index+1);
        }
        // Pass rate of the results recorded so far, as a percentage: 3 passes out of 4 results
        // gives 0.75 * 100 = 75.0, shown as "75.0 %".
        float rate = DetectionState.getInstance().getPassRate() * 100;//通过率
        // Three cases: a file remains to play, all files are done, or the list is null or empty.
        if (audioFiles != null && audioFiles.size() > 0 && audioFiles.size() > index) {

            DetectionState.getInstance().showPassRate(rate + percentSuffix);
            AudioResult result = (AudioResult) (audioFiles).get(index);
            DetectionState.getInstance().setCurrentFileName(result.getName());//记录目前文件的名字
            LogUtil2.logDebug(tag, "=========index = " + index + " , " + rate + percentSuffix + " , Playing audio is : " + result.getName());
            new Handler(activity.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // reset returns the player to idle so setDataSource accepts a new path after
                    // the previous file.
                    player.reset();
                    try {
                        // The start time is taken before loading, so elapsed times in results
                        // include the time spent preparing the file.
                        DetectionState.getInstance().setPlayStartTime(System.currentTimeMillis());
                        player.setDataSource(result.getPath());
                        // prepare is synchronous and blocks the main thread until the file is
                        // ready to start.
                        player.prepare();
                        //开始播放
                        player.start();
                        //下一个
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                // Reaching the end of the file without a detection counts as a
                                // fail; the timeout is cancelled so it cannot record a second fail
                                // for this file.
                                DetectionState.getInstance().showDetectResult("fail");
                                if (audioFiles.size() > index) {
                                    DetectionState.getInstance().recordResult(false, ((AudioResult) (audioFiles).get(index)).getName(), DetectionState.getInstance().getScore());

                                    if (timeoutHandler != null) {
                                        timeoutHandler.removeCallbacksAndMessages(null);
                                        timeoutHandler = null;
                                    }
                                }
                                //1秒后再播下一首
                                stopAndAdvance();
                            }
                        });
                        DetectionState.getInstance().showStatus("Now File : " + (result).getName());
                        // Re-arms onCryDetected so the first cry heard in this file records a
                        // pass.
                        DetectionState.getInstance().setDetected(false);
                        //超时处理
                        scheduleTimeout();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A file that cannot be loaded is recorded as a fail and skipped at once,
                        // with no one-second gap and no timeout.
                        DetectionState.getInstance().recordResult(false, result.getName(), DetectionState.getInstance().getScore());
                        index++;
                        playCurrent();
                    }

                }
            });
        } else if (audioFiles != null && audioFiles.size() > 0 && audioFiles.size() <= index) {
            //全部播放完毕
            player.stop();
            if (timeoutHandler != null) {
                timeoutHandler.removeCallbacksAndMessages(null);
                timeoutHandler = null;
            }
            DetectionState.getInstance().showStatus(" finish !!");
            final String dir = FileUtils.getExternalFilesPath(activity) + "/" + "Result";
            File resultDir = new File(dir);
            if (!resultDir.exists()) {
                resultDir.mkdir();
            }
            LogUtil2.logDebug(tag, "=========>" + "\n" + " Total pass rate " + rate + percentSuffix + ", Pass count: " + DetectionState.getInstance().getPassCount() + ", Total files: " + audioFiles.size());
            DetectionState.getInstance().showPassRate(rate + percentSuffix);
            StringBuilder stringBuilder = new StringBuilder();
            int passTotal = 0;
            int total = 0;
            ArrayList<AudioResult> results = DetectionState.getInstance().getResults();
            // Each result becomes a line "passed , name , elapsedMillis , "; e.g. a pass for a.wav
            // after 3500 ms gives "true , a.wav , 3500 , ".
            for (AudioResult re : results) {
                stringBuilder.append(re.isPassed())
                        .append(" , ")
                        .append(re.getName())
                        .append(" , ")
                        .append(re.getElapsedMillis())
                        .append(" , ")
                        .append("\n");
                if (re.isPassed()) {
                    passTotal++;
                }
                total++;
                LogUtil2.logDebug(tag, "\n" + " ===> isIspass : " + re.isPassed() + " , " + "getName : " + re.getName() + " , " + "getScore : " + re.getScore());
            }

            // 写入文件中
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
                // The timestamp in the name gives each run its own file, and false opens it for
                // overwriting, not appending.
                Writer writer = new FileWriter(dir + File.separator + "result" + simpleDateFormat.format(new Date()) + ".txt", false);
                // Cutting at the last comma removes the trailing comma and newline of the final
                // line only; earlier lines keep theirs.
                writer.write(stringBuilder.toString().substring(0, stringBuilder.toString().lastIndexOf(",")));
                // The rate here is recomputed from the written results: 3 passes of 4 gives 3.0 /
                // 4 * 100 = 75.0%.
                writer.write("\n" + "Total Audio(" + total + "), Cry detects(" + passTotal + "). Pass rate : " + (double) passTotal / total * 100 + "%" + "\n");
                writer.flush();
                writer.close();
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }

            DetectionState.getInstance().onTestFinished();

        } else {
            // Reached when no recordings were found, so the test ends without playing or writing
            // anything.
            DetectionState.getInstance().onTestFinished();
        }
    }
}
