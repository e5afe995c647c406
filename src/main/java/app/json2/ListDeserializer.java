/*
 * Builds a List from a JSON array by passing each element back through the Gson context with the
 * list's declared element type, dropping elements that fail and falling back to an empty list for
 * anything else.
 */
package app.json2;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class ListDeserializer implements JsonDeserializer<List<?>> {

    @Override
    public java.util.List<?> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        List<Object> list = new ArrayList<>();
        // A null context or element, or a non-array value such as an object, leaves the list
        // empty; a new ArrayList is returned in every case, not null.
        if (context != null && json != null) {
            try {
                if (json.isJsonArray()) {
                    JsonArray array = json.getAsJsonArray();
                    // For a raw List with no type argument this cast throws, and the outer catch
                    // returns the empty list.
                    Type elementType = ((ParameterizedType) typeOfT).getActualTypeArguments()[0];
                    int size = array.size();
                    for (int i = 0; i < size; i++) {
                        // 单个元素解析失败时跳过该元素
                        try {
                            list.add(context.deserialize(array.get(i), elementType));
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public ListDeserializer() {
        super();
    }
}
