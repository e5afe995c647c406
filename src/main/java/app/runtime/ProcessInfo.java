/*
 * Finds the name of the current process and tells whether it is the app's main process, meaning
 * its name equals the package name. getProcessName tries four sources in turn:
 * Application.getProcessName, ActivityThread reflection, /proc cmdline, then the ActivityManager
 * process list. It keeps the first non-empty answer in a static field. The main-process check can
 * be recomputed on each call, or computed once through isMainProcessCached and kept for the life
 * of the process.
 */
package app.runtime;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lorretix.hook.privacy.category.CategoryActivityManager;
import com.lorretix.hook.privacy.category.CategoryMethodInvoker;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Iterator;

public abstract class ProcessInfo {
    /**
     * Null means not computed yet; once set, it is never cleared.
     */
    private static Boolean cachedMainProcess;
    private static String cachedProcessName;

    /**
     * Any failure is caught and gives null, including a null result whose toString throws.
     */
    public static String getCurrentProcessName() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method method = activityThread.getDeclaredMethod("currentProcessName");
            method.setAccessible(true);
            Object name = CategoryMethodInvoker.invoke(method, null);
            return name.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static int getPid() {
        return android.os.Process.myPid();
    }

    public static String readCmdline(int pid) {
        BufferedReader br = null;
        String process = null;

        try {
            // The cmdline file holds the process arguments separated by NUL characters. readLine
            // reads up to a line break, and trim removes the trailing NULs because it strips every
            // character at or below U+0020 from both ends.
            br = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            // readLine returns null for an empty file, and that null is passed through as the
            // result.
            process = br.readLine();
            if (!TextUtils.isEmpty(process)) {
                process = process.trim();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return process;
    }

    public static String getProcessName(Context context) {
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        } else {
            // Each step overwrites the cache, so an empty result is never kept and the next source
            // is tried; only the last step's result is stored even when it is null.
            cachedProcessName = getApplicationProcessName();
            if (!TextUtils.isEmpty(cachedProcessName)) {
                return cachedProcessName;
            } else {
                cachedProcessName = getCurrentProcessName();
                if (!TextUtils.isEmpty(cachedProcessName)) {
                    return cachedProcessName;
                } else {
                    cachedProcessName = readCmdline(getPid());
                    if (!TextUtils.isEmpty(cachedProcessName)) {
                        return cachedProcessName;
                    } else {
                        cachedProcessName = findProcessNameByPid(context);
                        return cachedProcessName;
                    }
                }
            }
        }
    }

    public static String getApplicationProcessName() {
        // Application.getProcessName exists from API 28; older versions fall through to the other
        // sources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }

        return null;
    }

    public static String findProcessNameByPid(Context context) {
        int pid = getPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return null;
        } else {
            // Poll the running processes until the current one shows up
            while (true) {
                String processName = null;
                Iterator localIterator = CategoryActivityManager.getRunningAppProcesses(manager).iterator();

                while (localIterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) localIterator.next();
                    if (info.pid == pid) {
                        processName = info.processName;
                        break;
                    }
                }

                if (!TextUtils.isEmpty(processName)) {
                    return processName;
                }

                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean isMainProcess(Context context) {
        String processName = getProcessName(context);
        // For package "pkg", a process named "pkg:remote" is not the main one.
        return processName != null && processName.equals(context.getPackageName());
    }

    public static boolean isMainProcessCached(Context context) {
        if (cachedMainProcess == null) {
            cachedMainProcess = computeMainProcess(context);
        }

        return cachedMainProcess;
    }

    private static boolean computeMainProcess(Context context) {
        String processName = getProcessName(context);
        return processName != null && processName.equals(context.getPackageName());
    }
}
