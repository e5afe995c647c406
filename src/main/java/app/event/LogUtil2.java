/*
 * Wraps the XLog library. The static methods tag and forward messages and catch any Throwable, so
 * a logging call never throws into its caller. init sets XLog to accept all levels and to print to
 * both the Android console and date-named files under an XLog external files directory.
 */
package app.event;

import android.content.Context;

import app.util.file.FileUtils;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.flattener.PatternFlattener;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy2;
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy;
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;
import com.elvishew.xlog.printer.file.writer.SimpleWriter;

import java.io.File;

public final class LogUtil2 {

    public static final LogUtil2 INSTANCE = new LogUtil2();

    private LogUtil2() {
    }

    public static final void setTag(String tag) {
        try {
            // Logs tag as a debug message under XLog's default tag; it does not set a tag for
            // later calls.
            XLog.d(tag);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static final void logDebug(String tag, String message) {
        try {
            XLog.tag(tag).d(message);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static final void logInfo(String tag, String message) {
        try {
            XLog.tag(tag).i(message);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static final void logError(String tag, String message) {
        try {
            XLog.tag(tag).e(message);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public final void init(Context context) {
        // Log files go in a directory named XLog among the app's external files.
        String logPath = FileUtils.getExternalFilesPathNamed(context, "XLog");

        LogConfiguration config = new LogConfiguration.Builder()
                .logLevel(LogLevel.ALL)
                .build();

        // The console printer and the file printer are passed to XLog.init together.
        AndroidPrinter consolePrinter = new AndroidPrinter(true);

        // Files up to 100 MB with 20 backups, removed after 10 days
        FilePrinter filePrinter = new FilePrinter.Builder(logPath)
                .fileNameGenerator(new DateFileNameGenerator())
                .backupStrategy(new FileSizeBackupStrategy2(100 * 1024 * 1024L, 20))
                .cleanStrategy(new FileLastModifiedCleanStrategy(10L * 24 * 60 * 60 * 1000))
                .flattener(new PatternFlattener("{d yyyy-MM-dd HH:mm:ss.SSS} {l}/{t}: {m}"))
                .writer(new NoOpLogWriter())
                .build();

        XLog.init(config, consolePrinter, filePrinter);
    }

    static final class NoOpLogWriter extends SimpleWriter {
        @Override
        public void onNewFileCreated(File f) {
        }
    }
}
