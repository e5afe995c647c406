/*
 * Returns one device id per install, looked up in order from a static field, shared preferences
 * and a file in the external files directory, and generated as a random UUID only when all three
 * are empty. getDeviceId is the single entry point. The nested FileStorage and PrefsStorage
 * classes only read and write their own store, and they swallow failures so that a broken store
 * behaves like an empty one.
 */
package device;

import android.content.Context;
import android.text.TextUtils;

import app.util.file.FileUtils;
import app.util.file.SpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

import app.event.LogUtil2;

/**
 * Device id kept in memory, shared preferences and a file; each store refills the other.
 */
public abstract class DeviceIdUtil {

    private static String cachedUdid;

    /**
     * Keeps the id in a file named baf_utils_deviceid directly under the path
     * FileUtils.getExternalFilesDirPath returns; reads give null when the file is missing or
     * cannot be read.
     */
    private static class FileStorage {
        private String readFromFile(Context context) {
            try {
                File f = new File(
                    FileUtils.getExternalFilesDirPath(context) + "baf_utils_deviceid");

                if (!f.exists()) {
                    return null;
                }

                return readFile(f);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Reads the whole file into one buffer sized from its length and decodes it with the
         * platform default charset.
         */
        private static String readFile(File f) throws IOException {
            RandomAccessFile raf = new RandomAccessFile(f, "r");
            byte[] buf = new byte[(int) raf.length()];
            raf.readFully(buf);
            raf.close();
            return new String(buf);
        }

        private void writeToFile(Context context, String udid) {
            FileOutputStream fos = null;
            try {
                File f = new File(
                        FileUtils.getExternalFilesDirPath(context) + "baf_utils_deviceid");
                if (f.exists()) {
                    f.delete();
                }
                fos = new FileOutputStream(f);
                fos.write(udid.getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Stores the id under the key "openudid" in the SpUtils store named baf_utils_deviceid.
     */
    private static class PrefsStorage {
        private String readFromPrefs(Context context) {
            return getPrefs().getString("openudid");
        }

        private SpUtils getPrefs() {
            return SpUtils.getSpUtils("baf_utils_deviceid");
        }

        private void writeToPrefs(String udid, Context context) {
            getPrefs().putString("openudid", udid);
        }
    }

    /**
     * When true, each lookup logs which store supplied the id, under the tag BAFDeviceIdUtil.
     */
    public static boolean debugLogging;

    private static void logMessage(String msg) {
        if (debugLogging) {
            LogUtil2.logDebug("BAFDeviceIdUtil", msg);
        }
    }

    /**
     * Synchronized so that concurrent first calls cannot each generate a different UUID and
     * overwrite each other's stores.
     */
    public static synchronized String getDeviceId(Context context) {
        // memory first
        if (!TextUtils.isEmpty(cachedUdid)) {
            logMessage("get udid from memory");
            return cachedUdid;
        }

        FileStorage fileStorage = new FileStorage();
        PrefsStorage prefsStorage = new PrefsStorage();

        // prefs
        cachedUdid = prefsStorage.readFromPrefs(context);
        if (!TextUtils.isEmpty(cachedUdid)) {
            logMessage("get udid from sp");
            fileStorage.writeToFile(context, cachedUdid);
            return cachedUdid;
        }

        // file
        cachedUdid = fileStorage.readFromFile(context);
        if (!TextUtils.isEmpty(cachedUdid)) {
            logMessage("get udid from sdcard");
            prefsStorage.writeToPrefs(cachedUdid, context);
            return cachedUdid;
        }

        // generate
        cachedUdid = UUID.randomUUID().toString();
        prefsStorage.writeToPrefs(cachedUdid, context);
        fileStorage.writeToFile(context, cachedUdid);
        logMessage("get udid from genarated");
        return cachedUdid;
    }
}
