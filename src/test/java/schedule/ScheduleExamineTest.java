package schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.prenatal.request.FinishCheckRequest;
import app.prenatal.request.UserListRequest;
import localserver.LocalServer;

/** Job 2: the prenatal-check schedule from the server, and a check finished on a date. */
public class ScheduleExamineTest extends ScheduleServerTest {

    @Test
    public void scheduleIsListedAndACheckIsFinished() {
        UserListRequest list = run(new UserListRequest(2, 1, "2026-06-01"));
        assertTrue(list.isExpired());
        assertEquals("第1次产检", list.getUserList().get(0).getTitle());
        assertEquals("孕16周", list.getUserList().get(1).getSelectedWeek());

        run(new FinishCheckRequest(2, "2026-01-05", 1, 2, 1, "2026-06-01"));
        LocalServer.Call sent = server.received("/go_tool/api/prenatal_check/finish").get(0);
        assertEquals("2", sent.param("id"));
        assertEquals("1", sent.param("is_finish"));
        assertEquals("2026-01-05", sent.param("finish_date"));
    }
}
