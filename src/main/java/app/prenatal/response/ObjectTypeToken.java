package app.prenatal.response;

import com.google.gson.reflect.TypeToken;

/**
 * TypeToken by Object
 */
public final class ObjectTypeToken extends TypeToken<Object> {
}
