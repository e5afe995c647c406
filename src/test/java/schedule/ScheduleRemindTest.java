/*
 * Sends a reminder-list request and two finish requests to the local server through the inherited
 * run helper, then checks two things: what the request parsed from the reply, and which parameters
 * the server recorded. The expected texts and codes are whatever the local server serves for
 * get_list.
 */
package schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import app.http2.BaseRequest;
import app.http2.HttpHelper;
import app.http2.ResponseCallback;
import app.reminder.FinishReminderRequest;
import app.reminder.ReminderListRequest;
import app.reminder2.RemindItem;
import localserver.LocalServer;

/** The reminders the engine syncs from the server, and the finish call it makes when one is due. */
public class ScheduleRemindTest extends ScheduleServerTest {

    @Test
    public void syncedListIsParsedAndFinishTellsTheServer() {
        // The assertions read the request's own parsed data, so they rely on it being filled by
        // the time run returns.
        ReminderListRequest list = run(new ReminderListRequest(1));
        assertTrue(list.isSuccess());
        List<RemindItem> items = list.getData().getList();
        assertEquals(2, items.size());
        assertEquals("给宝宝吃维生素D", items.get(0).getContent());
        assertEquals("102", items.get(1).getReminderAction().getCode());
        // rs_continue 0: the engine stops paging
        assertFalse(list.hasPendingItems());
        // The test passes no limit, so this value comes from the request itself.
        assertEquals("20", server.received("/go_preg_user/api/matter_reminder/get_list").get(0).param("limit"));

        // The boolean decides is_sync_system: true sends "1", false leaves the parameter out
        // entirely rather than sending "0".
        run(new FinishReminderRequest(101, true));
        run(new FinishReminderRequest(102, false));
        // The server records calls in the order they were sent, so index 0 is the call for id 101.
        List<LocalServer.Call> calls = server.received("/go_preg_user/api/matter_reminder/finish");
        assertEquals("101", calls.get(0).param("id"));
        assertEquals("1", calls.get(0).param("is_sync_system"));
        assertNull(calls.get(1).param("is_sync_system"));
    }
}
