/*
 * Wraps one SharedPreferences file per name and hands out shared instances from two static caches.
 * One cache holds private-mode wrappers and the other MODE_MULTI_PROCESS ones, so one name can map
 * to two separate wrappers. Wrappers are built on the application from AppGlobals, and a null or
 * blank name falls back to "spUtils". If opening the file failed, preferences stays null. Every
 * getter then returns zero or an empty string whatever default was passed, and every writer and
 * remove does nothing.
 */
package app.util.file;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ConcurrentHashMap;

import app.context2.AppGlobals;

/**
 * 封装的SP工具类
 */
@SuppressLint("CommitPrefEdits")
public final class SpUtils {

    /**
     * Null only when getSharedPreferences threw; every accessor checks it first.
     */
    private SharedPreferences preferences;

    private static ConcurrentHashMap<String, SpUtils> spCache = new ConcurrentHashMap<>();
    private static ConcurrentHashMap<String, SpUtils> spMultiProcessCache = new ConcurrentHashMap<>();

    private SpUtils(Context context, String spFileName) {
        this(context, spFileName, Context.MODE_PRIVATE);
    }

    private SpUtils(Context context, String spFileName, int mode) {
        try {
            preferences = context.getSharedPreferences(spFileName, mode);
        } catch (Exception e) {
            e.printStackTrace();
            // The failed wrapper is still returned and cached by the factory methods, so later
            // calls with the same name get it again instead of retrying.
            AppGlobals.dispatchError(this, e);
        }
    }

    /**
     * 创建或获取指定文件名的sp工具对象
     *
     * @param spFileName SharedPreferences文件的name
     */
    public static SpUtils getSpUtils(String spFileName) {
        spFileName = isBlank(spFileName) ? "spUtils" : spFileName;
        // Lookup and insert are separate steps, so two threads asking for a new name at once may
        // each build a wrapper. The later put is the one kept in the cache.
        SpUtils spUtils = spCache.get(spFileName);
        if (spUtils == null) {
            spUtils = new SpUtils(AppGlobals.getApplication(), spFileName);
            spCache.put(spFileName, spUtils);
        }
        return spUtils;
    }

    public static SpUtils getMultiProcessSpUtils(String spFileName) {
        spFileName = isBlank(spFileName) ? "spUtils" : spFileName;
        SpUtils spUtils = spMultiProcessCache.get(spFileName);
        if (spUtils == null) {
            spUtils = new SpUtils(AppGlobals.getApplication(), spFileName, Context.MODE_MULTI_PROCESS);
            spMultiProcessCache.put(spFileName, spUtils);
        }
        return spUtils;
    }

    /**
     * 是否“空白”，即null或只包含whitespace
     */
    private static boolean isBlank(String string) {
        // Null, "" and "  \t" are blank; " a " is not.
        if (string == null) {
            return true;
        }
        int i = 0, len = string.length();
        while (i < len) {
            if (!Character.isWhitespace(string.charAt(i))) {
                return false;
            }
            ++i;
        }
        return true;
    }

    // --------------------------------- get系列 ---------------------------------

    public float getFloat(String key, float defaultValue) {
        if (preferences == null) {
            return 0f;
        }
        return preferences.getFloat(key, defaultValue);
    }

    /**
     * 取值：int类型
     *
     * @return 返回默认值为 -1
     */
    public int getInt(String key) {
        // -1 comes back only when the key is missing and preferences exist; without preferences
        // the result is 0.
        return getInt(key, -1);
    }

    /**
     * 取值：int类型，“若不存在便取default”
     *
     * @param defaultValue 获取失败时的默认值
     */
    public int getInt(String key, int defaultValue) {
        if (preferences == null) {
            return 0;
        }
        return preferences.getInt(key, defaultValue);
    }


    /**
     * 取值：long类型
     *
     * @return 返回默认值为 -1
     */
    public long getLong(String key) {
        return getLong(key, -1L);
    }

    /**
     * 取值：long类型，“若不存在便取default”
     *
     * @param defaultValue 获取失败时的默认值
     */
    public long getLong(String key, long defaultValue) {
        if (preferences == null) {
            return 0L;
        }
        return preferences.getLong(key, defaultValue);
    }

    /**
     * 取值：String类型
     *
     * @return 返回的默认值为空字符串“”
     */
    public String getString(String key) {
        // Yields "" both for a missing key and for unusable preferences, so the two cases can't be
        // told apart.
        return getString(key, "");
    }

    /**
     * 取值：String类型，“若不存在便取default”
     *
     * @param defaultValue 获取失败时的默认值
     */
    public String getString(String key, String defaultValue) {
        if (preferences == null) {
            return "";
        }
        return preferences.getString(key, defaultValue);
    }

    // --------------------------------- put系列 ---------------------------------

    /**
     * 设置float
     */
    public void putFloat(String key, float value) {
        putFloat(key, value, false);
    }

    /**
     * 设置float，可选使用commit
     */
    public void putFloat(String key, float value, boolean commit) {
        if (preferences == null) {
            return;
        }
        // commit writes synchronously and blocks the caller, while apply updates memory at once
        // and writes in the background. The commit result is not returned. Each put opens its own
        // editor, so several puts are written separately, not as one batch.
        if (commit) {
            preferences.edit().putFloat(key, value).commit();
        } else {
            preferences.edit().putFloat(key, value).apply();
        }
    }

    /**
     * 设置int
     */
    public void putInt(String key, int value) {
        putInt(key, value, false);
    }

    /**
     * 设置int，可选使用commit
     */
    public void putInt(String key, int value, boolean commit) {
        if (preferences == null) {
            return;
        }
        if (commit) {
            preferences.edit().putInt(key, value).commit();
        } else {
            preferences.edit().putInt(key, value).apply();
        }
    }

    /**
     * 设置long
     */
    public void putLong(String key, long value) {
        putLong(key, value, false);
    }

    /**
     * 设置long，可选使用commit
     */
    public void putLong(String key, long value, boolean commit) {
        if (preferences == null) {
            return;
        }
        if (commit) {
            preferences.edit().putLong(key, value).commit();
        } else {
            preferences.edit().putLong(key, value).apply();
        }
    }

    /**
     * 设置String
     */
    public void putString(String key, String value) {
        putString(key, value, false);
    }

    /**
     * 设置String，可选使用commit
     */
    public void putString(String key, String value, boolean commit) {
        if (preferences == null) {
            return;
        }
        if (commit) {
            preferences.edit().putString(key, value).commit();
        } else {
            preferences.edit().putString(key, value).apply();
        }
    }

    /**
     * 设置boolean
     */
    public void putBoolean(String key, boolean value) {
        putBoolean(key, value, false);
    }

    /**
     * 设置boolean
     */
    public void putBoolean(String key, boolean value, boolean commit) {
        if (preferences == null) {
            return;
        }
        if (commit) {
            preferences.edit().putBoolean(key, value).commit();
        } else {
            preferences.edit().putBoolean(key, value).apply();
        }
    }

    /**
     * 移除指定key的值
     */
    public void remove(String key) {
        remove(key, false);
    }

    public void remove(String key, boolean commit) {
        if (preferences == null) {
            return;
        }
        if (commit) {
            // Same commit-or-apply choice as the put methods; removing an absent key leaves the
            // file unchanged.
            preferences.edit().remove(key).commit();
        } else {
            preferences.edit().remove(key).apply();
        }
    }
}
