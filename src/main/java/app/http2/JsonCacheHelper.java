/*
 * Stores JSON objects as UTF-8 text files in the cache dir of the context HttpHelper keeps, and
 * reads them back. fileFor maps a group and key to a path, and getCache and putCache share it, so
 * both find the same file for the same pair.
 */
package app.http2;

import android.content.Context;

import com.lorretix.baf.util.string.BAFStringAndMD5Util;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Last good response bodies, one file per key under the app's cache dir
 * (json_cache/&lt;group&gt;/&lt;md5 of key&gt;).
 */
public final class JsonCacheHelper {

    private JsonCacheHelper() {
    }

    private static File fileFor(String group, String key) {
        Context context = HttpHelper.getContext();
        // Returns null before HttpHelper.initDefault or for a null key, and both callers then do
        // nothing. A null group maps to the "default" folder.
        if (context == null || key == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "json_cache/" + (group == null ? "default" : group));
        return new File(dir, BAFStringAndMD5Util.getMD5Hex(key));
    }

    public static JSONObject getCache(String group, String key) {
        File file = fileFor(group, key);
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            // A missing file, unreadable bytes or text that is not a JSON object all give null.
            return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * synchronized so that two writes to the cache never interleave; mkdirs creates the group
     * folder on the first write.
     */
    public static synchronized void putCache(String group, String key, JSONObject json) {
        File file = fileFor(group, key);
        if (file == null || json == null) {
            return;
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(json.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
