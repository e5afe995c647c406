package schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

import app.vaccine.VaccineRecordRequest;
import app.vaccine.VaccineTimeListRequest;
import com.lorretix.apps.mika.page.vaccine.model.VaccineListModel;
import localserver.LocalServer;

/** The vaccine timeline from the server, and a dose marked done with its date. */
public class ScheduleVaccineTest extends ScheduleServerTest {

    @Test
    public void timelineRowsAreTypedAndADoseIsMarkedDone() {
        VaccineTimeListRequest list = run(new VaccineTimeListRequest(1, 3, 1766000000000L, 1));
        assertTrue(list.isSuccess());
        List<VaccineListModel> rows = list.getTimeList();
        assertEquals(4, rows.size());
        // seconds from the server become milliseconds; a month header shows once per month
        assertEquals(1766000000000L, rows.get(0).getSelectedTs());
        assertTrue(rows.get(0).isShowSubNum());
        assertFalse(rows.get(1).isShowSubNum());
        // the recommended row gets the recommend holder's type, the others the normal one
        assertEquals(2, rows.get(0).getItemType());
        assertEquals(3, rows.get(3).getItemType());

        run(new VaccineRecordRequest(1, 3, rows.get(1).getVaccineId(), 1, 1767000000000L));
        LocalServer.Call sent = server.received("/go_tool/api/vaccine/save_vaccine_record_2021").get(0);
        assertEquals("2", sent.param("vaccine_id"));
        assertEquals("1", sent.param("action"));
        assertEquals("1767000000", sent.param("selected_ts"));
    }
}
