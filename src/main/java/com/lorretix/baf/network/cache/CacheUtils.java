package com.lorretix.baf.network.cache;

import android.content.Context;

import com.lorretix.baf.util.string.BAFStringAndMD5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import app.io.FileHelper;
import app.util4.ContextUtil;
import net.rentarex.RequestBuilder;

/**
 * Response cache of CacheMode requests: one file per url and params under the app's cache
 * directory ("baf_net_cache"). readCache returns null when nothing was saved.
 */
public abstract class CacheUtils {

    private static File cacheFile(RequestBuilder request) {
        Context context = ContextUtil.getAppContext();
        if (context == null) return null;
        Map<String, String> params = request.getParams();
        String key = request.getUrl() + "?" + (params == null ? "" : new TreeMap<>(params).toString());
        File dir = new File(context.getCacheDir(), "baf_net_cache");
        if (!dir.exists() && !dir.mkdirs()) return null;
        return new File(dir, BAFStringAndMD5Util.getMD5Hex(key));
    }

    public static String readCache(RequestBuilder request) {
        File file = cacheFile(request);
        if (file == null || !file.isFile()) return null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int off = 0, n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) off += n;
            return new String(data, 0, off, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        } finally {
            FileHelper.closeQuietly(in);
        }
    }

    public static void saveCache(RequestBuilder request, String content) {
        File file = cacheFile(request);
        if (file == null || content == null) return;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileHelper.closeQuietly(out);
        }
    }
}
