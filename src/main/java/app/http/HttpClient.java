/*
 * Contract for sending GET or POST requests that return an HttpResponse.
 */
package app.http;

import java.util.Map;

public interface HttpClient {
    HttpResponse post(String url, byte[] body, Map headers);
    HttpResponse get(String url, Map headers);
}
