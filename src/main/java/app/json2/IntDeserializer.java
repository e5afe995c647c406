/*
 * Reads a JSON value as an int and turns empty or unparseable input into 0 instead of an
 * exception.
 */
package app.json2;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public final class IntDeserializer implements JsonDeserializer<Integer> {

    @Override
    public java.lang.Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        CharSequence asString;
        if (json != null) {
            asString = json.getAsString();
        } else {
            asString = null;
        }
        // 空值按0处理
        if (asString == null || asString.length() == 0) {
            return 0;
        }
        try {
            // Text such as "abc" makes getAsInt throw; the catch prints the trace and returns 0,
            // so one bad field does not stop the surrounding parse.
            return json.getAsInt();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public IntDeserializer() {
        super();
    }
}
