/*
 * Result of an upload: a success flag, a message, a URL and a raw headers map. create() returns an
 * instance with every field at its default, false or null.
 */
package app.http.base;

import java.util.Map;

public class UploadResponse {

    private boolean success;
    private String message;
    private String url;
    private Map headers;

    public static UploadResponse create() {
        return new UploadResponse();
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public Map getHeaders() {
        return headers;
    }

    public boolean isSuccess() {
        return success;
    }

}
