package com.lorretix.baf.network.cache;

import android.content.Context;

import com.lorretix.baf.util.string.BAFStringAndMD5Util;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import app.context2.AppGlobals;
import net.rentarex.RequestBuilder;

/**
 * The last answer body of a request, kept in a file under the app's cache directory, named by the
 * MD5 of its url and sorted params.
 */
public final class CacheUtils {
    private CacheUtils() {
    }

    private static File fileOf(RequestBuilder request) {
        Context context = AppGlobals.getApplication();
        StringBuilder key = new StringBuilder(String.valueOf(request.getUrl()));
        for (Map.Entry<String, String> e : new TreeMap<>(request.getParams()).entrySet()) {
            key.append('&').append(e.getKey()).append('=').append(e.getValue());
        }
        File dir = new File(context.getCacheDir(), "baf_network");
        dir.mkdirs();
        return new File(dir, BAFStringAndMD5Util.getMD5Hex(key.toString()));
    }

    /** The cached body, or null when there is none. */
    public static String readCache(RequestBuilder request) {
        try {
            File file = fileOf(request);
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveCache(RequestBuilder request, String content) {
        try {
            Files.write(fileOf(request).toPath(), String.valueOf(content).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
