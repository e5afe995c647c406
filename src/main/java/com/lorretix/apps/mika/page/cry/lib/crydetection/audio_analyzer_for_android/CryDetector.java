/*
 * Drives background cry detection around one shared JudgmentLogic. The constructor pushes the
 * given config into the CryDetectionConfig singleton, picks an analyzer, wires the JudgmentLogic
 * into it, and loads FFT parameters from the default shared preferences. start() runs initOnce,
 * which loads display settings and starts a ProcessingThread, or the eight-bit variant once
 * calibrated, that feeds audio back through onAudioData. start() then pauses that thread and
 * begins a main-looper loop that calls triggerJudgment every scan interval. stopDetecting ends
 * that loop, while pauseWorker and release stop the processing thread.
 */
package com.lorretix.apps.mika.page.cry.lib.crydetection.audio_analyzer_for_android;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import app.brivirio.config.CryConfig;
import app.config.AppConfig;
import app.util2.ThreadUtil;
import com.lorretix.apps.mika.page.cry.lib.crydetection.analyzer.CryDetectionConfig;
import com.lorretix.apps.mika.page.cry.lib.crydetection.analyzer.ResultListener;
import com.lorretix.apps.mika.page.cry.lib.crydetection.analyzer.JudgmentLogic;
import com.lorretix.apps.mika.page.cry.lib.crydetection.analyzer.StaticParameter;
import app.event.LogUtil2;

/**
 * 哭声检测器，负责启动、暂停、重启分析过程
 */

public class CryDetector {
    private final String tag = CryDetector.class.getSimpleName();
    private final Context context;
    private final SpectrumAnalyzer analyzer;
    private AnalyzerParameters config = null;
    private ProcessingThread processingThread = null;
    private final JudgmentLogic judgmentLogic = new JudgmentLogic();
    private boolean detecting = false;
    /**
     * stopDetecting bumps this value. Each posted judgment runnable compares it with the value it
     * saw when posted, so a stop followed by a quick restart cannot leave two judgment loops
     * running.
     */
    private volatile int reopenGeneration = 0;
    public StaticParameter.CRY_DETECT_MODE mode;

    /**
     * Short-lived thread that only runs analyzer.setupPlot; each startWorker call creates a new
     * one.
     */
    Thread workerThread;

    public CryDetector(Context context,CryConfig cfg){
        // The public path always uses robot detection mode with no plot analyzer, so the analyzer
        // is always an AnalyzerNoGraphic.
        this(context, cfg, StaticParameter.CRY_DETECT_MODE.DETECT_ROBOT,null);
    }

    /**
     * @param mode       统计模式
     * @param plotAnalyzer 绘图分析器（非空情况下显示图，否则只做逻辑处理）
     */

    private CryDetector(Context context,CryConfig cfg, StaticParameter.CRY_DETECT_MODE mode, SpectrumAnalyzer plotAnalyzer) {
        //应用默认配置
        CryDetectionConfig.getInstance().applyConfig(cfg);
        this.context = context;
        if(plotAnalyzer!= null){
            analyzer = plotAnalyzer;
        }else{
            analyzer = new AnalyzerNoGraphic(context);
            analyzer.setup(context);
        }

        this.mode = mode;
        judgmentLogic.setMode(mode);
        // The analyzer, the processing thread and the judgment loop all receive this same
        // JudgmentLogic instance, so resetJudgment clears the state all of them use.
        analyzer.setJudgmentLogic(judgmentLogic);

        //恢复没有配置前的状态
        CryDetectionConfig.getInstance().setDetecting(false);

        CryDetectionConfig.getInstance().init(context.getApplicationContext());
        CryDetectionConfig.getInstance().updateConfig(cfg);
        // Creates the AnalyzerParameters and fills sample rate, FFT length and averaging;
        // loadSettings later derives hopSize from this FFT length.
        initConfig();

    }

    //------------------------------------------------------------------------------------------------------------------
    private void startBriviRio(ResultListener listener, boolean detectingWithoutReset, DetectionCallback detectionCallback){
        LogUtil2.logDebug(tag,"======= startBriviRio !!");
        // Ignored while already detecting, so a repeated start neither replaces the listener nor
        // posts a second judgment chain.
        if(!detecting){
            //记录状态
            CryDetectionConfig.getInstance().setRunning(detectingWithoutReset);
            CryDetectionConfig.getInstance().setResultListener(listener);
            CryDetectionConfig.getInstance().setDetectionCallback(detectionCallback);

            // With detectingWithoutReset, a reset reported through the config singleton stops the
            // judgment loop; start() always passes false, so it registers no reset listener.
            if(detectingWithoutReset){
                CryDetectionConfig.getInstance().setResetListener(new CryDetectionConfig.ResetListener() {
                    @Override
                    public void onReset() {
                        stopDetecting();
                    }
                });
            }
            //changle detect
            detecting = true;
            // Timed triggerJudgment calls are only scheduled when the analyzer view is not
            // VISIBLE.
            if (analyzer.getViewVisibility() != View.VISIBLE) {
                // Start detect in background.
                LogUtil2.logDebug(tag,"======= withoutGraphic !!");
                scheduleFlashReopen();
            }
            // release sets paused, which makes any pending judgment runnable exit; a new start
            // clears it again.
            paused = false;
        }

    }

    private void startFpsLogging() {
        // Only in debug mode and only once; the Handler binds to the calling thread's looper.
        if (fpsHandler == null&&AppConfig.isDebugMode()) {
            LogUtil2.logDebug("FPS","--->Start!! getScanRate : "+CryDetectionConfig.getInstance().getScanRate());
            fpsHandler = new Handler();
            fpsHandler.post( fpsRunnable );
        }
    }

    private Handler fpsHandler; // 只打log的，所以和runOnUI无关
    /**
     * Frames per second used to space redraws outside spectrum mode: 1000 / 8 gives a 125 ms
     * minimum interval.
     */
    private double scanRate = 8;

    private boolean paused = false;
    private long lastFrameTime = SystemClock.uptimeMillis();
    /**
     * Guards processFrame against re-entry; one call sets it and clears it again before returning.
     */
    private volatile boolean processing = false;
    /**
     * pendingRedraw and pendingFlags hold a redraw that came too early; early calls OR their flags
     * in until redrawRunnable replays them.
     */
    private volatile boolean pendingRedraw = false;
    private volatile int pendingFlags = -1;
    /**
     * Bound to the looper of the thread that constructs the detector; delayed redraws run there.
     */
    private final Handler mainHandler = new Handler();
    private final Runnable redrawRunnable = new Runnable() {
        @Override
        public void run() {
            if (pendingRedraw) {
                processFrame(pendingFlags);
            }
        }
    };
    /**
     * Throttles redraws to one per minimum interval. When a frame is due, the next due time moves
     * forward one interval, or to now plus one interval if more than one interval was missed. When
     * a frame is early, one delayed redraw is posted, and later early calls only merge their
     * flags. Example with 125 ms and lastFrameTime 1000: a call at 1010 draws and sets 1125; a
     * call at 1050 posts a redraw after 76 ms; a call at 1500 draws and sets 1625.
     */
    private void processFrame(int flags) {
        if (processing) return; // 防重入
        processing = true;

        long minInterval;
        if (analyzer.getShowMode() == PlotMode.SPECTRUM) {
            minInterval = 16L; // ~60fps
        } else {
            minInterval = (long)(1000.0 / scanRate); // 扫描时控制刷新频率
        }

        long now = SystemClock.uptimeMillis();
        if (now >= lastFrameTime) {
            // 到达允许的最小间隔时间
            lastFrameTime += minInterval;
            if (lastFrameTime < now) {
                lastFrameTime = now + minInterval;
            }
            pendingRedraw = false;
            // Only bit 0 triggers analyzer.redraw; requestFrame passes -1, which has every bit
            // set.
            if ((flags & 0x01) != 0) {
                analyzer.redraw();
            }

            if (AppConfig.isDebugMode()) {

                frameCount++;
            }


        } else {
            // 还没到允许的时间 → 延迟再 draw 最新一帧
            if (!pendingRedraw) {
                pendingRedraw = true;
                pendingFlags = flags;
                // The extra millisecond makes the replayed call arrive at or after lastFrameTime,
                // so it passes the due check.
                long delay = lastFrameTime - now + 1L;
                mainHandler.postDelayed(redrawRunnable, delay);
            } else {
                pendingFlags |= flags;
            }
        }

        processing = false;
    }

    private int frameCount = 0;

    /**
     * Each second, logs frameCount, publishes it as the result count, then zeroes it. The count
     * comes from judgment-loop iterations and from redraws in debug mode.
     */
    Runnable fpsRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil2.logDebug("FPS","FPS: " + frameCount);
            CryDetectionConfig.getInstance().setResultCount(frameCount);
            frameCount = 0;
            fpsHandler.postDelayed(CryDetector.this.fpsRunnable, 1000);
        }
    };

    private void stopFpsLogging() {
        if (fpsHandler != null) {
            fpsHandler.removeCallbacks(fpsRunnable);
            fpsHandler = null;
        }
    }

    private void releaseWorker() {
        pauseWorker();
    }

    /**
     * 按扫描间隔（或重开闪存数据时的延迟）安排下一次判断
     */
    private void scheduleFlashReopen() {
        // Outside debug mode startFpsLogging creates no handler, so this check repeats on every
        // scheduling step.
        if (fpsHandler == null) {
            startFpsLogging();
        }
        if (analyzer != null && detecting) {
            int delay = CryDetectionConfig.getInstance().getScanRate();
            String reason;
            // A pending reopen-flash-data request is consumed once and sets the next delay to 3000
            // ms instead of the scan rate; the reason string only feeds the log.
            if (CryDetectionConfig.getInstance().isReopenFlashData()) {
                CryDetectionConfig.getInstance().setReopenFlashData(false);
                LogUtil2.logDebug(tag, "flashData delay : " + 3000);
                reason = "ReopenFlashData";
                delay = 3000;
            } else {
                reason = null;
            }
            reopenAfterDelay(delay, reason);
        }
    }

    private void loadSettings() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // These preferences are stored as strings and parsed here, so a non-numeric stored value
        // throws NumberFormatException.
        config.audioSource = Integer.parseInt(settings.getString("audioSource", Integer.toString(MediaRecorder.AudioSource.VOICE_RECOGNITION)));
        config.windowFunction = settings.getString("windowFunction", "Hanning");
        config.spectrogramDuration = Double.parseDouble(settings.getString("spectrogramDuration", Double.toString(6.0)));
        config.overlapPercent = Double.parseDouble(settings.getString("fft_overlap_percent", "50.0"));
        // The hop is the non-overlapping part of one FFT window, rounded to the nearest sample:
        // 1024 × (1 − 0.5) + 0.5 = 512.5, truncated to 512.
        config.hopSize = (int) (config.fftLength * (1.0 - config.overlapPercent / 100.0) + 0.5);
        this.analyzer.setShowLines(settings.getBoolean("showLines", false));

        this.analyzer.setSpectrumDBLowerBound(Float.parseFloat(settings.getString("spectrumRange", Double.toString(-144.0))));
        this.analyzer.setSpectrogramModeShifting(settings.getBoolean("spectrogramShifting", false));
        this.analyzer.setShowTimeAxis(settings.getBoolean("spectrogramTimeAxis", true));
        this.analyzer.setShowFreqAlongX(settings.getBoolean("spectrogramShowFreqAlongX", true));

        this.analyzer.setSmoothRender(settings.getBoolean("spectrogramSmoothRender", false));
        this.analyzer.setColorMap(settings.getString("spectrogramColorMap", "Hot"));
        this.analyzer.setSpectrogramDBLowerBound(Float.parseFloat(settings.getString("spectrogramRange", Double.toString(analyzer.getAnalyzerGraphicImpl().spectrogramPlot.bitmap.dbLowerBound))));

        this.analyzer.setLogAxisMode(settings.getBoolean("spectrogramLogPlotMethod", true));

    }

    private boolean running = false;

    /**
     * The running flag lets settings load and the worker start only once, until pauseWorker clears
     * it.
     */
    private void initOnce() {
        if(!running){
            loadSettings();
            running = true;
            startWorker(config);
        }

    }

    //------------------------------------------------------------------------------------------------------------------
    private void reopenAfterDelay(int delay, final String reason) {
        Handler h = new Handler(Looper.getMainLooper());
        // Captured when the runnable is posted, so it can tell whether stopDetecting ran in the
        // meantime.
        final int generation = reopenGeneration;
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Once paused is set, detecting is cleared or the generation has changed, the
                // runnable neither judges nor reschedules, which ends the chain.
                if (analyzer != null&&!paused && detecting && generation == reopenGeneration) {

                    if(!TextUtils.isEmpty(reason)) {

                        LogUtil2.logDebug(tag, "============================ Cry Detect Reopen ! : " + reason);
                    }
                    //检查数据，发送回调数据
                    analyzer.triggerJudgment(judgmentLogic);


                    frameCount++;
                    // Posts the next run, making this a self-repeating chain on the main looper.
                    scheduleFlashReopen();
                }
            }
        }, delay);
    }

    private void startWorker(AnalyzerParameters config) {
        // The old processing thread is asked to stop and joined before a replacement starts. If
        // the join is interrupted, the exception is printed and the reference is dropped anyway.
        if (processingThread != null) {
            processingThread.requestStop();
            try {
                processingThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            processingThread = null;
        }

        workerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                setupPlot(config);
            }
        });

        workerThread.start();

        // initOnce sets running before calling here, so this early return only applies if running
        // has been cleared.
        if(!running){
            return;
        }
        // The choice between the standard and the eight-bit thread is made anew on every start,
        // from the current calibration flag.
        if(!CryDetectionConfig.getInstance().isCalibrated()) {
            processingThread = new ProcessingThread(context.getApplicationContext(), config, this, judgmentLogic);
        }else{
            processingThread = new EightBitProcessingThread(context.getApplicationContext(), config, this, judgmentLogic);
        }
        processingThread.start();

    }



    //------------------------------------------------------------------------------------------------------------------

    /**
     * 开始检测
     */
    public void start(ResultListener listener){
        // Prepares only when not running. prepare starts the worker and then immediately pauses it
        // through stopWorker.
        if (!running) {

            prepare();
        }
        startBriviRio(listener, false, null);
    }

    private void prepare(){
        initOnce();
        stopWorker();
    }

    public void stopWorker() {
        if (processingThread != null) {
            // pause keeps the thread reference and leaves running set, unlike pauseWorker's
            // requestStop.
            processingThread.pause();
        }
    }

    /**
     * 停止检测
     */
    public void stopDetecting(){
        // Clearing detecting lets startBriviRio run again, and the generation bump invalidates any
        // judgment runnable already posted.
        detecting = false;
        reopenGeneration++;
        LogUtil2.logDebug(tag,"======= stopBriviRio !!");
    }

    public void stopRecording(){

        releaseWorker();
        LogUtil2.logDebug(tag,"======= stopRecording !!");
    }
    
    /**
     * 接收音频数据交给分析器；分析工具模式下按扫描间隔在主线程请求重绘。
     */
    void onAudioData(double[] mAudioData) {
        analyzer.pushSamples(mAudioData);

        // In analysis-tool mode, a redraw request goes to the main thread at most once per
        // scan-rate milliseconds; the initial -1 lets the first chunk always qualify.
        if (mode == StaticParameter.CRY_DETECT_MODE.ANALYSIS_TOOL) {
            long now = System.currentTimeMillis();
            if (now - lastDetectTime > CryDetectionConfig.getInstance().getScanRate()) {
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        requestFrame();
                    }
                });
                lastDetectTime = now;
            }
        }
    }

    long lastDetectTime = -1;

    void requestFrame() {
        processFrame( -1);
    }
    public void initConfig(){
        this.config = new AnalyzerParameters();
        loadSpectrumPrefs();
    }

    /**
     * Stops FPS logging, the judgment loop and the processing thread, then releases the config
     * singleton; paused also makes a still-pending runnable exit.
     */
    public void release() {
        stopFpsLogging();
        stopDetecting();
        stopRecording();
        CryDetectionConfig.getInstance().releaseInstance();
        paused = true;
    }

    public void pauseWorker() {
        // Clearing running sends the next start or resumeWorker through initOnce again, which
        // reloads settings and starts a new processing thread.
        running = false;
        if (processingThread != null) {
            processingThread.requestStop();
        }
    }
    public   void resumeWorker() {
        initOnce();
    }
    /**
     * 清除算法内部累积状态。
     */
    public void resetJudgment() {
        if (judgmentLogic != null) {
            judgmentLogic.reset();
        }
    }
    public void stop() {
        release();
    }

    /**
     * Runs on workerThread; an exception from the analyzer setup is printed and swallowed.
     */
    void setupPlot(AnalyzerParameters config){
        try{
            analyzer.setupPlot(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadSpectrumPrefs() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults: 16000 Hz sample rate, 1024-point FFT, averaging 1.
        config.sampleRate = settings.getInt("button_sample_rate", 16000);
        config.fftLength = settings.getInt("button_fftlen", 1024);
        config.average = settings.getInt("button_average", 1);

    }

}
