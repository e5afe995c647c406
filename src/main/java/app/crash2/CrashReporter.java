/*
 * Builds and uploads a Dart-type crash report on a background executor. A header is created from
 * the start time, a context and the tag, then filled by CrashAssembler for CrashType.DART. Any
 * custom, custom_long and filters maps given are merged into the JSON objects of the same names
 * before the upload call. The two shorter overloads pass nulls down to reportWithData. The
 * callback, when given, learns whether the upload succeeded. Every exception is caught and
 * dropped, whether it comes from queueing, building, uploading or the callback.
 */
package app.crash2;

import android.content.Context;

import com.apm.insight.CrashType;
import com.apm.insight.IUploadCallback;
import com.apm.insight.g_2;

import java.util.Map;

import executor.TaskExecutor;

import app.reporting.FilterMerger;

import crash.collect.CrashAssembler;

import org.json.JSONObject;

import tracker.ReportTracker;

public abstract class CrashReporter {

    public static void report(final String tag) {
        reportWithCallback(tag, null, null, null);
    }

    public static void reportWithCallback(final String tag, final Map custom, final Map customLong, final IUploadCallback callback) {
        reportWithData(tag, custom, customLong, null, callback);
    }

    public static void reportWithData(final String tag, final Map custom, final Map customLong, final Map filters, final IUploadCallback callback) {
        // Captured before queueing, so the report carries the time of the call rather than the
        // time the task happens to run.
        final long startTime = System.currentTimeMillis();
        try {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    boolean uploaded = false;
                    try {
                        Context context = g_2.z();
                        FilterMerger header = FilterMerger.create(startTime, context, tag);
                        // The assembler's return value replaces the header, so later steps work on
                        // whatever object it hands back.
                        header = CrashAssembler.getInstance().assemble(CrashType.DART, header);
                        if (custom != null) {
                            JSONObject customObject = header.getJson().optJSONObject("custom");
                            // An existing "custom" object is reused and extended; putting it back
                            // afterwards covers the case where a new one was created.
                            if (customObject == null) {
                                customObject = new JSONObject();
                            }
                            FilterMerger.merge(customObject, custom);
                            header.put("custom", customObject);
                        }
                        if (customLong != null) {
                            JSONObject customLongObject = header.getJson().optJSONObject("custom_long");
                            if (customLongObject == null) {
                                customLongObject = new JSONObject();
                            }
                            FilterMerger.merge(customLongObject, customLong);
                            header.put("custom_long", customLongObject);
                        }
                        if (filters != null) {
                            JSONObject filterObject = header.getJson().optJSONObject("filters");
                            if (filterObject == null) {
                                filterObject = new JSONObject();
                                // Here the new object is stored before merging; the merge then
                                // fills the same stored reference.
                                header.put("filters", filterObject);
                            }
                            FilterMerger.merge(filterObject, filters);
                        }
                        // uploaded stays false if any earlier step threw, because this assignment
                        // is then never reached.
                        uploaded = com.apm.insight.n.e.a().c(startTime, header.getJson());
                        // Runs only when the upload call returned without throwing, whatever
                        // result it gave.
                        ReportTracker.getInstance().onReported(tag);
                    } catch (Throwable e1) {
                    }
                    // A separate try block, so the callback still runs with false after a failed
                    // build or upload.
                    try {
                        if (callback != null) {
                            callback.afterUpload(uploaded);
                        }
                    } catch (Throwable e) {
                    }
                }
            });
        } catch (Throwable e) {
        }
    }
}
