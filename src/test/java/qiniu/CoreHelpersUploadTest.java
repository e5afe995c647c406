/*
 * Tests the Qiniu upload path against a local server: a token request, QiniuUploader reporting
 * through a PhotoUploadCompletion, and UploadRouter cancelling a routed upload. setUp starts the
 * server and HttpHelper before each test, and tearDown stops the server after it. A CountDownLatch
 * turns each asynchronous callback into a value the test thread can assert on.
 */
package qiniu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lorretix.baf.network.filerequest.UploadFileParams;
import com.qiniu.android.http.ResponseInfo;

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
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.http.base.ProgressCallback;
import app.http2.HttpHelper;
import completion.PhotoUploadCompletion;
import localserver.LocalServer;
import uploader.UploadRouter;

/** An image token from the server, the file put through Qiniu's uploader, its url back; a bad token fails, and so does a cancelled routed upload. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreHelpersUploadTest {

    /**
     * The test builds the expected url prefix from this server and reads the calls it received.
     */
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        // HttpHelper must be set up on the Robolectric application before any request is made.
        HttpHelper.initDefault(RuntimeEnvironment.getApplication(), false, null);
    }

    @After
    public void tearDown() {
        LocalServer.stop();
    }

    /**
     * Blocks until the first of the three callbacks fires and maps it to a string: the url on
     * success, "failed" on failure or "cancelled" when cancelled.
     */
    private String upload(File file, String token) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<String> result = new AtomicReference<>();
        QiniuUploader.getInstance().upload(file.getPath(), null, token, new PhotoUploadCompletion() {
            @Override
            public void onSuccess(String key, ResponseInfo info, JSONObject response, long fileId, String url) {
                result.set(url);
                done.countDown();
            }

            @Override
            public void onFailure(String key, ResponseInfo info, String msg) {
                result.set("failed");
                done.countDown();
            }

            @Override
            public void onCancelled() {
                result.set("cancelled");
                done.countDown();
            }
        }, null);
        // If no callback arrives within 10 seconds the assertion fails, so the helper never
        // returns an unset null.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result.get();
    }

    @Test
    public void imageUploadGivesItsUrl() throws Exception {
        TokenRequest token = new TokenRequest("13800000000", QiniuUrls.pregTokenUrl, "1");
        // The token and its expiry are read right after this call, with no wait.
        token.executeDirect(null);
        assertTrue(token.token.startsWith("qn-1-"));
        assertEquals(7200000L, token.expiresAt);

        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        String url = upload(file, token.token);
        // The url is the assertion message, so a failure shows what came back.
        assertTrue(url, url.startsWith(server.url() + "/qiniu/file/"));
        LocalServer.Call call = server.received("/qiniu/upload").get(0);
        // The upload reached the server with a 3-byte "file" part, the same bytes written above.
        assertEquals(3, call.files.get("file").length);

        // The same file with a token the server rejects must end in onFailure.
        assertEquals("failed", upload(file, "not-a-token"));
    }

    @Test
    public void cancelledRoutedUploadFails() throws Exception {
        // The server type routes this file to Qiniu, and the token travels as an ordinary param.
        UploadFileParams params = new UploadFileParams().addFile("file", File.createTempFile("photo", ".jpg"))
                .setServerType(UploadFileParams.ServerType.QI_NIU);
        params.addParams(Collections.singletonMap("token", "qn-1-1"));
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<String> result = new AtomicReference<>();
        // cancel() is called straight on the returned handle, so the callback must get onError
        // with the cancel message, not onResult.
        new UploadRouter(RuntimeEnvironment.getApplication(), null).uploadFile(params, null, new ProgressCallback() {
            public boolean isActive() { return false; }
            public void onProgress(double progress) { }
            public void onResult(int id, Object answer) { result.set("answered"); done.countDown(); }
            public void onError(int id, String msg) { result.set(msg); done.countDown(); }
        }).cancel();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("cancelled by user", result.get());
    }
}
