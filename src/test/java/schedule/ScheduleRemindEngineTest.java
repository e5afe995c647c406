package schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import androidx.room.MultiInstanceInvalidationService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.event.AppContextUtil;
import app.event.LogUtil2;
import app.remind.dao.RemindDao;
import app.reminder2.RemindItem;
import com.lorretix.apps.mika.page.remind.RemindManager;
import com.lorretix.apps.mika.page.remind.db.RemindDb;

/** Job 5, the engine: a reminder is stored in remind.db, and finishing it tells the server and drops it. */
public class ScheduleRemindEngineTest extends ScheduleServerTest {

    @Test
    public void reminderIsStoredThenFinishedAndDropped() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppContextUtil.setAppContext(context);
        LogUtil2.INSTANCE.init(context);
        // remind.db asks for Room's multi-instance service; here nothing answers the bind
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(context, MultiInstanceInvalidationService.class));
        int now = (int) (System.currentTimeMillis() / 1000);
        // type 2 is only stored (type 1 would also get a work request and a calendar event)
        RemindManager.INSTANCE.addRemind(context, new RemindItem(7, 2, "喝水", now, now + 60, null, null, 1, "", now));
        RemindDao dao = RemindDb.Companion.getDatabase(context).remindDao();
        waitFor(() -> dao.getById(7) != null);
        assertNotNull(dao.getById(7));

        RemindManager.INSTANCE.finishRemind(context, 7, "喝水");
        waitFor(() -> dao.getById(7) == null);
        assertNull(dao.getById(7));
        assertEquals("7", server.received("/go_preg_user/api/matter_reminder/finish").get(0).param("id"));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // the server's answers come back on the main looper
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
