/*
 * Wraps a CryDetector and APIUtil behind one object: init builds the detector, stores the listener
 * and fetches a CommonParam, startDetect passes detector results through a pause gate to the
 * listener, and the four request methods send commonParam and forward the server's answer to that
 * listener. Until init runs, detector, listener and commonParam are null, so the detection methods
 * do nothing. The isPause and forceDetect flags are shared between the control methods and the
 * result callback.
 */
package com.lorretix.apps.mika.page.cry.lib.impl;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import app.logging.LogHelper;
import com.lorretix.apps.mika.page.cry.lib.crydetection.analyzer.ResultListener;
import com.lorretix.apps.mika.page.cry.lib.crydetection.analyzer.ResultObj;
import com.lorretix.apps.mika.page.cry.lib.crydetection.audio_analyzer_for_android.CryDetector;
import com.lorretix.apps.mika.page.cry.lib.impl.objs.CryRecord;
import com.lorretix.apps.mika.page.cry.lib.impl.objs.CryReasonObj;
import com.lorretix.apps.mika.page.cry.lib.impl.objs.DetectResult;
import com.lorretix.apps.mika.page.cry.lib.impl.objs.CommonParam;

import java.util.ArrayList;

import app.brivirio.config.CryConfig;
import app.event.LogUtil2;
import app.event.LogUtil2;
import app.util2.ThreadUtil;

public class BriviRioManager {

    private CryDetector detector = null;
    private CommonParam commonParam;
    private BriviRioListener listener = null;

    /**
     * While true, the callback in startDetect drops results unless forceDetect is set; it is set
     * by pauseDetect and after each delivered non-crying result.
     */
    private boolean isPause = false;
    /**
     * One-shot override that lets the next result through while paused; it is cleared only when
     * that result is actually delivered.
     */
    private boolean forceDetect = false;

    /**
     * Upload cry record's JSON string to server
     */
    public void uploadCryRecord(CryRecord record) {
        // Sends the JSON text from CryRecord.toString; the record UID returned on success is the
        // kind of UID requestRecognition and updateCryRecord take.
        APIUtil.get().uploadCryRecord(record.toString(), commonParam,
                new APIUtil.StringCallback() {
                    @Override
                    public void onSuccess(String recordUID) {
                        // Invoke listener callback.
                        if (listener !=null) {
                            listener.onUploadRecordSuccess(recordUID);
                        }
                    }

                    @Override
                    public void onError(String errMsg) {
                        // Invoke listener callback.
                        if (listener != null) {
                            listener.onError(errMsg);
                        }
                    }
                });
    }

    /**
     * The flag is set even before init, so it still applies to the first result once detection
     * starts; resetJudgment is only called on an existing detector.
     */
    public void forceDetect() {
        LogUtil2.logDebug("CryD", "mCryManager.forceDetect()");
        forceDetect = true;
        if (detector != null) {
            detector.resetJudgment();
        }
    }

    /**
     * Get CommonParam object to package into HTTP requests.
     */
    public CommonParam getCommonParam() {
        return commonParam;
    }

    public void requestRecognition(String recordUID) {
        LogHelper.logMessage("CryViewModel", "getRecognitionResult");
        APIUtil.get().cryRecognition(recordUID, commonParam, new APIUtil.CryReasonCallback() {
            @Override
            public void onSuccess(ArrayList resultList) {

                // Invoke listener call back
                if (listener != null) {
                    listener.onRecognitionResult(resultList);
                }
            }

            @Override
            public void onError(String errMsg) {

                // Invoke listener callback
                if (listener != null) {
                    listener.onError(errMsg);
                }
            }
        });
    }

    /**
     * Initialize a CryDetector instance, which will provide audio analyze jobs.
     */
    public void init(
            Context context,
            CryConfig config,
            BriviRioListener briviRioListener
    ){
        detector = new CryDetector(context, config);
        listener = briviRioListener;
        // Fetched once here and reused by the four request methods; loadConfig fetches its own.
        commonParam = APIUtil.get().getCommonParam(context);
        LogUtil2.logInfo("BriviRioManager", "[Cry Detect SDK Version] : 1.3.18");
    }

    /**
     * Probes the microphone with a throwaway 16 kHz mono 16-bit recorder. It returns true when the
     * recorder is not initialized, when startRecording throws, or when it is not recording right
     * after starting, and it releases the recorder on every path.
     */
    public boolean isMicStuck() {
        final int RATE = 16000;
        final int CHANNEL = android.media.AudioFormat.CHANNEL_IN_MONO;
        final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
        final int MIC_SOURCE_ID
                = MediaRecorder.AudioSource.VOICE_RECOGNITION;
        AudioRecord mic = new AudioRecord(MIC_SOURCE_ID, RATE,
                CHANNEL, ENCODING,
                1024);

        final int STATE_INITIALIZED = AudioRecord.STATE_INITIALIZED;
        if (mic.getState() == STATE_INITIALIZED) {
            try {
                mic.startRecording();
            } catch (IllegalStateException e) {
                LogUtil2.logError(BriviRioManager.class.getSimpleName(),
                        "Fail to start recording.");
                mic.release();
                return true;
            }
        } else {
            LogUtil2.logError(BriviRioManager.class.getSimpleName(),
                    "Microphone checker fail to initialize AudioRecord Object");
            mic.release();
            return true;
        }

        final int RECORDSTATE_RECORDING = AudioRecord.RECORDSTATE_RECORDING;
        // A start without an exception is not taken as success; the recording state is read back,
        // and anything other than RECORDSTATE_RECORDING counts as stuck.
        boolean isMicStuck = (mic.getRecordingState() != RECORDSTATE_RECORDING);

        mic.stop();
        mic.release();
        LogUtil2.logDebug(BriviRioManager.class.getSimpleName(),
                "is Mic stuck : " + isMicStuck);

        return isMicStuck;
    }

    /**
     * Builds a CryConfig, the type init takes, from the remote config text. It uses a fresh
     * CommonParam from the context, so it works before init; the listener parameter shadows the
     * field and is called without a null check, so it must not be null.
     */
    public void loadConfig(Context context,
            final ConfigLoadListener listener) {


        APIUtil.get().getBriviRioConfig("tw.appconfig.cry_detect_config",
                APIUtil.get().getCommonParam(context),
                new APIUtil.StringCallback() {
            @Override
            public void onSuccess(final String response) {
                // Run callback invoking on main thread.
                ThreadUtil.runOnMainThread(new Runnable() {
                    // The CryConfig is constructed inside this runnable, so the response is parsed
                    // on the main thread as well.
                    @Override
                    public void run() {

                        // Response a new config object in callback.
                        listener.onConfigLoaded(
                                new CryConfig(response));
                    }
                });
            }

            @Override
            public void onError(String errMsg) {
                LogUtil2.logDebug("CryD", "loadConfig error : " + errMsg);
                // Run callback invoking on main thread.
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {

                        // Notify config load failure in callback.
                        listener.onConfigError();
                    }
                });
            }
        });
    }

    public void pause() {
        pauseDetect();
        if (detector != null) {
            detector.pauseWorker();
        }
    }

    public void resume() {
        resumeDetect();
        if (detector != null) {
            detector.resumeWorker();
        }
    }

    /**
     * Only closes the result gate; the detector keeps running and its results are dropped until
     * resumeDetect, or until a forceDetect lets one through.
     */
    public void pauseDetect() {
        LogUtil2.logDebug("CryD", "mCryManager.pauseDetect()");
        isPause = true;
    }

    /**
     * Release resources of SDK
     */
    public void release() {
        // APIUtil is released only inside this branch, so a release before init leaves it
        // untouched.
        if (detector != null) {
            detector.stop();
            APIUtil.release();
        }
    }

    public void resumeDetect() {
        LogUtil2.logDebug("CryD", "mCryManager.resumeDetect()");
        isPause = false;
    }

    public void startDetect() {
        LogUtil2.logDebug("CryD", "mCryManager.startDetect()");
        if (detector != null) {
            detector.start(new ResultListener() {
                @Override
                public void onResult(ResultObj resultObj) {
                    LogUtil2.logDebug("CryD",
                            "Manager - onResult : Cry ? "
                                    + resultObj.isCrying());
                    // With no listener the result is dropped and neither flag changes, so a
                    // pending forceDetect waits for a later result.
                    if (listener != null) {
                        // A result passes when not paused or when a forced detection is pending;
                        // afterwards a non-crying result closes the gate. Example: with isPause
                        // false, a crying result is delivered and so is the next; a non-crying one
                        // is delivered and sets isPause, so the one after it is dropped.
                        if (!isPause || forceDetect) {
                            listener.onDetectResult(new DetectResult(resultObj));
                            if (!resultObj.isCrying()) {
                                isPause = true;
                            }
                            forceDetect = false;
                        }
                    }
                }
            });
        }
    }

    /**
     * Stop detect job.
     */
    public void stopDetect() {
        // Calls stopDetecting only; release instead calls stop and also releases APIUtil.
        if (detector != null) {
            detector.stopDetecting();
        }
    }

    /**
     * Update a new CryRecord info to the record which recordUID specified.
     *
     * @param recordUID The UID of CryRecord server responsed.
     * @param patchJsonString New info which POST to server.
     */
    public void updateCryRecord(String recordUID, String patchJsonString) {
        // Failures go to onUpdateError rather than the shared onError, and the success string is
        // ignored.
        APIUtil.get().updateCryRecord(recordUID, patchJsonString, commonParam,
                new APIUtil.StringCallback() {
                    @Override
                    public void onSuccess(String nothing) {
                        // Invoke listener call back.
                        if (listener != null) {
                            listener.onUpdateSuccess();
                        }
                    }

                    @Override
                    public void onError(String errMsg) {
                        if (listener != null) {
                            listener.onUpdateError(errMsg);
                        }
                    }
                });
    }


    /**
     * The returned file UID goes to onUploadFileSuccess, and failures go to the shared onError.
     */
    public void uploadFileToQiniu(String filePath){
        APIUtil.get().uploadFileToQiniu(filePath, commonParam,
                new APIUtil.StringCallback() {
                    @Override
                    public void onSuccess(String fileUID) {
                        if (listener != null) {
                            listener.onUploadFileSuccess(fileUID);
                        }
                    }

                    @Override
                    public void onError(String errMsg) {
                        if (listener != null) {
                            listener.onError(errMsg);
                        }
                    }
                }
        );
    }

    /**
     * For components using BriviRioManager , should provide their listener who
     * implement the specific callbacks in this interface.
     */
    public interface BriviRioListener {
        void onError(String errMsg);

        void onUpdateError(String errMsg);

        void onUpdateSuccess();

        void onUploadFileSuccess(String fileUID);

        void onUploadRecordSuccess(String recordUID);

        void onRecognitionResult(ArrayList<CryReasonObj> result);

        /**
         * Called only for results that pass the gate in startDetect, each wrapped in a new
         * DetectResult.
         */
        void onDetectResult(DetectResult result);
    }

    public interface ConfigLoadListener {
        void onConfigLoaded(CryConfig config);
        void onConfigError();
    }
}
