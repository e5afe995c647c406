/*
 * Key-value settings and baby records kept in one SQLite database, setting.db, which is opened
 * lazily by whichever method first finds the static helper unset. Setting writes go through put,
 * which updates a ConcurrentHashMap cache and then upserts a text row in setting_info. Reads go
 * through getValue, which serves the cache or falls back to readFromDb and caches the result.
 * Numeric reads use -1 to mean absent and String or Boolean reads use null, and both are replaced
 * by the caller's default. Baby methods work directly on baby_info inside transactions that
 * endTransactionSafely closes.
 */
package app.settings2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.lorretix.business.common.baby.BabyInfo;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import app.event.LogUtil2;
import app.util2.EmptyUtil;

public abstract class SettingStore {

    private static final String logTag = "c";

    private static SQLiteDatabase db;
    private static SettingDbHelper dbHelper;
    /**
     * Holds the last value put or read for each key, in the type it was written or read with.
     * ConcurrentHashMap rejects null values, so absent keys are removed rather than stored as
     * null.
     */
    private static final ConcurrentHashMap cache = new ConcurrentHashMap();


    /**
     * Drops the keys from the cache first and then deletes their rows in one statement, so a later
     * read finds no cache entry and goes to the database.
     */
    public synchronized static void removeSettings(Context c, String... keys) {
        // 从缓存中移除
        removeFromCache(keys);

        deleteSettingsFromDb(c, keys);

    }

    private synchronized static void deleteSettingsFromDb(Context c, String... keys) {
        try {
            if (dbHelper == null) {
                dbHelper = new SettingDbHelper(getAppContext(c), "setting.db", null, 2);
                db = dbHelper.getWritableDatabase();
            }

            // Builds one bound placeholder per key, so three keys give "?,?,?", and the keys
            // themselves are passed as bind arguments.
            String keySql = "";
            for (String key : keys) {
                keySql += "?,";
            }
            // This identity check works because keySql is still the initial literal only when the
            // loop added nothing; otherwise the trailing comma is cut.
            if (keySql != "") {
                keySql = keySql.substring(0, keySql.length() - 1);
            }

            String sql = "delete from setting_info where key in(" + keySql + ")";
            db.execSQL(sql, keys);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Null means absent, so the key is removed because the map cannot hold null. Empty or null
     * keys are ignored.
     */
    private static void updateCache(String key, Object value) {
        if (!TextUtils.isEmpty(key)) {
            if (value == null) {
                cache.remove(key);
            } else {
                cache.put(key, value);
            }
        }
    }

    public static synchronized void putInt(Context context, String key, int value) {
        put(context, key, value);
    }

    public static void setCurrentBabyId(Context context, int babyId) {
        putInt(context, "current_baby_id", babyId);
    }

    public static synchronized void putLong(Context context, String key, long value) {
        put(context, key, value);
    }

    public static synchronized void putString(Context context, String key, String value) {
        put(context, key, value);
    }

    public static synchronized void putBoolean(Context context, String key, boolean value) {
        put(context, key, value);
    }

    /**
     * Skips both the cache and the database when the cached value already equals the new one.
     * Objects.equals also compares types, so Integer 1 and Long 1 differ. Booleans are stored as
     * "yes" or "no" because readValue treats any text other than "no" as true. The cache is set
     * before the write and keeps the value even if saveToDb fails and swallows the exception.
     */
    private synchronized static void put(Context context, String key, Object value) {
        if (value != null) {
            if (!Objects.equals(getCached(key), value)) {
                updateCache(key, value);
                if( value instanceof Boolean){
                    saveToDb(context, key, (boolean) value ? "yes" : "no");
                }else {
                    saveToDb(context, key, value);
                }

            }
        } else {
            // Only putString can pass null here, and it deletes the key rather than storing null.
            removeSetting(context, key);
        }
    }

    public synchronized static void removeSetting(final Context c, final String key) {
        updateCache(key, null);
        saveToDb(c, key, null);
    }

    /**
     * Upserts by key: it counts existing rows, then updates or inserts; a null value deletes the
     * row instead. Any exception is printed and dropped, so callers never learn that a write
     * failed.
     */
    private synchronized static void saveToDb(Context context, String key, Object value) {
        try {
            if (dbHelper == null) {
                dbHelper = new SettingDbHelper(getAppContext(context), "setting.db", null, 2);
                db = dbHelper.getWritableDatabase();
            }
            if (value == null) {
                db.execSQL("delete from setting_info where key = ?", new Object[]{key});
            } else {
                Cursor c1 = db.rawQuery("select count(*) from setting_info where key = ?", new String[]{key});
                int count = 0;
                if (c1.moveToFirst()) {
                    count = c1.getInt(0);
                }
                c1.close();
                if (count != 0) {
                    db.execSQL("update setting_info set value=? where key=?", new Object[]{value, key});
                } else {
                    db.execSQL("insert into setting_info (key, value) values (?,?)", new Object[]{key, value});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes every baby row in one transaction. On error the exception is logged and the delete
     * rolls back, because setTransactionSuccessful was not reached.
     */
    public static void clearBabyInfo(Context context) {
        try {
            openDb(context);
            db.beginTransaction();
            db.execSQL("delete from baby_info");
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            LogUtil2.logInfo(logTag, "deleteUpateDb e[" + e + "]");
        } finally {
            endTransactionSafely(db);
        }
    }

    /**
     * Deleting an id that has no row changes nothing and still commits.
     */
    public static void deleteBabyInfo(Context context, int babyId) {
        try {
            openDb(context);
            db.beginTransaction();

            String sql = "delete from baby_info where baby_id="+babyId;
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            endTransactionSafely(db);
        }
    }

    /**
     * Ends the transaction only if one is open, so it does nothing when openDb or beginTransaction
     * failed first. It commits when setTransactionSuccessful was called and rolls back otherwise.
     * Any Throwable from ending is printed and dropped.
     */
    public static void endTransactionSafely(SQLiteDatabase db) {
        try {
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private static final class SettingDbHelper extends SQLiteOpenHelper {

        public SettingDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        /**
         * A fresh database is created at version 2 with server_baby already in baby_info, so
         * onUpgrade's column add serves only databases created at version 1.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // key is the primary key, so saveToDb's count is always 0 or 1.
            db.execSQL("create table if not exists setting_info(key text primary key,value text,text1 text,text2 text,text3 text,text4 text,text5 text)");
            db.execSQL("create table if not exists baby_info(baby_id integer primary key, status integer,baby_ts long,baby_head text,baby_name text,baby_gender text,baby_weight text,baby_height text,baby_text_info text,born_preg_week integer,is_only_child integer,current_baby integer,uid text,baby_from integer,born_preg_day text,is_premature text,server_baby text)");
            db.execSQL("create unique index index_baby_id" + " on baby_info" + "(" + "baby_id" + ");");
            db.execSQL("create index index_baby_status" + " on baby_info" + "(" + "status" + ");");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
            // Only an upgrade from version 1 alters the table; any other old version is left as
            // is.
            if(arg1 == 1){
                addServerBabyColumn(db);
            }
        }

        private void addServerBabyColumn(SQLiteDatabase db) {
            String ADD_COLUMN = "ALTER TABLE " + "baby_info" + " ADD COLUMN " + "server_baby text ";
            db.execSQL(ADD_COLUMN);
        }
    }

    /**
     * The helper lives in a static field for the whole process, so it takes the application
     * context when there is one instead of holding the caller's context.
     */
    private static Context getAppContext(Context context) {
        if (context.getApplicationContext() != null) {
            return context.getApplicationContext();
        }
        return context;
    }

    /**
     * Synchronized lazy open used by the baby methods. The setting paths repeat the same check
     * while holding the class lock.
     */
    private static synchronized void openDb(Context context) {
        if (dbHelper == null) {
            dbHelper = new SettingDbHelper(getAppContext(context), "setting.db", null, 2);
            db = dbHelper.getWritableDatabase();
        }
    }

    /**
     * Upserts one baby by id inside a transaction: it updates the row if one with data.getId()
     * exists and inserts otherwise. The table argument is used only as insert's nullColumnHack,
     * and the target is always baby_info.
     */
    public static void saveBabyInfo(Context context, String table, BabyInfo data) {
        try {
            openDb(context);
            db.beginTransaction();
            String babyInfoCountSql = "select count(*) from " + "baby_info" + " where baby_id = " + data.getId();
            Cursor cursor = db.rawQuery(babyInfoCountSql, null);
            int count = 0;
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
            if (count != 0) {
                db.update("baby_info", data.getValues(), "baby_id = ?", new String[]{"" + data.getId()});
            } else {
                db.insert("baby_info", table, data.getValues());
            }
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            endTransactionSafely(db);
        }
    }

    /**
     * Returns babies with status 3, newest baby_ts first, excluding the -1 placeholder that
     * resetBabyInfo writes. The list is never null; on error it holds only the rows read before
     * the failure.
     */
    public static ArrayList getBabyList(Context context) {
        ArrayList babyList = new ArrayList();
        Cursor cursor = null;
        try {
            openDb(context);
            db.beginTransaction();
            String babyListSql = "select * from " + "baby_info" + " where baby_id <> -1 and status = 3" + " order by baby_ts DESC";
            cursor = db.rawQuery(babyListSql, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!(cursor.isAfterLast())) {
                    babyList.add(new BabyInfo(cursor));
                    cursor.moveToNext();
                }
            }
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            endTransactionSafely(db);
        }
        return babyList;
    }

    /**
     * Returns null when no row has this id or the query throws.
     */
    public static BabyInfo getBabyInfo(Context context, int babyId) {
        BabyInfo info = null;
        try {
            String sql = "select * from " + "baby_info" + " where baby_id = " + babyId;
            openDb(context);
            Cursor c = db.rawQuery(sql, null);
            if ((c.getCount() > 0) && c.moveToFirst()) {
                info = new BabyInfo(c);
            }
            c.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Reads one column of one baby. key is spliced in as the column name because SQL cannot bind
     * identifiers, so it must name a real baby_info column; otherwise the query throws and the
     * default is returned. Defaults are -1 for numeric classes and null for others, and readValue
     * returns null for classes it does not handle.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getBabyField(Context context, int babyId, String key, Class<T> valueClass) {
        Object value = defaultValue(valueClass);
        if (!TextUtils.isEmpty(key)) {
            String sql = "select " + key + " from " + "baby_info" + " where baby_id = ?";
            try {
                openDb(context);
                Cursor c = db.rawQuery(sql, new String[]{"" + babyId});
                if ((c.getCount() > 0) && c.moveToFirst()) {
                    value = readValue(c, valueClass);
                }
                c.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return (T) value;
    }

    /**
     * Returns every baby except the -1 placeholder, ordered by status ascending and then by newest
     * baby_ts. On error it holds only the rows read before the failure.
     */
    public static ArrayList getSortedBabyList(Context context) {
        ArrayList rstList = new ArrayList();
        try {
            openDb(context);
            db.beginTransaction();
            String query_simple = "select * from " + "baby_info" + " where baby_id <> -1 ORDER BY " + "status" + " ASC, " + "baby_ts" + " DESC";
            Cursor c = db.rawQuery(query_simple, null);
            if ((c.getCount() > 0)) {
                c.moveToFirst();
                while (!(c.isAfterLast())) {
                    rstList.add(new BabyInfo(c));
                    c.moveToNext();
                }
            }
            c.close();
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            endTransactionSafely(db);
        }
        return rstList;
    }

    /**
     * Unboxes getValue's result, which is the default whenever the key has no row.
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return (Boolean) getValue(context, key, Boolean.class, defaultValue);
    }

    private static Object getCached(String key) {
        if (!TextUtils.isEmpty(key)) {
            return cache.get(key);
        }
        return null;
    }

    public static int getCurrentBabyId(Context c) {
        return (Integer) getValue(c, "current_baby_id", Integer.class, -1);
    }

    /**
     * Reads column 0 as the requested class. Booleans are stored as text: only "no" is false, so
     * "yes" and any other text read as true.
     */
    private static Object readValue(Cursor c, Class valueClass) {
        if (valueClass == Integer.class) {
            return Integer.valueOf(c.getInt(0));
        }
        if (valueClass == Float.class) {
            return Float.valueOf(c.getFloat(0));
        }
        if (valueClass == Long.class) {
            return Long.valueOf(c.getLong(0));
        }
        if (valueClass == Double.class) {
            return Double.valueOf(c.getDouble(0));
        }
        if (valueClass == Boolean.class) {
            String back = c.getString(0);
            return !back.equals("no");
        }
        if (valueClass == String.class) {
            return c.getString(0);
        }
        return null;
    }

    /**
     * Placeholder record with id -1, status 3, gender boy and the current time in milliseconds.
     * resetBabyInfo stores it, and the list queries exclude id -1.
     */
    private static BabyInfo defaultBabyInfo() {
        BabyInfo info = new BabyInfo();
        info.setId(-1);
        info.setStatus(3);
        info.setGender("boy");
        info.setTimestamp(System.currentTimeMillis());
        return info;
    }

    /**
     * Sentinels that getValue turns into the caller's default: -1 for each numeric class, and null
     * for Boolean, String and any other class.
     */
    private static Object defaultValue(Class valueClass) {
        if (valueClass == Integer.class) {
            return Integer.valueOf(-1);
        }
        if (valueClass == Long.class) {
            return Long.valueOf(-1L);
        }
        if (valueClass == Double.class) {
            return Double.valueOf(-1.0D);
        }
        if (valueClass == Float.class) {
            return Float.valueOf(-1.0F);
        }
        return null;
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return (Integer) getValue(context, key, Integer.class, defaultValue);
    }

    /**
     * Uses -1 as the default, the same value as the absent sentinel, so an absent key reads as -1.
     */
    public static long getLong(Context context, String key) {
        return getLong(context, key, -1L);
    }

    public static long getLong(Context context, String key, Long defaultValue) {
        return (Long) getValue(context, key, Long.class, defaultValue);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return (String) getValue(context, key, String.class, defaultValue);
    }

    /**
     * Returns the defaultValue sentinel when there is no row or the query throws, otherwise the
     * value parsed by readValue. It is called only from getValue while the class lock is held.
     */
    private static Object readFromDb(Context context, String key, Class type) {
        Object rst = defaultValue(type);
        try {
            if (dbHelper == null) {
                dbHelper = new SettingDbHelper(getAppContext(context), "setting.db", null, 2);
                db = dbHelper.getWritableDatabase();
            }
            Cursor cursor = db.rawQuery("select value from setting_info where key=?", new String[]{key});
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    rst = readValue(cursor, type);
                }

            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rst;
    }

    /**
     * Double-checked lookup: the first cache read takes no lock, and only a miss locks the class,
     * checks again and loads from the database, so concurrent first reads of a key query it once.
     * Numeric sentinels are cached, so an absent numeric key is not queried again. An absent
     * String or Boolean yields null, which is not cached, so each such read queries again. The
     * casts below assume each key is read with the type it was written with.
     */
    private static Object getValue(Context context, String key, Class type, Object defaultValue) {
        Object rst = getCached(key);
        if (rst == null) {
            synchronized (SettingStore.class) {
                rst = getCached(key);
                if (rst == null) {
                    rst = readFromDb(context, key, type);
                    updateCache(key, rst);
                }
            }
        }
        // -1 (or null) marks a value that is not stored
        if (type == Integer.class) {
            // For example, getInt(c, "key_show_account_type", 2) with no row reads -1 and returns
            // 2. A stored -1 cannot be told apart from an absent key and also returns 2.
            if (((Integer) rst).intValue() == -1) {
                return defaultValue;
            }

            if (!(isValid(rst))) {
                return Integer.valueOf(-1);
            }
        } else if (type == Long.class) {
            if (((Long) rst).longValue() == -1L) {
                return defaultValue;
            }
            if (!(isValid(rst))) {
                return Integer.valueOf(-1);
            }
        } else if (type == Double.class) {
            if (((Double) rst).doubleValue() == -1.0D) {
                return defaultValue;
            }
            if (!(isValid(rst))) {
                return Integer.valueOf(-1);
            }
        } else if (type == Float.class) {
            if (((Float) rst).floatValue() == -1.0F) {
                return defaultValue;
            }
            if (!(isValid(rst))) {
                return Integer.valueOf(-1);
            }
        } else if ((((type == String.class) && (rst == null)))) {
            return defaultValue;
        } else if ((type == Boolean.class) && (rst == null)) {
            return defaultValue;
        }

        return rst;
    }

    private static boolean isValid(Object value) {
        if (value == null) {
            return false;
        }
        return ((!(value.toString().equalsIgnoreCase("null"))
                && !(value.toString().equalsIgnoreCase("false"))));
    }

    /**
     * Replaces all baby rows with the single placeholder from defaultBabyInfo, with empty name and
     * head and babyFrom 1, in one transaction. After a commit, getBabyList and getSortedBabyList
     * return empty lists. On failure the delete rolls back and the previous rows stay.
     */
    public static void resetBabyInfo(Context context) {
        try {
            openDb(context);
            BabyInfo info = defaultBabyInfo();
            db.beginTransaction();
            db.execSQL("delete from baby_info");
            if (info != null) {
                info.setName("");
                info.setHead("");
                info.setBabyFrom(1);
                info.setId(-1);
                db.replace("baby_info", null, info.getValues());
            }

            db.setTransactionSuccessful();
        } catch (Throwable e) {
            LogUtil2.logInfo(logTag, "deleteUpateDb e[" + e + "]");
        } finally {
            endTransactionSafely(db);
        }
    }

    /**
     * Skips null or empty keys because ConcurrentHashMap.remove throws on a null key.
     */
    private static void removeFromCache(String... keys) {
        if (!(EmptyUtil.isArrayEmpty(keys))) {
            for (String key : keys) {
                if (!TextUtils.isEmpty(key)) {
                    cache.remove(key);
                }
            }
        }
    }
}
