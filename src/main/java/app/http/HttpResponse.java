/*
 * Holds the status code, body bytes and headers of one HTTP reply.
 */
package app.http;

import java.util.Map;

public class HttpResponse {
    public int statusCode;
    public byte[] body;
    public Map headers;

    /**
     * Headers are not set here; they stay null unless the public field is assigned.
     */
    public HttpResponse(int code, byte[] body) {
        this.statusCode = code;
        this.body = body;
    }

    public Map getHeaders() {
        return this.headers;
    }

    public byte[] getBody() {
        return this.body;
    }

    public int getStatusCode() {
        return this.statusCode;
    }
}
