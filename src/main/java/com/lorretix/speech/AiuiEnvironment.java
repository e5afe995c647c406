/*
 * Provides helpers for the AIUI speech code: reading an asset as UTF-8 text, copying a single
 * asset or a whole asset tree to disk, appending bytes to a file, building a prefixed device id,
 * and holding a process-wide enabled flag. All asset access goes through the Application captured
 * at class load. Most failures are caught and printed, so callers see them only as a null string
 * or a false result.
 */
package com.lorretix.speech;

import android.app.Application;

import app.context2.AppGlobals;
import app.io.FileHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.text.Charsets;

import device.DeviceIdUtil;

import app.event.LogUtil2;

public final class AiuiEnvironment {

    public static final AiuiEnvironment INSTANCE = new AiuiEnvironment();
    /**
     * Starts as true; an AtomicBoolean keeps reads and writes consistent across threads.
     */
    private static final AtomicBoolean enabled = new AtomicBoolean(true);
    private static final Application application = AppGlobals.getApplication();

    private AiuiEnvironment() {
    }

    private String readStream(InputStream inputStream) {
        String result = null;
        try {
            ByteArrayOutputStream sb = new ByteArrayOutputStream();
            byte[] data = new byte[1024];
            int n;
            // Reads in 1024-byte chunks until the end of the stream and decodes the collected
            // bytes as UTF-8 at once; on any error the method returns null.
            while ((n = inputStream.read(data)) > 0) {
                sb.write(data, 0, n);
            }
            result = new String(sb.toByteArray(), Charsets.UTF_8);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    public final boolean copyAsset(String assetPath, String targetPath) {
        boolean success = false;
        InputStream inputStream = null;
        OutputStream out = null;
        try {
            inputStream = application.getAssets().open(assetPath);
            File targetFile = new File(targetPath);
            File parent = targetFile.getParentFile();
            // Missing parent directories are created before the output file is opened; the result
            // of mkdirs is not checked, so a failure shows up when the stream is opened.
            if (parent == null || !parent.exists()) {
                File dir = targetFile.getParentFile();
                if (dir != null) {
                    dir.mkdirs();
                }
            }

            out = new FileOutputStream(targetFile);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            // Closing inside the try means a failed close leaves success false; the quiet closes
            // in finally cover the paths that throw earlier.
            inputStream.close();
            out.close();
            success = true;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            FileHelper.closeQuietly(inputStream);
            FileHelper.closeQuietly(out);
        }
        return success;
    }

    public final boolean copyAssetDir(String assetDir, String targetDir) {
        boolean success = false;
        try {
            String[] children = application.getAssets().list(assetDir);
            if (children == null) {
                return false;
            }
            // A path with no children is copied as a single file.
            if (children.length == 0) {
                success = copyAsset(assetDir, targetDir);
            } else {
                File dir = new File(targetDir);
                // mkdirs returns false when the directory already exists, so copying into an
                // existing tree reports false even when every child copies.
                success = dir.mkdirs();
                for (String child : children) {
                    // The non-short-circuit &= keeps copying the remaining children after a
                    // failure but still makes the overall result false.
                    success &= copyAssetDir(
                            assetDir + File.separator + child,
                            targetDir + File.separator + child
                    );
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return success;
    }

    public static String getDeviceId() {
        // The prefix is added to the id from DeviceIdUtil, and the value is logged on every call.
        String deviceId = "mika-a-" + DeviceIdUtil.getDeviceId(application);
        LogUtil2.logInfo("AIUIEngine", "deviceId=[" + deviceId + "]");
        return deviceId;
    }

    public static boolean isEnabled() {
        return enabled.get();
    }

    public final String readAssetText(String assetPath) {
        String result = null;
        InputStream inputStream = null;
        try {
            inputStream = application.getAssets().open(assetPath);
            result = readStream(inputStream);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            FileHelper.closeQuietly(inputStream);
        }
        return result;
    }

    public final void setEnabled(boolean set) {
        enabled.set(set);
    }

    public static void appendToFile(byte[] data, String path) {
        File file = new File(path);
        FileOutputStream fos = null;
        try {
            File dir = file.getParentFile();
            // Parent directories are created only when they are missing; otherwise append-mode
            // FileOutputStream creates the file itself.
            if (!dir.exists()) {
                dir.mkdirs();
                if (!file.exists()) {
                    file.createNewFile();
                }
            }
            // Append mode makes repeated calls add to the end of the file, for example two
            // 320-byte writes leave a 640-byte file.
            fos = new FileOutputStream(file, true);
            fos.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    // Only IOException is caught, and flush and close errors are printed rather
                    // than thrown.
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
