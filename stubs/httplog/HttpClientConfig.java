// Stand-in for the builder of ihsanbal's LoggingInterceptor (not on Maven Central): an OkHttp
// interceptor that, when loggable, writes each request and its response to logcat under the tags.
package httplog;

import android.util.Log;

import com.ihsanbal.logging.Level;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClientConfig {

    public static class HttpClientBuilder {
        private boolean loggable;
        private Level level = Level.BASIC;
        private String tag = "HttpLog";
        private int logType = Log.INFO;
        private String requestTag;
        private String responseTag;

        public HttpClientBuilder setLoggable(boolean loggable) { this.loggable = loggable; return this; }

        public HttpClientBuilder setLevel(Level level) { this.level = level; return this; }

        public HttpClientBuilder setTag(String tag) { this.tag = tag; return this; }

        public HttpClientBuilder setLogType(int logType) { this.logType = logType; return this; }

        public HttpClientBuilder setRequestTag(String requestTag) { this.requestTag = requestTag; return this; }

        public HttpClientBuilder setResponseTag(String responseTag) { this.responseTag = responseTag; return this; }

        public Interceptor build() {
            final boolean on = loggable && level != Level.NONE;
            final String reqTag = requestTag != null ? requestTag : tag;
            final String resTag = responseTag != null ? responseTag : tag;
            return new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    if (!on) return chain.proceed(request);
                    Log.println(logType, reqTag, request.method() + " " + request.url()
                            + (level == Level.BASIC ? "" : "\n" + request.headers()));
                    long start = System.nanoTime();
                    Response response = chain.proceed(request);
                    Log.println(logType, resTag, response.code() + " " + request.url() + " ("
                            + (System.nanoTime() - start) / 1000000L + "ms)"
                            + (level == Level.BASIC ? "" : "\n" + response.headers()));
                    return response;
                }
            };
        }
    }
}
