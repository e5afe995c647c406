package httpclient;

import app.http2.ServerSetting;
import okhttp3.OkHttpClient;

/** Builds each of the app's OkHttp clients from its builder, with the server setting (ServerSetting) in force. */
public final class HttpClientBuilder {

    private HttpClientBuilder() {
    }

    public static OkHttpClient build(OkHttpClient.Builder builder) {
        return builder.addInterceptor(ServerSetting.INSTANCE).build();
    }
}
