// Stand-in for LoggingInterceptor's builder (com.github.ihsanbal:LoggingInterceptor, JitPack only), under the
// name the app calls: an OkHttp interceptor writing each request line and answer code (and headers at
// HEADERS or BODY) to logcat while loggable.
package httplog;

import android.util.Log;

import com.ihsanbal.logging.Level;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class LoggingInterceptor {
    private LoggingInterceptor() {
    }

    public static class Builder {
        private boolean loggable;
        private Level level = Level.BASIC;
        private String tag = "LoggingI";
        private String requestTag;
        private String responseTag;

        public Builder setLoggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public Builder setLevel(Level level) {
            this.level = level;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /** The log priority (Android's Log constants); lines go out at debug level here. */
        public Builder setLogType(int type) {
            return this;
        }

        public Builder setRequestTag(String tag) {
            requestTag = tag;
            return this;
        }

        public Builder setResponseTag(String tag) {
            responseTag = tag;
            return this;
        }

        public Interceptor build() {
            final boolean on = loggable && level != Level.NONE;
            final boolean headers = level == Level.HEADERS || level == Level.BODY;
            final String reqTag = requestTag != null ? requestTag : tag;
            final String respTag = responseTag != null ? responseTag : tag;
            return chain -> {
                Request request = chain.request();
                if (on) Log.d(reqTag, request.method() + " " + request.url() + (headers ? "\n" + request.headers() : ""));
                Response response = chain.proceed(request);
                if (on) Log.d(respTag, response.code() + " " + request.url() + (headers ? "\n" + response.headers() : ""));
                return response;
            };
        }
    }
}
