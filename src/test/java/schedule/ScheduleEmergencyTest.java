package schedule;

import static org.junit.Assert.assertEquals;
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

import app.http2.BaseRequest;
import app.http2.HttpHelper;
import app.http2.ResponseCallback;
import com.lorretix.apps.mika.page.emergency.model.ContactItem;
import emergency.contact.CallContactRequest;
import emergency.contact.ContactListRequest;
import localserver.LocalServer;

/** Job 6: the contact grid's list from the server and the call request for one contact. */
public class ScheduleEmergencyTest extends ScheduleServerTest {

    @Test
    public void contactsAreListedAndOneIsCalled() {
        ContactListRequest list = run(new ContactListRequest());
        assertTrue(list.isExpired());
        ContactItem first = list.getContactList().getList().get(0);
        assertEquals("爸爸", first.getNickname());

        CallContactRequest call = run(new CallContactRequest(first.getId(), first.getPhoneNumber()));
        assertTrue(call.isExpired());
        LocalServer.Call sent = server.received("/go_preg_user/api/user_emergency_contact/call").get(0);
        assertEquals("1", sent.param("id"));
        assertEquals("13800000001", sent.param("phone_number"));
    }
}
