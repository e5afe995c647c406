/*
 * Reads and writes properties files in the app's external files directory from getSdcardDir.
 * getSdcardProperty loads one key from a file there and falls back to the caller's default.
 * containsProperty hands a Properties set to FileUtils.saveProperties for that directory.
 */
package com.lorretix.apps.mika.util;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import app.event.AppContextUtil;
import app.event.LogUtil2;
import app.util.file.FileUtils;

public abstract class ConfigUtils {
    private static final String TAG = "c";
    private static String getSdcardDir() {

        return FileUtils.getExternalFilesDirPathNamed(AppContextUtil.getAppContext(), "mika");
    }

    public static String getSdcardProperty( String fileName, String key, String defaultValue)
    {
        // The directory and fileName are joined by plain concatenation; no separator is added
        // here.
        String value = readSdcardProperty(getSdcardDir() + fileName, key);
        // An empty result keeps defaultValue. That covers a missing file, a missing key, a logged
        // read error, or a key whose value is empty.
        if(!value.equals(""))
            defaultValue = value;
        return defaultValue;
    }


    private static String readSdcardProperty(String file, String key)
    {
        String s = "";
        try {
            File file1 = new File(file);
            if (FileUtils.isExistingFile(file1)) {
                FileInputStream fileinputstream = new FileInputStream(file);
                try {
                    Properties properties = new Properties();
                    properties.load(fileinputstream);
                    if (properties.containsKey(key))
                        s = properties.get(key).toString();
                } finally {
                    // The stream is closed in finally, so it is released even when load throws.
                    // The exception is then logged and "" is returned.
                    fileinputstream.close();
                }
            }
        } catch (Exception exception) {
            LogUtil2.logInfo(TAG, "getSDcardProperties e[" + exception + "]");
        }
        return s;
    }


    public static boolean containsProperty(Properties p, String configName) {
        // Returns what FileUtils.saveProperties reports for writing p as configName into the
        // directory; no existing property is looked up.
        return FileUtils.saveProperties(p, getSdcardDir(), configName);

    }
}
