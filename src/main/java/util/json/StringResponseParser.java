/*
 * Returns the raw response body unchanged, null included.
 */
package util.json;

import parsing.Parser;

public class StringResponseParser implements Parser<String> {
    @Override
    public String parse(String data) {
        return data;
    }
}
