/*
 * Singleton log store. saveRecord and hasRecord open the database on first use with the context
 * from g_2.z(), then delegate to LogRecordDao. All three public methods synchronize on the
 * instance, so opening and queries do not overlap.
 */
package crash.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.apm.insight.g_2;
import com.apm.insight.o.r_2;

import crash.model.LogRecord;
import crash.dao.LogRecordDao;

public class LogStore {

    private LogRecordDao recordDao;
    private SQLiteDatabase database;

    private static volatile LogStore instance;

    private LogStore() {

    }

    public static LogStore getInstance() {
        if (instance == null) {
            synchronized (LogStore.class) {
                if (instance == null) {
                    instance = new LogStore();
                }
            }
        }
        return instance;
    }

    // 首次使用时打开数据库
    private void ensureOpen(){
        // recordDao serves as the opened flag, because openDatabase assigns it even when opening
        // the database throws.
        if (recordDao == null) {
            openDatabase(g_2.z());
        }
    }

    public synchronized void saveRecord(LogRecord record) {
        ensureOpen();
        if (recordDao != null) {
            recordDao.insertRecord(database, record);
        }
    }

    /**
     * A failure while opening is passed to r_2.h and database keeps its earlier value, yet
     * recordDao is still assigned, so later calls do not try to open again.
     */
    public synchronized void openDatabase(Context context){
        try {
            database = new LogDbHelper(context).getWritableDatabase();
        } catch (Throwable t) {
            r_2.h(t);
        }
        recordDao = new LogRecordDao();
    }

    public synchronized boolean hasRecord(String crc) {
        ensureOpen();
        if (recordDao != null) {
            return recordDao.containsRecord(database, crc);
        }
        return false;
    }
}
