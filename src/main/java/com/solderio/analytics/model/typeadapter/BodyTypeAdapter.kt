/*
 * A hand-written Gson adapter for UpdateConfigResponse.Body that converts between that class and a
 * JSON object with four fields. read starts from the values of a default Body and overwrites only
 * the keys present in the input. It skips unknown keys and then copies the collected values into a
 * fresh Body. write always emits all four fields in a fixed order.
 */
package com.solderio.analytics.model.typeadapter

import com.solderio.analytics.model.UpdateConfigResponse
import com.google.gson.TypeAdapter
import com.google.gson.internal.bind.TypeAdapters
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class BodyTypeAdapter : TypeAdapter<UpdateConfigResponse.Body>() {
    override fun read(reader: JsonReader): UpdateConfigResponse.Body? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        // Keys missing from the JSON keep whatever the no-argument Body constructor sets.
        val defaults = UpdateConfigResponse.Body()
        var fetch_size = defaults.fetch_size
        var fetch_times = defaults.fetch_times
        var source_type: String? = defaults.source_type
        var max_upload_size = defaults.max_upload_size
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown names fall to skipValue, which consumes the whole nested value so the loop
            // stays aligned on the next name.
            val name = reader.nextName()
            when (name) {
                "max_upload_size" -> max_upload_size =
                    when (val token = reader.peek()) {
                        // A numeric token is read directly, while other tokens go to Gson's
                        // INTEGER adapter, so a quoted "42" still yields 42. An explicit null
                        // throws instead of keeping the default.
                        JsonToken.NUMBER -> reader.nextInt()
                        JsonToken.NULL -> throw IllegalStateException("Expect NUMBER but was " + token)
                        else -> TypeAdapters.INTEGER.read(reader) as Int
                    }

                "source_type" -> source_type =
                    when (reader.peek()) {
                        JsonToken.NULL -> {
                            reader.nextNull()
                            null
                        }
                        // Unlike the numeric fields, source_type accepts null. Other tokens go
                        // through Gson's STRING adapter, which turns true into "true" and a number
                        // into its text.
                        JsonToken.STRING -> reader.nextString()
                        else -> TypeAdapters.STRING.read(reader)
                    }

                "fetch_size" -> fetch_size =
                    when (val token = reader.peek()) {
                        JsonToken.NUMBER -> reader.nextInt()
                        JsonToken.NULL -> throw IllegalStateException("Expect NUMBER but was " + token)
                        else -> TypeAdapters.INTEGER.read(reader) as Int
                    }

                "fetch_times" -> fetch_times =
                    when (val token = reader.peek()) {
                        JsonToken.NUMBER -> reader.nextInt()
                        JsonToken.NULL -> throw IllegalStateException("Expect NUMBER but was " + token)
                        else -> TypeAdapters.INTEGER.read(reader) as Int
                    }

                else -> reader.skipValue()
            }
        }

        reader.endObject()
        // The locals are copied into a new Body, so the defaults instance is never returned.
        return UpdateConfigResponse.Body().also { value ->
            value.fetch_size = fetch_size
            value.fetch_times = fetch_times
            value.source_type = source_type
            value.max_upload_size = max_upload_size
        }
    }

    override fun write(writer: JsonWriter, value: UpdateConfigResponse.Body?) {
        if (value == null) {
            writer.nullValue()
            return
        }

        writer.beginObject()
        writer.name("fetch_size")
        writer.value(value.fetch_size)
        writer.name("fetch_times")
        writer.value(value.fetch_times)
        writer.name("source_type")
        // The name has already been written, so exactly one of the two branches must supply its
        // value before the next name.
        if (value.source_type != null) {
            writer.value(value.source_type)
        } else writer.nullValue()
        writer.name("max_upload_size")
        writer.value(value.max_upload_size)
        writer.endObject()
    }
}
