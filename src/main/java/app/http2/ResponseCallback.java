package app.http2;

import org.json.JSONObject;

/**
 * Result of a BaseRequest: onResponse with the parsed request and the response body when the
 * server answered with a success status, onError otherwise (status, message and http code are on
 * the request).
 */
public interface ResponseCallback<T extends BaseRequest> {

    void onResponse(T request, JSONObject json);

    void onError(T request);
}
