/*
 * Builds one shared Gson whose adapters parse leniently: empty or unparsable Int and Long values
 * become 0, and lists are rebuilt element by element, dropping the elements that fail. Swallowed
 * exceptions are printed as stack traces.
 */
package app.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

object GsonHolder {

    @JvmStatic
    val gson: Gson = GsonBuilder().apply {
        registerTypeAdapter(List::class.java, ListDeserializer())
        registerTypeAdapter(Int::class.java, IntDeserializer())
        registerTypeAdapter(Long::class.java, LongDeserializer())
    }.create()

    class IntDeserializer : JsonDeserializer<Int> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): Int {
            // An empty string returns 0 before any parsing is tried.
            if (json?.asString.isNullOrEmpty()) {
                return 0
            }
            return try {
                // asInt also parses numeric strings, so "12" gives 12, while "abc" or "1.5" throw
                // and the catch returns 0.
                json!!.asInt
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
        }

    }

    class LongDeserializer : JsonDeserializer<Long> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): Long {
            if (json?.asString.isNullOrEmpty()) {
                return 0
            }
            try {
                return json!!.asLong
            } catch (e: Exception) {
                // A failed asLong is logged and falls through to the final 0.
                e.printStackTrace()
            }

            return 0
        }

    }

    class ListDeserializer : JsonDeserializer<List<*>> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): List<*> {
            // Returned empty when context or json is missing or json is not an array.
            val list = mutableListOf<Any>()

            if (context == null || json == null) {
                return list
            }

            try {
                if (json.isJsonArray) {
                    val jsonArray = json.asJsonArray

                    // The element type comes from the declared List type argument; a
                    // non-parameterized type makes this cast throw, and the outer catch returns
                    // the empty list.
                    val cl = (typeOfT as ParameterizedType).actualTypeArguments[0]
                    val jarrayLen: Int = jsonArray.size()

                    if (jarrayLen > 0) {
                        for (i in 0 until jarrayLen) {
                            try {
                                // Each element is parsed on its own, so one that throws is logged
                                // and skipped; a three-element array with one bad element yields
                                // two items.
                                list.add(context.deserialize(jsonArray[i], cl))
                            } catch (e: Throwable) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }

            return list
        }

    }
}
