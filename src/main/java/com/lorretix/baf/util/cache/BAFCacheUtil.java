package com.lorretix.baf.util.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A named file cache under the app's cache directory: each key keeps one serialized value.
 */
public final class BAFCacheUtil {
    private final File dir;

    private BAFCacheUtil(File dir) {
        this.dir = dir;
    }

    public static BAFCacheUtil get(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        dir.mkdirs();
        return new BAFCacheUtil(dir);
    }

    /** The list stored under key, or null when none was stored or it can't be read. */
    public List getList(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            Object value = in.readObject();
            return value instanceof List ? (List) value : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Stores a copy of list under key; its items must be Serializable. */
    public synchronized void putList(String key, List list) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(list == null ? null : (Serializable) new ArrayList(list));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
