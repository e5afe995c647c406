/*
 * Reads a JSON value as a long and turns empty or unparseable input into 0 instead of an
 * exception.
 */
package app.json2;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public final class LongDeserializer implements JsonDeserializer<Long> {

    @Override
    public java.lang.Long deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        CharSequence asString;
        if (json != null) {
            asString = json.getAsString();
        } else {
            asString = null;
        }
        // 空值按0处理
        if (asString == null || asString.length() == 0) {
            return 0L;
        }
        try {
            // Text such as "abc" makes getAsLong throw; the catch prints the trace and returns 0L,
            // so one bad field does not stop the surrounding parse.
            return json.getAsLong();
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    public LongDeserializer() {
        super();
    }
}
