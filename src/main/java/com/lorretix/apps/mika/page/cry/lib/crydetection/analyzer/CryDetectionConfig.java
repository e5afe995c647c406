/*
 * Keeps detection thresholds and flags in one process-wide object, and stores the tuning config
 * and a user-recorded cry pattern in the app-private preferences file "CRYING_DATA_KEY". init must
 * run before any persistence; until then prefs is null, and the load and save methods return null
 * or return early. applyConfig copies a CryConfig into fields that analyzers read through the
 * getters. updateConfig compares a new config with the stored one before saving it. Patterns are
 * stored as flat JSON number arrays x0, y0, x1, y1, ... and converted to n×2 double matrices.
 * notifyResult passes each detection to the registered result listener.
 */
package com.lorretix.apps.mika.page.cry.lib.crydetection.analyzer;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import app.brivirio.config.CryConfig;
import app.util.file.FileUtils;
import com.lorretix.apps.mika.page.cry.lib.crydetection.audio_analyzer_for_android.DetectionCallback;
import app.event.LogUtil2;

public class CryDetectionConfig {
    private final String tag = CryDetectionConfig.class.getSimpleName();
    /**
     * Volatile so that the double-checked locking in getInstance makes a fully constructed object
     * visible to other threads; releaseInstance sets it back to null.
     */
    private static volatile CryDetectionConfig instance = null;
    private Context context;
    private SharedPreferences prefs;
    /**
     * notifyResult sets this to true just before the result listener runs; only setProcessing
     * changes it otherwise.
     */
    private boolean processing = false;
    private boolean detecting = false;
    /**
     * notifyResult checks this flag: while it is true, the reset listener fires before each result
     * is delivered.
     */
    private boolean running;
    private boolean reopenFlashData;
    /**
     * These defaults hold until applyConfig copies values from a CryConfig; the stored config is
     * read back only for comparison in updateConfig.
     */
    private float standDeviation = 0.45F;
    private float murmurDeviation = 0.27F;
    private int forceDetectDelay = 5000;
    private int patternCode = 0;
    private int patternWeight = 90;
    /**
     * Held in milliseconds and set from CryConfig.getRecordLength. getRecordMinimumSeconds
     * truncates, so 10000 gives 10 and 10999 also gives 10.
     */
    private int recordMinimum = 10000;
    private int murmurSensitive = 30;
    private int heightScore = 20;
    private int standScore = 30;
    private int scanRate = 100;
    private boolean calibrated = false;
    private boolean genWhiteNoiseFilter;
    private boolean murmurWhiteNoiseFilter;
    private boolean patternEnabled;
    public boolean pendingUpdate = false;
    private int resultCount = 0;
    public boolean debugEnabled = false;
    public boolean ready = false;
    public Long lastTimestamp = 0L;
    private AnalysisListener listener;
    private ResultListener resultListener;
    private ResetListener resetListener;

    private CryDetectionConfig() {
    }

    /**
     * Returns null when init has not run or when the "CRY_CONFIG" entry is missing or empty;
     * otherwise it passes the stored JSON to the CryConfig constructor.
     */
    private CryConfig loadConfig() {
        if (this.prefs == null) {
            return null;
        }
        String json = this.prefs.getString("CRY_CONFIG", "");
        return !TextUtils.isEmpty(json) ? new CryConfig(json) : null;
    }

    /**
     * Writes with commit, which blocks until the preferences are stored; does nothing before init
     * or when config is null.
     */
    private void saveConfig(CryConfig config) {
        if (this.prefs != null && config != null) {
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putString("CRY_CONFIG", config.getJson());
            editor.commit();
        }
    }

    /**
     * The first argument sets the general (stand) deviation and the second sets the murmur
     * deviation, the same order in which applyConfig passes them.
     */
    private void setDeviations(float deviation1, float deviation2) {
        this.standDeviation = deviation1;
        this.murmurDeviation = deviation2;
    }

    private void setHeightScore(int score) {
        this.heightScore = score;
    }

    private void setPatternCode(int code) {
        this.patternCode = code;
    }

    private void setPatternWeight(int weight) {
        this.patternWeight = weight;
    }

    private void setRecordMinimum(int minimum) {
        this.recordMinimum = minimum;
    }

    private void setScanRate(int rate) {
        this.scanRate = rate;
    }

    /**
     * Sets both sensitivity values together and logs them, so every change made through
     * applyConfig appears in the debug log.
     */
    private void setStandScore(int score, int murmurScore) {
        LogUtil2.logDebug(tag, "=======> setStandScore standScore : " + score + " , murmurSensitive = " + murmurScore);
        this.standScore = score;
        this.murmurSensitive = murmurScore;
    }

    /**
     * Flattens the matrix row by row, so {{1,2},{3,4}} gives [1,2,3,4]. Every row is read up to
     * the first row's length: a shorter later row throws ArrayIndexOutOfBoundsException, a longer
     * one is cut off, and an empty matrix gives an empty array.
     */
    public float[] toFloatArray(double[][] matrix) {
        // The raw list boxes each value as a Float, which the second loop unboxes.
        ArrayList values = new ArrayList();

        for (double[] row : matrix) {
            for (int j = 0; j < matrix[0].length; ++j) {
                values.add((float) row[j]);
            }
        }

        float[] output = new float[values.size()];

        for (int i = 0; i < values.size(); ++i) {
            output[i] = ((Float) values.get(i)).floatValue();
        }

        return output;
    }

    /**
     * Builds one {x, y} row per AudioPoint in list order. Coordinates pass through float, so they
     * keep only float precision, and any element that is not an AudioPoint fails the cast.
     */
    public double[][] toDoubleArray(ArrayList points) {
        double[][] output = new double[points.size()][2];

        for(int i = 0; i < points.size(); ++i) {
            for(int j = 0; j < 2; ++j) {
                double value;
                if (j == 0) {
                    value = ((AudioPoint)points.get(i)).getX().floatValue();
                } else {
                    value = ((AudioPoint)points.get(i)).getY().floatValue();
                }

                output[i][j] = value;
            }
        }

        return output;
    }

    /**
     * Stores an empty JSON array instead of removing the key, so loadUserPattern then returns
     * null, the same as when nothing was ever saved.
     */
    private void clearUserPattern() {
        if (prefs == null) return;
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("CRYING", (new JSONArray()).toString());
        editor.commit();
        LogUtil2.logDebug(tag, "Clean user pattern.");
    }

    /**
     * Creates the object lazily; the second null check inside the lock stops two threads that both
     * passed the first check from each creating an instance.
     */
    public static CryDetectionConfig getInstance() {
        if (instance == null) {
            synchronized(CryDetectionConfig.class) {
                if (instance == null) {
                    instance = new CryDetectionConfig();
                }
            }
        }

        return instance;
    }

    private String getConfigDir(Context context) {
        return FileUtils.getExternalFilesPath(context);
    }

    public boolean isRunning() {
        return running;
    }

    public int getForceDetectDelay() {
        return this.forceDetectDelay;
    }

    public float getStandDeviation() {
        return this.standDeviation;
    }

    public int getHeightScore() {
        return this.heightScore;
    }

    public float getMurmurDeviation() {
        return this.murmurDeviation;
    }

    public int getMurmurSensitive() {
        return this.murmurSensitive;
    }

    public int getResultCount() {
        return this.resultCount;
    }

    public int getPatternCode() {
        return this.patternCode;
    }

    public int getPatternWeight() {
        return this.patternWeight;
    }

    public int getScanRate() {
        return this.scanRate;
    }

    public int getStandScore() {
        return this.standScore;
    }

    public int getScore() {
        return this.getStandScore();
    }

    public int getRecordMinimumSeconds() {
        return this.recordMinimum / 1000;
    }

    /**
     * Must run before any method that reads or writes preferences. MODE_PRIVATE keeps the
     * preferences file private to the app.
     */
    public void init(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("CRYING_DATA_KEY", Context.MODE_PRIVATE);
    }

    public boolean isCalibrated() {
        return this.calibrated;
    }

    public boolean isDetecting() {
        return this.detecting;
    }

    public boolean isGenWhiteNoiseFilter() {
        return this.genWhiteNoiseFilter;
    }

    public boolean isProcessing() {
        return this.processing;
    }

    public boolean isPatternEnabled() {
        return this.patternEnabled;
    }

    public boolean isMurmurWhiteNoiseFilter() {
        return this.murmurWhiteNoiseFilter;
    }

    public void setDetectionCallback(DetectionCallback data) {
    }

    /**
     * Reads an asset that holds a flat JSON number array x0, y0, x1, y1, ... into n×2 rows.
     * Returns null for an empty array. For an unreadable asset or a non-numeric element it prints
     * the stack trace and also returns null.
     */
    public double[][] loadPatternFromAssets(Context context, String pattern) {
        double[][] points = null;

        try {
            InputStream stream = context.getAssets().open(pattern);
            byte[] buffer = new byte[stream.available()];
            stream.read(buffer);
            stream.close();
            String json = new String(buffer, StandardCharsets.UTF_8);
            JSONArray array = new JSONArray(json);
            if (array.length() > 0) {
                // Integer division drops an unpaired last value: five numbers give two rows, so
                // [10, 200, 20, 350, 7] becomes {{10,200},{20,350}}.
                points = new double[array.length() / 2][2];

                for(int i = 0; i < points.length; ++i) {
                    double[] row = points[i];
                    int index = i * 2;
                    row[0] = array.getDouble(index);
                    points[i][1] = array.getDouble(index + 1);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return points;
    }

    /**
     * Parses the same way as loadPatternFromAssets, but from the "CRYING" preference that
     * saveUserPattern writes. A missing key defaults to an empty array, so with no saved pattern
     * it returns null; it also returns null before init.
     */
    public double[][] loadUserPattern() {
        if (this.prefs == null) return null;
        double[][] points = null;
        String json = this.prefs.getString("CRYING", (new JSONArray()).toString());

        try {
            JSONArray array = new JSONArray(json);
            if (array.length() > 0) {
                points = new double[array.length() / 2][2];

                for(int i = 0; i < points.length; ++i) {
                    double[] row = points[i];
                    int index = i * 2;
                    row[0] = array.getDouble(index);
                    points[i][1] = array.getDouble(index + 1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return points;
    }

    /**
     * Does nothing without a result listener. Otherwise the reset listener runs first when running
     * is true, then processing is set before onResult, so the listener already sees isProcessing()
     * as true.
     */
    public void notifyResult(ResultObj result) {
        if (this.resultListener != null) {
            if (this.running && this.resetListener != null) {
                this.resetListener.onReset();
            }

            this.setProcessing(true);
            this.resultListener.onResult(result);
        }

    }

    public void onSensitivityChanged(int score, int murmurSensitive) {
    }

    /**
     * Overwrites temp/pattern.txt under the external files path and writes null or empty content
     * as an empty JSON array. Like the preference methods, it returns early before init. mkdir
     * creates only the temp folder itself, and I/O errors are printed and then ignored.
     */
    public void savePatternToFile(Context context, String content) {
        if (this.prefs == null) return;
        if (TextUtils.isEmpty(content)) {
            content = (new JSONArray()).toString();
        }

        String configDir = this.getConfigDir(context);
        String tempDir = configDir + File.separator + "temp";
        File file = new File(tempDir);
        if (!file.exists()) {
            file.mkdir();
        }
        try {
            FileWriter writer = new FileWriter(tempDir + File.separator + "pattern.txt", false);
            writer.write(content);
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Flattens the points into x, y pairs in list order, the layout that both load methods parse;
     * points (1,2),(3,4) are stored as the numbers 1, 2, 3, 4. Before init nothing is saved.
     */
    public void saveUserPattern(ArrayList points) {
        ArrayList list = new ArrayList();

        for(int i = 0; i < points.size(); ++i) {
            list.add(((AudioPoint)points.get(i)).getX());
            list.add(((AudioPoint)points.get(i)).getY());
        }

        JSONArray array = new JSONArray(list);
        if (this.prefs == null) return;
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("CRYING", array.toString());
        editor.commit();
    }

    public void setDetecting(boolean detecting) {
        this.detecting = detecting;
    }

    public void setForceDetectDelay(int i) {
        this.forceDetectDelay = i;
    }

    public void setGenWhiteNoiseFilter(boolean b) {
        this.genWhiteNoiseFilter = b;
    }

    public void setListener(AnalysisListener listener) {
        this.listener = listener;
    }

    public void setProcessing(boolean b) {
        this.processing = b;
    }

    public void setPatternEnabled(boolean b) {
        this.patternEnabled = b;
    }

    public void setMurmurWhiteNoiseFilter(boolean b) {
        this.murmurWhiteNoiseFilter = b;
    }

    public void setResultCount(int count) {
        this.resultCount = count;
    }

    /**
     * Copies every tunable value from config, which must be non-null. Several names differ:
     * isMurmurCalculateEnabled sets patternEnabled, getUserModelThreshold sets heightScore,
     * getUserModelRatio sets patternWeight, and getRecordLength sets recordMinimum in
     * milliseconds.
     */
    public void applyConfig(CryConfig config) {
        this.setStandScore(config.getSensitive(), config.getMurmurSensitive());
        this.setDeviations(config.getGenDeviation(), config.getMurmurDeviation());
        this.setForceDetectDelay(config.getForceDetectDelay());
        this.setGenWhiteNoiseFilter(config.isGenWhitenoiseEnabled());
        this.setMurmurWhiteNoiseFilter(config.isMurmurWhitenoiseEnabled());
        this.setPatternEnabled(config.isMurmurCalculateEnabled());
        this.setHeightScore(config.getUserModelThreshold());
        this.setScanRate(config.getScanRate());
        this.setRecordMinimum(config.getRecordLength());
        this.setPatternWeight(config.getUserModelRatio());
        this.setPatternCode(config.getPatternCode());

        // Logs the applied values, read back through the getters, under both the "CryD" tag and
        // the class tag; the record minimum is shown in whole seconds.
        StringBuilder sb = new StringBuilder();
                sb.append("setConfig with data : \n");
                sb.append("STAND_SCORE : ").append(this.getStandScore()).append("\n");
                sb.append("MURMUR_SCORE : ").append(this.getMurmurSensitive()).append("\n");
                sb.append("HEIGHT_SCORE : ").append(this.getHeightScore()).append("\n");
                sb.append("SCAN_RATE : ").append(this.getScanRate()).append("\n");
                sb.append("RECORD_MINIMUM : ").append(this.getRecordMinimumSeconds()).append("\n");
                sb.append("PATTERN_WEIGHT : ").append(this.getPatternWeight()).append("\n");
                sb.append("FORCE_DETECT_DELAY : ").append(this.getForceDetectDelay()).append("\n");
                sb.append("GEN_WHITE_NOISE_FILTER : ").append(this.isGenWhiteNoiseFilter()).append("\n");
                sb.append("MURMUR_WHITE_NOISE_FILTER : ").append(this.isMurmurWhiteNoiseFilter()).append("\n");
                sb.append("STAND_DEVIATION : ").append(this.getStandDeviation()).append("\n");
                sb.append("MURMUR_DEVIATION : ").append(this.getMurmurDeviation()).append("\n");
                sb.append("PATTERN_CODE : ").append(this.getPatternCode()).append("\n");

                LogUtil2.logDebug("CryD", sb.toString());
                LogUtil2.logDebug(tag, sb.toString());
    }

    public void setResultListener(ResultListener listener) {
        this.resultListener = listener;
    }

    // Clears the stored user pattern when the thresholds it depends on have changed.
    public void updateConfig(CryConfig config) {
        // With no stored config, either on first use or before init, nothing is compared and only
        // the save is attempted.
        CryConfig storedConfig = this.loadConfig();
        if (storedConfig != null) {
            boolean changed = false;
            // A difference in any one of the three values is enough; for example, a change in
            // sensitivity alone clears the pattern.
            if (storedConfig.getUserModelThreshold() != config.getUserModelThreshold()) {
                changed = true;
            }

            if (storedConfig.getSensitive() != config.getSensitive()) {
                changed = true;
            }

            if (storedConfig.getMurmurSenRatio() != config.getMurmurSenRatio()) {
                changed = true;
            }

            if (changed) {
                this.clearUserPattern();
            }
        }

        // Saved in every case, so the next call compares against this config. The fields that
        // detection reads change only through applyConfig.
        this.saveConfig(config);
    }

    /** Set when the audio source was reopened, so the next judgment waits for it to settle. */
    public boolean isReopenFlashData() {
        return reopenFlashData;
    }

    public void setReopenFlashData(boolean reopen) {
        this.reopenFlashData = reopen;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void setResetListener(ResetListener resetListener) {
        this.resetListener = resetListener;
    }

    /**
     * Drops the static reference, so the next getInstance builds a new object with default values
     * and no prefs, and init must run again. References that callers already hold still point to
     * the old object.
     */
    public void releaseInstance() {
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * notifyResult calls this listener before each result while running is true.
     */
    public interface ResetListener
    {
        void onReset();
    }
}
