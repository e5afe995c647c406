/*
 * Converts a raw response string into a value of type T, and may fail with JSONException.
 */
package parsing;

import org.json.JSONException;

public interface Parser<T> {
    T parse(String response) throws JSONException;
}
