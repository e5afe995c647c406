/*
 * Shared base for the schedule request tests. Before each test it starts the local server and sets
 * up HttpHelper's default client on the Robolectric application. After each test it stops the
 * server. Subclasses send requests through run.
 */
package schedule;

import android.app.Application;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.http2.BaseRequest;
import app.http2.HttpHelper;
import app.http2.ResponseCallback;
import localserver.LocalServer;

/** The schedule tests' shared setup: the local server running and requests sent to it directly. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class ScheduleServerTest {

    /**
     * Assigned in setUp, so it holds a started server only inside a test.
     */
    protected LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        HttpHelper.initDefault(RuntimeEnvironment.getApplication(), false, null);
    }

    @After
    public void tearDown() {
        LocalServer.stop();
    }

    /**
     * The callback ignores both outcomes, so callers inspect the returned request itself, for
     * example run(new ReminderListRequest(1)).isSuccess().
     */
    protected static <T extends BaseRequest> T run(T request) {
        request.executeDirect(new ResponseCallback<BaseRequest>() {
            @Override
            public void onResponse(BaseRequest r, JSONObject json) {
            }

            @Override
            public void onError(BaseRequest r) {
            }
        });
        return request;
    }
}
