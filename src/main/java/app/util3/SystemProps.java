/*
 * Reads Android system properties and detects MIUI. getSystemProperty first calls the hidden
 * SystemProperties.get through reflection, caching the Method in a static field. Only when that
 * yields nothing does it run the getprop shell command and read the first line of its output.
 * detectMiui probes for a MIUI-specific class and latches a positive answer in a static flag.
 */
package app.util3;

import android.text.TextUtils;

import app.io.FileHelper;

import com.lorretix.hook.privacy.category.CategoryMethodInvoker;
import com.lorretix.hook.privacy.category.CategoryRuntime;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public abstract class SystemProps {
    public static Method getPropMethod;
    public static String cachedValue = null;
    public static boolean miuiDetected = false;
    public static boolean propsLoaded = false;

    public static String getSystemProperty(String key) {
        String result = "";
        String cachedLine;
        try {
            // The Method is looked up once and reused; if two threads race here, the lookup is
            // simply repeated.
            if (getPropMethod == null) {
                Class<?> sysPropsClazz = Class.forName("android.os.SystemProperties");
                getPropMethod = sysPropsClazz.getMethod("get", new Class[]{String.class});
            }
            // Invoked with a null receiver because get is static. Any failure, including a missing
            // class or method, leaves an empty value so the shell path below runs.
            cachedLine = (String) CategoryMethodInvoker.invoke(getPropMethod, null, new Object[]{key});
        } catch (Exception ex) {
            ex.printStackTrace();
            cachedLine = "";
        }
        // Both null and empty count as no answer.
        if (!TextUtils.isEmpty(cachedLine)) {
            result = cachedLine;
        } else {
            // Fall back to the getprop shell command
            BufferedReader reader = null;
            try {
                Runtime runtime = Runtime.getRuntime();
                cachedLine = "getprop " + key;
                Process process = CategoryRuntime.startProcess(runtime, cachedLine);
                reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
                // readLine returns null when getprop prints nothing, so this method can return
                // null on this path.
                result = reader.readLine();
                process.destroy();
            } catch (Throwable th) {
                FileHelper.closeQuietly(reader);
                return result;
            }
            FileHelper.closeQuietly(reader);
        }
        return result;
    }

    public static boolean detectMiui() {
        try {
            Class.forName("miui.os.Build");
            // Once set, the flag stays true, so a later failing probe still reports true.
            miuiDetected = true;
            return true;
        } catch (Exception e) {
            return miuiDetected;
        }
    }
}
