/*
 * Builds an OkHttp logging interceptor that writes BASIC-level request and response logs at INFO
 * priority under BAFNetwork tags, with logging switched on only when debug is true.
 */
package app.network2;

import android.util.Log;

import httplog.LoggingInterceptor;

import com.ihsanbal.logging.Level;

import okhttp3.Interceptor;

public abstract class NetworkLogFactory {

    public static Interceptor create(boolean debug) {
        return new LoggingInterceptor.Builder()
                .setLoggable(debug)
                .setLevel(Level.BASIC)
                .setTag("BAFNetwork")
                .setLogType(Log.INFO)
                .setRequestTag("BAFNetwork-Request")
                .setResponseTag("BAFNetwork-Response")
                .build();
    }
}
