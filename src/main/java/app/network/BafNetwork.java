/*
 * Sets up and hands out the shared networking pieces: one OkHttpClient built by init, a lazily
 * created request adapter and uploader, a cached thread pool for background work, and a registry
 * of in-flight calls that can be cancelled by tag. Helper adds calls to and removes them from that
 * registry, and cancelByTag walks it. setDebug must run before init, because init reads the flag
 * only once when choosing interceptors. getApi should follow init so the uploader receives a
 * non-null context.
 */
package app.network;

import android.content.Context;

import app.callback.DebugLog;
import app.http.base.Uploader;
import app.http.request.RequestFactory;
import app.network2.HeaderInterceptor;
import app.network2.NetworkLogFactory;
import app.util2.ThreadUtil;
import app.config2.AudioConfig;

import net.jalvovia.HttpExecutor;
import net.rentarex.CancellableCall;

import uploader.UploadRouter;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.internal.Util;

import httpclient.HttpClientBuilder;

public abstract class BafNetwork {

    private static volatile RequestFactory adapter;

    private static volatile Uploader api;

    /**
     * No core threads and a SynchronousQueue mean each task goes straight to an idle thread or a
     * new one, with no queueing; idle threads end after 60 seconds.
     */
    private static final ExecutorService executor =
            new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                    new SynchronousQueue<>(), Util.threadFactory("BAFNetwork Dispatcher", false));

    private static OkHttpClient httpClient;

    private static Context appContext;

    private static final List<CancellableCall> calls = new LinkedList<>();

    private static boolean debug = false;

    /**
     * Double-checked locking on the volatile field: the unlocked read skips the lock once the
     * adapter exists, and the second check inside the lock stops two threads from each creating
     * one.
     */
    public static RequestFactory getAdapter() {
        if (adapter == null) {
            synchronized (HttpExecutor.class) {
                if (adapter == null) {
                    adapter = new HttpExecutor();
                }
            }
        }
        return adapter;
    }

    /**
     * A null tag returns at once; otherwise every registered call whose tag equals the given one
     * is cancelled, matched by equals rather than identity.
     */
    public static void cancelByTag(final Object tag) {
        if (tag == null) {
            return;
        }
        // Collect matching calls under the lock, cancel them outside it
        final List<CancellableCall> requestCalls = new LinkedList<>();
        synchronized (calls) {
            for (CancellableCall call : calls) {
                if (tag.equals(call.getTag())) {
                    requestCalls.add(call);
                    DebugLog.logIfDebug("BAFNetwork", "call cancel by tag:" + tag);
                }
            }
        }

        for (CancellableCall call : requestCalls) {
            call.cancel();
        }
    }

    /**
     * Null until init has run.
     */
    public static OkHttpClient getHttpClient() {
        return httpClient;
    }

    private static OkHttpClient.Builder newClientBuilder() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        builder.connectTimeout(30, timeUnit);
        builder.readTimeout(30, timeUnit);
        builder.writeTimeout(30, timeUnit);
        return builder;
    }

    public abstract static class Helper {
        public static void addCall(CancellableCall call) {
            synchronized (calls) {
                calls.add(call);
            }
        }

        public static boolean isDebug() {
            return debug;
        }

        public static void removeCall(CancellableCall call) {
            synchronized (calls) {
                calls.remove(call);
            }
        }

        /**
         * Any exception from submission, such as a rejection, is printed and the runnable is
         * dropped.
         */
        public static void execute(Runnable runnable) {
            try {
                executor.execute(runnable);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        public static void postToMain(Runnable runnable) {
            ThreadUtil.runOnMainThread(runnable);
        }
    }


    /**
     * Built with appContext, which stays null until init runs.
     */
    public static Uploader getApi() {
        if (api == null) {
            synchronized (UploadRouter.class) {
                if (api == null) {
                    api = new UploadRouter(appContext, null);
                }
            }
        }
        return api;
    }

    public static void init(Context context) {
        init(context, newClientBuilder());
    }

    public static void init(Context context, OkHttpClient.Builder builder) {
        init(context, builder, null);
    }

    public static void init(Context context, OkHttpClient.Builder builder, AudioConfig config) {
        // Only the first init takes effect; later calls, even with a different builder, return
        // here.
        if (httpClient != null) {
            return;
        }
        appContext = context.getApplicationContext();
        builder.addInterceptor(new HeaderInterceptor());
        // The logging interceptor is added only if setDebug(true) ran before this init.
        if (debug) {
            builder.addInterceptor(NetworkLogFactory.create(true));
        }
        httpClient = HttpClientBuilder.build(builder);
    }


    public static void setDebug(boolean debug) {
        BafNetwork.debug = debug;
    }

}
