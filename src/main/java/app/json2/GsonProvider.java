/*
 * Holds one Gson, built once when the class loads, whose registered adapters read List, int and
 * long values leniently instead of failing; callers get it through the static getGson.
 */
package app.json2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

public final class GsonProvider {
    public static final GsonProvider INSTANCE = new GsonProvider();

    private static final Gson gson = new GsonBuilder().registerTypeAdapter(List.class, new ListDeserializer())
            .registerTypeAdapter(int.class, new IntDeserializer()).registerTypeAdapter(long.class, new LongDeserializer()).create();

    public static final Gson getGson() {
        return gson;
    }

    private GsonProvider() {
        super();
    }
}
