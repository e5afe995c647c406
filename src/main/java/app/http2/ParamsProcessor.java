package app.http2;

import java.util.Map;

/**
 * Adds the app's parameters to each request: addParams gives the signed header values,
 * addSignedParams the common body parameters (with their "secret" when signed).
 */
public interface ParamsProcessor {

    Map<String, Object> addParams(Map<String, Object> params, boolean signed);

    Map<String, Object> addSignedParams(Map<String, Object> params, boolean signed);
}
