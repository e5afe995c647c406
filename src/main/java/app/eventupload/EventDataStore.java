/*
 * Static helpers around the event DAO of the shared analytics database from AnalyticsDbHolder.
 * Each method catches every exception and prints its stack trace, then reports failure as false,
 * null or nothing. None of them reads the Context argument. insertEvents locks
 * EventDataStore.class and updateEvents is static synchronized, which takes the same lock, so
 * those two never overlap; the other methods take no lock. resetEventStates sets records found
 * with state 800 to 801, the state value queryEvents passes to its chain.
 */
package app.eventupload;

import android.content.Context;

import com.solderio.analytics.data.db.gen.EventDataDao;
import com.solderio.analytics.model.EventData;

import app.analytics.AnalyticsDbHolder;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public abstract class EventDataStore {

    public static void saveEvents(Context context, List<EventData> list) {
        try {
            AnalyticsDbHolder.getDatabase().getEventDataDao().g(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the DAO call returns without throwing.
     */
    public static boolean saveEvent(Context context, EventData eventData) {
        try {
            AnalyticsDbHolder.getDatabase().getEventDataDao().I(eventData);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean insertEvents(Context context, List<EventData> list) {
        synchronized (EventDataStore.class) {
            // A null or empty list counts as success and never reaches the database.
            if(list == null || list.isEmpty()) return true;
            try {
                AnalyticsDbHolder.getDatabase().getEventDataDao().J(list);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    public static List<EventData> queryEvents(Context context, int size, boolean secure) {
        try {
            AbstractDao dao = AnalyticsDbHolder.getDatabase().getEventDataDao();
            // The chain gets state 801, the secure flag, size and Track_time. Any exception makes
            // the method return null, so callers must check for null as well as for an empty list.
            return dao.F().j(size).m(
                            EventDataDao.Properties.State.a(801),
                            EventDataDao.Properties.IsSecure.a(secure))
                    .k(EventDataDao.Properties.Track_time).c().d();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void resetEventStates(Context context) {
        try {
            AbstractDao dao = AnalyticsDbHolder.getDatabase().getEventDataDao();
            List<EventData> list = dao.F().m(
                            EventDataDao.Properties.State.a(800))
                    .c().d();
            // Each record's state becomes 801, and the whole changed list goes back to the DAO in
            // one L call.
            if (list != null) {
                for (EventData eventData : list) {
                    eventData.setState(801);
                }
                dao.L(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized static void updateEvents(Context context, List<EventData> list) {
        // A null or empty list returns before the DAO is fetched.
        if (list == null || list.isEmpty()) return;
        try {
            AbstractDao dao = AnalyticsDbHolder.getDatabase().getEventDataDao();
            dao.L(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
