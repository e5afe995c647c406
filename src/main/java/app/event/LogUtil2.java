package app.event;

import android.content.Context;

import app.util.file.FileUtils;
import logcore.Logger;
import logcore.LoggerConfig;
import logformat.PatternFormatter;
import logprint.ConsolePrinter;
import logfile.FormatterConfig;
import logsize.SizeLimitPolicy;
import logage.AgeLimitPolicy;
import logthread.ThreadInfoPolicy;
import logwriter.FileWriterListener;

import java.io.File;

public final class LogUtil2 {

    public static final LogUtil2 INSTANCE = new LogUtil2();

    private LogUtil2() {
    }

    /**
     * Every logging call catches Throwable, so logging never throws to the caller.
     */
    public static final void setTag(String tag) {
        try {
            Logger.setTag(tag);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static final void logDebug(String str, String str2) {
        try {
            Logger.withTag(str).debug(str2);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static final void logInfo(String str, String str2) {
        try {
            Logger.withTag(str).info(str2);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static final void logError(String str, String str2) {
        try {
            Logger.withTag(str).error(str2);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public final void init(Context context) {
        // Log files go into an "XLog" folder under the app's external files path.
        String logPath = FileUtils.getExternalFilesPathNamed(context, "XLog");

        LoggerConfig config = new LoggerConfig.LoggerConfigBuilder()
                .setLogLevel(0x80000000)
                .build();

        // The console printer and the file config are passed to Logger.init together.
        ConsolePrinter consolePrinter = new ConsolePrinter(true);

        // Files up to 100 MB with 20 backups, removed after 10 days
        FormatterConfig formatterConfig = new FormatterConfig.FormatterBuilder(logPath)
                .setThreadInfoPolicy(new ThreadInfoPolicy())
                .setSizeLimitPolicy(new SizeLimitPolicy(100 * 1024 * 1024L, 20))
                .setAgeLimitPolicy(new AgeLimitPolicy(10L * 24 * 60 * 60 * 1000))
                .setFormatter(new PatternFormatter("{d yyyy-MM-dd HH:mm:ss.SSS} {l}/{t}: {m}"))
                .setWriterListener(new NoOpLogWriter())
                .build();

        Logger.init(config, consolePrinter, formatterConfig);
    }

    /**
     * Created files get no extra handling.
     */
    static final class NoOpLogWriter extends FileWriterListener {
        @Override
        public void onFileCreated(File f) {
        }
    }
}
