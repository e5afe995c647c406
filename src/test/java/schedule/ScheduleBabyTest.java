package schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;

import app.baby2.SetBabyInfoRequest;
import com.lorretix.business.common.baby.BabyInfo;
import localserver.LocalServer;

/** Job 3: a born baby's profile sent to the server with its birthday as a date. */
public class ScheduleBabyTest extends ScheduleServerTest {

    @Test
    public void profileIsSentWithItsBirthday() {
        Calendar birth = Calendar.getInstance();
        birth.clear();
        birth.set(2025, Calendar.MARCH, 9, 10, 30);
        BabyInfo baby = new BabyInfo();
        baby.setStatus(3);
        baby.setTimestamp(birth.getTimeInMillis());
        baby.setGender("1");
        baby.setPrematureFlag(false);
        SetBabyInfoRequest request = new SetBabyInfoRequest("add_baby", 0, baby);
        request.addParam("baby_name", "小米");
        assertTrue(run(request).isExpired());

        LocalServer.Call sent = server.received("/api/mobile_baby/set_baby_info").get(0);
        assertEquals("add_baby", sent.param("operate_type"));
        assertEquals("2025-03-09", sent.param("baby_birthday"));
        assertEquals("3", sent.param("baby_status"));
        assertEquals("0", sent.param("is_premature"));
        assertEquals("小米", sent.param("baby_name"));
    }
}
