/*
 * Tracks the state of a heap dump as it is compressed for upload, keeping progress in a lazily
 * created SharedPreferences file and a volatile in-memory shrinking flag. shrinkAndUpload is the
 * entry point: on ThreadPool.executor it skips dumps of 30 MiB or less or without a stored version
 * code. Otherwise it either zips the raw dump or shrinks it with FileHelper.shrinkHprof and zips
 * the result. On success it records hasShrink and the zip path; on failure it queues clearCache,
 * which wipes the delete directory and resets the stored paths, version code and hprof type.
 * fromJson and saveToJson convert a HeapDump to and from JSON.
 */
package cc.dd.hh.gg;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.text.TextUtils;

import b0.FileHelper;

import e0.AppInfo;

import g4.AnalysisTrigger;

import h4.AppContext;

import i0.PrefsHelper;

import i4.DirUtils;

import i4.HeapLog;

import i4.ThreadPool;

import j4.HeapConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录堆转储压缩与上传状态的帮助类.
 */
public class HeapDumpManager {

    /**
     * Singleton created on the first getInstance call; volatile so the double-checked lock
     * publishes a fully built object.
     */
    public static volatile HeapDumpManager instance;
    public Context context;
    /**
     * Created on the first getPrefs call, under a lock on this manager.
     */
    public volatile SharedPreferences prefs = null;
    /**
     * True while the worker is compressing; shrinkAndUpload returns at once while it is set.
     */
    public volatile boolean shrinking;
    /**
     * Supplies the capture time for zip names in shrinkAndUpload; clearCache sets it back to null.
     */
    public volatile HeapDump heapDump;

    public HeapDumpManager(Context context) {
        // Keeps only the application context, so the long-lived singleton does not hold an
        // activity or service.
        this.context = context.getApplicationContext();
    }

    /**
     * 设置是否在压缩文件.
     */
    public static boolean setShrinking(HeapDumpManager manager, boolean shrinking) {
        manager.shrinking = shrinking;
        return shrinking;
    }

    public static HeapDumpManager getInstance() {
        // Double-checked lock: the unlocked test avoids locking once created, and the locked test
        // stops two threads from each building an instance.
        if (instance == null) {
            synchronized (HeapDumpManager.class) {
                if (instance == null) {
                    instance = new HeapDumpManager(AppContext.getInstance().getContext());
                }
            }
        }
        return instance;
    }

    public boolean enabled;

    /**
     * Rebuilds a HeapDump from JSON plus the dump file, which must be non-null; missing numeric
     * keys come back as 0 and missing booleans as false through the opt getters.
     */
    public final HeapDump fromJson(JSONObject json, File file) {
        HeapDump.HeapDumpBuilder builder = new HeapDump.HeapDumpBuilder();
        builder.heapDumpFile = (File) FileHelper.checkNotNull(file, "heapDumpFile");
        builder.currentTime = json.optLong("currentTime");
        builder.sidTime = json.optLong("sidTime");
        json.optLong("heapDumpFileSize");
        builder.referenceName = (String) FileHelper.checkNotNull(json.optString("referenceName"), "referenceName");
        builder.isDebug = json.optBoolean("isDebug");
        builder.gcDurationMs = json.optLong("gcDurationMs");
        builder.watchDurationMs = json.optLong("watchDurationMs");
        builder.dumpDurationMs = json.optLong("dumpDurationMs");
        builder.shrinkFilePath = json.optString("shrinkFilePath");
        FileHelper.checkNotNull(builder.heapDumpFile, "heapDumpFile");
        return new HeapDump(builder);
    }

    public void clearCache() {
        // Runs on ThreadPool.executor, so the method returns before cleanup is done; each commit
        // writes synchronously on that worker thread, and hprof_type goes back to 0.
        ThreadPool.executor.execute(new Runnable() {
            @Override
            public void run() {
                heapDump = null;
                DirUtils.deleteDir(HeapConfig.getInstance().deleteDir);
                getPrefs().edit().putString("filePath", "").commit();
                getInstance().getPrefs().edit().putString("latestFilePath", "").commit();
                getInstance().getPrefs().edit().putString("updateVersionCode", "").commit();
                getInstance().setHprofType(0);
            }
        });

    }

    public void setHprofType(int type) {
        getPrefs().edit().putInt("hprof_type", type).commit();
    }

    public final void saveToJson(HeapDump result, JSONObject json) throws JSONException {
        // heapDumpFileSize is the file's length at the moment of saving.
        json.put("heapDumpFilePath", result.heapDumpFile.getPath());
        json.put("shrinkFilePath", result.shrinkFilePath);
        json.put("heapDumpFileSize", result.heapDumpFile.length());
        json.put("referenceName", result.referenceName);
        json.put("isDebug", result.isDebug);
        json.put("gcDurationMs", result.gcDurationMs);
        json.put("watchDurationMs", result.watchDurationMs);
        json.put("dumpDurationMs", result.dumpDurationMs);
        json.put("currentTime", result.currentTime);
        json.put("sidTime", result.sidTime);
    }

    public void setLatestFilePath(String filePath) {
        getPrefs().edit().putString("latestFilePath", filePath).commit();
    }

    public void setHasShrink(boolean hasShrink) {
        getPrefs().edit().putBoolean("hasShrink", hasShrink).commit();
    }

    /**
     * 记录版本号
     */
    public void setUpdateVersionCode(String updateVersionCode) {
        getPrefs().edit().putString("updateVersionCode", updateVersionCode).commit();
    }

    public SharedPreferences getPrefs() {
        if (prefs == null) {
            synchronized (this) {
                if (prefs == null) {
                    // The file name is "MemoryWidgetSp" followed by AppInfo.getPrefsSuffix().
                    prefs = PrefsHelper.getSharedPreferences(context, "MemoryWidgetSp" + AppInfo.getPrefsSuffix());
                }
            }
        }
        return prefs;
    }

    public String getUpdateVersionCode() {
        return getPrefs().getString("updateVersionCode", "");
    }

    public void shrinkAndUpload() {
        // Returns at once while an earlier run is compressing; the flag itself is set later, on
        // the worker thread.
        if (shrinking) {
            return;
        }
        // A dump already compressed is not redone; only the analysis trigger runs.
        if (getInstance().getPrefs().getBoolean("hasShrink", false)) {
            HeapLog.log("HeapSaver shrink hasShrinked");
            AnalysisTrigger.trigger();
            return;
        }
        ThreadPool.executor.execute(new Runnable() {
            @Override
            public void run() {
                // When HeapConfig is not ready the task does nothing, not even the analysis
                // trigger.
                if (HeapConfig.getInstance().isReady()) {
                    String updateVersionCode = getInstance().getUpdateVersionCode();

                    File mHeapDumpFile = HeapConfig.getInstance().heapDumpFile;
                    // 不大于 30M 或没有版本号时不压缩
                    if (mHeapDumpFile.length() <= 30 * 1024 * 1024 || TextUtils.isEmpty(updateVersionCode)) {
                        // Reached for dumps of at most 30 * 1024 * 1024 bytes, or when the version
                        // code is empty; the cache is cleared instead of compressing.
                        HeapLog.log("HeapSaver shrink return deleteCache. updateVersionCode:" + updateVersionCode);
                        getInstance().clearCache();
                        return;
                    }

                    // The flag stays true until the finally resets it, even if compression throws;
                    // the thread runs at background priority meanwhile.
                    setShrinking(HeapDumpManager.this, true);
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    try {
                    JSONObject mAppInfo = AppInfo.getInfoJson();
                    String mDeviceID = mAppInfo.optString("device_id");
                    long currentTime;
                    // Zip names use the capture time of the remembered HeapDump when one exists,
                    // else the current time.
                    if (getInstance().heapDump != null) {
                        currentTime = getInstance().heapDump.currentTime;
                    } else {
                        currentTime = System.currentTimeMillis();
                    }

                    File heapDumpFile = HeapConfig.getInstance().heapDumpFile;
                    // Base name without its extension; a name with no dot makes substring throw,
                    // so the finally runs but the trigger at the end is skipped.
                    String heapDumpName = heapDumpFile.getName().substring(0, heapDumpFile.getName().lastIndexOf("."));
                    String hprofName = "dump";

                    // Chooses between zipping the raw dump and shrinking it first, depending on
                    // the memory_upload_origin setting that FileHelper.isConfigEnabled looks up.
                    if (FileHelper.isConfigEnabled("performance_modules", "memory", "memory_upload_origin")) {
                        File hprofDeleteFile = new File(HeapConfig.getInstance().deleteDir, hprofName + ".hprof");
                        // A dump whose path contains "jpg" is moved to dump.hprof in the delete
                        // directory, which is the file zipped next.
                        if(heapDumpFile.getPath().contains("jpg")){
                            heapDumpFile.renameTo(hprofDeleteFile);
                        }
                        // The name is the base name with "dump" replaced by the capture time as
                        // yyyy_MM_dd_HH_mm_ss, then device id, version code and "_origin.zip"; a
                        // base name of exactly "dump" thus becomes just the formatted time.
                        File zipFile = new File(HeapConfig.getInstance().shrinkDir, heapDumpName.replace(hprofName, new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date(currentTime))) + "_" + mDeviceID + "_" + updateVersionCode + "_origin" + ".zip");

                        FileHelper.logEvent("origin_compress_begin");
                        long compressStart = System.currentTimeMillis();
                        FileHelper.zip(hprofDeleteFile, zipFile);

                        HeapLog.log("compress origin file succeed");
                        FileHelper.reportMetric("origin_compress_time", System.currentTimeMillis() - compressStart);
                        FileHelper.logEvent("origin_compress_end");
                        FileHelper.reportMetric("origin_compress_size", zipFile.length() / 1024);

                        //删除掉 hprof 文件
                        if (hprofDeleteFile.exists()) {
                            // The raw copy is removed once zipped.
                            hprofDeleteFile.delete();
                        }
                        // hprof_type 1 marks the origin path; clearCache resets it to 0.
                        getInstance().setHprofType(1);
                        getInstance().setHasShrink(true);
                        getInstance().setLatestFilePath(zipFile.getAbsolutePath());
                    } else {
                        HeapLog.log("shrink begin with path %s, length %s ", heapDumpFile.getPath(), heapDumpFile.length());
                        File outputFile = null;
                        // Shrink failures are swallowed and leave outputFile null, which sends
                        // control to the failure branch below.
                        try {
                            if (heapDumpFile.exists()) {
                                File hprofLiteFile = new File(HeapConfig.getInstance().liteDir, hprofName + ".hprof");

                                outputFile = FileHelper.shrinkHprof(heapDumpFile, hprofLiteFile);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        // Continues when a shrunk file exists and either it is at least 30 MiB or
                        // hprof_type is not 2, a missing value counting as 1. Example: a 10 MiB
                        // shrunk file with hprof_type 2 goes to clearCache; the same file with
                        // hprof_type 0 is zipped.
                        if (outputFile != null && (outputFile.length() >= 30 * 1024 * 1024 || getInstance().getPrefs().getInt("hprof_type", 1) != 2)) {
                            HeapLog.log("shrink succeed");
                            FileHelper.logEvent("shrink_compress_begin");
                            long compressStart = System.currentTimeMillis();
                            // The zip sits beside the shrunk file with the same base name; the
                            // shrunk file is deleted only if the zip exists.
                            File zipFile = new File(outputFile.getParentFile(), outputFile.getName().substring(0, outputFile.getName().lastIndexOf(".")) + ".zip");
                            FileHelper.zip(outputFile, zipFile);
                            if (zipFile.exists()) {
                                outputFile.delete();
                            }
                            FileHelper.reportMetric("shrink_compress_time", System.currentTimeMillis() - compressStart);
                            FileHelper.logEvent("shrink_compress_end");
                            FileHelper.reportMetric("shrink_compress_size", zipFile.length() / 1024);

                            // Renamed to capture time, device id and version code with a
                            // "_shrink.zip" suffix; if no zip exists the rename is skipped but the
                            // path is still recorded.
                            File file = new File(zipFile.getParent(), new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date(currentTime)) + "_" + mDeviceID + "_" + updateVersionCode + "_shrink.zip");
                            if (zipFile.exists()) {
                                zipFile.renameTo(file);
                            }

                            getInstance().setHasShrink(true);
                            getInstance().setLatestFilePath(file.getAbsolutePath());
                        } else {
                            HeapLog.log("shrink failed deleteCache");
                            // clearCache is only queued here; the raw dump deletion and trigger
                            // below still run.
                            getInstance().clearCache();
                        }
                    }

                    HeapConfig heapConfig = HeapConfig.getInstance();
                    // On both branches the raw dump is deleted once compression has been
                    // attempted.
                    if (heapConfig.heapDumpFile.exists()) {
                        heapConfig.heapDumpFile.delete();
                    }
                    } finally {
                    // Resets state whether or not the work threw, so later calls are not turned
                    // away by a stale flag.
                    setShrinking(HeapDumpManager.this, false);
                    Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
                    }
                    // Runs only when the try block finished without an exception.
                    AnalysisTrigger.trigger();
                }
            }
        });

    }

}
