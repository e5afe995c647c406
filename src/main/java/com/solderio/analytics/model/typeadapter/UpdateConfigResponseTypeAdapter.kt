/*
 * A Gson adapter for the top-level UpdateConfigResponse that reads and writes its head and body
 * objects. For those two objects it hands work to a HeadTypeAdapter and a BodyTypeAdapter, each
 * created lazily once per instance. read keeps the defaults of a new response for missing keys and
 * skips unknown keys. write always emits both names and writes null for an absent part.
 */
package com.solderio.analytics.model.typeadapter

import com.solderio.analytics.model.Head
import com.solderio.analytics.model.UpdateConfigResponse
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class UpdateConfigResponseTypeAdapter : TypeAdapter<UpdateConfigResponse>() {

    /**
     * lazy creates each nested adapter on first use and reuses it for later reads and writes
     * through this instance.
     */
    private val headTypeAdapter by lazy { HeadTypeAdapter() }
    private val bodyTypeAdapter by lazy { BodyTypeAdapter() }

    private fun getBodyAdapter() = bodyTypeAdapter
    private fun getHeadAdapter() = headTypeAdapter

    override fun read(reader: JsonReader): UpdateConfigResponse? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        val response = UpdateConfigResponse()
        // Starting from a default response means a missing "head" or "body" key keeps that default
        // rather than becoming null.
        var head: Head? = response.head
        var body: UpdateConfigResponse.Body? = response.body
        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()
            when (name) {
                "head" -> head =
                    when (val token = reader.peek()) {
                        // Only an object or null is accepted here; any other token, such as a
                        // string or array, throws before the nested adapter is called.
                        JsonToken.BEGIN_OBJECT -> getHeadAdapter().read(reader)
                        JsonToken.NULL -> {
                            reader.nextNull()
                            null
                        }
                        else -> throw IllegalStateException("Expect BEGIN_OBJECT but was " + token)
                    }

                "body" -> body =
                    when (val token = reader.peek()) {
                        JsonToken.BEGIN_OBJECT -> getBodyAdapter().read(reader)
                        JsonToken.NULL -> {
                            reader.nextNull()
                            null
                        }
                        else -> throw IllegalStateException("Expect BEGIN_OBJECT but was " + token)
                    }

                else -> reader.skipValue()
            }
        }

        reader.endObject()
        return UpdateConfigResponse().also { value ->
            value.head = head
            value.body = body
        }
    }

    override fun write(writer: JsonWriter, value: UpdateConfigResponse?) {
        if (value == null) {
            writer.nullValue()
            return
        }

        writer.beginObject()
        writer.name("head")
        // A null head is written as JSON null, so the nested adapter only ever receives a non-null
        // value.
        if (value.head != null) {
            getHeadAdapter().write(writer, value.head)
        } else writer.nullValue()
        writer.name("body")
        if (value.body != null) {
            getBodyAdapter().write(writer, value.body)
        } else writer.nullValue()
        writer.endObject()
    }
}
