/*
 * Parses a raw response body into a JSONObject. Malformed input throws JSONException to the
 * caller.
 */
package util.json;

import org.json.JSONException;
import org.json.JSONObject;

import parsing.Parser;

public class JsonResponseParser implements Parser {
    @Override
    public JSONObject parse(String data) throws JSONException {
        return new JSONObject(data);
    }
}
