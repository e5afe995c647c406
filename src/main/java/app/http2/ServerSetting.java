package app.http2;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The setting -Dmika.server=http://host:port sends every request of the app's http clients to
 * that server instead (same path and query), whatever host the code names: ApiHost's hosts,
 * ApiConfig.apiHost, the config center, the mini-program and login hosts. Unset, nothing changes.
 */
public final class ServerSetting implements Interceptor {

    public static final ServerSetting INSTANCE = new ServerSetting();

    private ServerSetting() {
    }

    /** The server the setting names, or null. */
    public static HttpUrl server() {
        String value = System.getProperty("mika.server");
        return value == null || value.isEmpty() ? null : HttpUrl.parse(value);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl server = server();
        if (server != null) {
            HttpUrl url = request.url().newBuilder()
                    .scheme(server.scheme()).host(server.host()).port(server.port()).build();
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }
}
