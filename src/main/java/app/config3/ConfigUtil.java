/*
 * Holds the shared executor that ConfigStore uses for its background fetch, and hands out the
 * plain OkHttp client from HttpClientFactory.
 */
package app.config3;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;

import app.util2.ThreadUtil;
import com.lorretix.baf.util.net.HttpClientFactory;

public abstract class ConfigUtil {

    private static final Executor executor = ThreadUtil.newThreadPool("BAFConfig", 3, true);

    public static OkHttpClient getHttpClient() {
        return HttpClientFactory.getPlainClient();
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
