/*
 * Gathers report data and hands it to ReportUploader with the current AnalyzerConfig. start posts
 * a relay runnable after 100 ms, and the relay posts one ReportTask with no delay on the
 * TaskDispatcher handler.
 */
package app.task;

import android.content.Context;
import android.os.Handler;

import com.apm.insight.g_2;

import java.util.Map;

import app.reporting.AnalyzerConfig;
import runtime.ReportUploader;
import runtime.TaskDispatcher;

public class ReportTask extends DelayedTask {

    private Context context;

    public ReportTask(Handler handler, long delay, long interval, Context context) {
        super(handler, delay, interval);
        this.context = context;
    }

    public static void start() {
        TaskDispatcher.getInstance().postDelayed(rescheduleTask, 100);
    }

    private static Runnable rescheduleTask = new Runnable() {

        @Override
        public void run() {
            // Removing its own pending posts collapses bursts: if start is called twice within 100
            // ms, the first run cancels the second, so only one ReportTask is posted.
            TaskDispatcher.getInstance().getHandler().removeCallbacks(this);
            TaskDispatcher.getInstance().post(new ReportTask(TaskDispatcher.getInstance().getHandler(), 0, 30000L, g_2.z()));
        }
    };

    @Override
    public void run() {
        // If reading the data throws, the upload still runs with null data; errors from both steps
        // are swallowed.
        Map data = null;
        try {
            data = g_2.c().d();
        } catch (Throwable ignore) {
        }
        try {
            ReportUploader.getInstance().upload(data, AnalyzerConfig.getConfig());
        } catch (Throwable ignore) {
        }
    }
}
