package app.http2;

import org.json.JSONObject;

/**
 * A ResponseCallback in steps: onParseData turns the body into a value, onSuccessData receives
 * it; on error onInterceptError gives a value that onFailure receives.
 */
public abstract class CallbackAdapter implements ResponseCallback<BaseRequest> {

    public abstract Object onParseData(BaseRequest request, JSONObject jsonObject);

    public abstract void onSuccessData(BaseRequest request, Object data, JSONObject jsonObj);

    public abstract Object onInterceptError(BaseRequest request);

    public abstract void onFailure(BaseRequest request, Object data);

    @Override
    public void onResponse(BaseRequest request, JSONObject json) {
        onSuccessData(request, onParseData(request, json), json);
    }

    @Override
    public void onError(BaseRequest request) {
        onFailure(request, onInterceptError(request));
    }
}
