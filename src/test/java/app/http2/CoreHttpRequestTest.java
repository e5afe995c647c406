/*
 * Robolectric tests of request classes against a LocalServer that is started before each test and
 * stopped after it, with HttpHelper set up on the test application. run drives an
 * AiReminderRequest through executeDirect or executeNetwork with a callback that records "ok" or
 * "error", and await pumps the main looper until a result arrives. The tests check the fields
 * parsed from a good answer, that an uploaded file reaches the server whole, and that a "fail"
 * status and an unreachable server both end in onError with the status and code set.
 */
package app.http2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import app.home.request.AiReminderRequest;
import app.synolor.EnvCheckRequest;
import localserver.LocalServer;

/** A request class of the app against the local server, sync, async and the error paths. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreHttpRequestTest {

    /**
     * The path AiReminderRequest calls; the server's record for it is counted, and its answer
     * replaced, in the tests below.
     */
    private static final String PATH = "/go_tool/api/mika_chat/get_ai_reminder";
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        HttpHelper.initDefault(RuntimeEnvironment.getApplication(), false, null);
    }

    @After
    public void tearDown() {
        LocalServer.stop();
    }

    /** Waits for an async callback, running the main looper where it is posted. */
    private static String await(AtomicReference<String> result) throws InterruptedException {
        // Waits at most 500 rounds of 10 ms (about 5 s) and returns null on timeout, so the
        // caller's assertEquals then fails.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    /** Runs the request, waits for its callback (pumping the main looper), returns "ok" or "error". */
    private String run(AiReminderRequest request, boolean async) throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        ResponseCallback<AiReminderRequest> callback = new ResponseCallback<AiReminderRequest>() {
            @Override
            public void onResponse(AiReminderRequest r, JSONObject json) {
                result.set("ok");
            }

            @Override
            public void onError(AiReminderRequest r) {
                result.set("error");
            }
        };
        if (async) {
            request.executeNetwork(callback);
        } else {
            request.executeDirect(callback);
            // The direct call has to reach its callback before it returns; await below then
            // returns at once.
            assertTrue(result.get() != null);
        }
        return await(result);
    }

    @Test
    public void requestReachesItsCallbackSyncAndAsync() throws Exception {
        AiReminderRequest sync = new AiReminderRequest();
        assertEquals("ok", run(sync, false));
        assertTrue(sync.isSuccess());
        // The expected content and code are what the local server answers for this path unless a
        // test sets other data.
        assertEquals("The 6-month vaccines are due this week.", sync.getContent());
        assertEquals(200, sync.getCode());

        AiReminderRequest async = new AiReminderRequest();
        assertEquals("ok", run(async, true));
        assertEquals("r-1", async.getUniqueId());
        // Two requests, one sync and one async, so the server records two calls for the path.
        assertEquals(2, server.received(PATH).size());
    }

    @Test
    public void uploadSendsTheFileAndParsesTheAnswer() throws Exception {
        File audio = File.createTempFile("env", ".pcm");
        // Five bytes with a zero in the middle; the checks on the length and on the last byte show
        // that the whole file arrived.
        Files.write(audio.toPath(), new byte[]{1, 2, 3, 0, 4});
        EnvCheckRequest request = new EnvCheckRequest(audio.getPath());
        AtomicReference<String> result = new AtomicReference<>();
        request.executeUpload(new ResponseCallback<EnvCheckRequest>() {
            @Override
            public void onResponse(EnvCheckRequest r, JSONObject json) {
                result.set("ok");
            }

            @Override
            public void onError(EnvCheckRequest r) {
                result.set("error");
            }
        });
        assertEquals("ok", await(result));
        assertEquals(1, request.getPassed());
        byte[] sent = server.received("/go_tool/api/story_synthetic/env_check").get(0).files.get("audio");
        assertEquals(5, sent.length);
        assertEquals(4, sent[4]);
    }

    @Test
    public void failingStatusAndDeadServerReachTheErrorPath() throws Exception {
        // Replaces the server's answer for this path with a failing status, which the request must
        // send to onError.
        server.setData(PATH, JsonParser.parseString("{\"status\":\"fail\",\"message\":\"no reminder\"}"));
        AiReminderRequest failing = new AiReminderRequest();
        assertEquals("error", run(failing, true));
        assertFalse(failing.isSuccess());
        assertEquals("fail", failing.getStatus());
        assertEquals("no reminder", failing.getDetail());

        // Points requests at port 9 on the loopback address, where the test expects no server, so
        // the connection fails.
        System.setProperty("mika.server", "http://127.0.0.1:9");
        AiReminderRequest dead = new AiReminderRequest();
        assertEquals("error", run(dead, false));
        // With no HTTP answer at all, the status is "netError" and the code stays 0.
        assertEquals("netError", dead.getStatus());
        assertEquals(0, dead.getCode());
    }
}
