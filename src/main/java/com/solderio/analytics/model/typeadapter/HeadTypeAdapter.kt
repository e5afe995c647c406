/*
 * Gson TypeAdapter that reads and writes Head through its rtnMsg and rtnCode fields. read starts
 * from the values of a fresh Head, overwrites them with the fields it finds, and copies them into
 * a new Head; write emits both fields through writeHead.
 */
package com.solderio.analytics.model.typeadapter

import com.solderio.analytics.model.Head
import com.google.gson.TypeAdapter
import com.google.gson.internal.bind.TypeAdapters
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

class HeadTypeAdapter : TypeAdapter<Head?>() {
    @Throws(IOException::class)
    override fun read(reader: JsonReader): Head? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        val result = Head()
        var _rtnmsg = result.rtnMsg
        var _rtncode: Int = result.rtnCode
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown names are skipped, so extra fields are ignored and missing ones keep the
            // fresh Head's values.
            when (reader.nextName()) {
                "rtnMsg" -> when (reader.peek()) {
                    JsonToken.NULL -> {
                        _rtnmsg = null
                        reader.nextNull()
                    }
                    // Any other token goes to Gson's STRING adapter; for example, the number 5
                    // becomes "5".
                    JsonToken.STRING -> _rtnmsg = reader.nextString()
                    else -> _rtnmsg = TypeAdapters.STRING.read(reader)
                }
                "rtnCode" -> when (reader.peek()) {
                    // A null rtnCode is rejected rather than defaulted; a string such as "200"
                    // falls to Gson's INTEGER adapter and becomes 200.
                    JsonToken.NULL -> throw IllegalStateException("Expect NUMBER but was ${reader.peek()}")
                    JsonToken.NUMBER -> _rtncode = reader.nextInt()
                    else -> _rtncode = TypeAdapters.INTEGER.read(reader) as Int
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        val head = Head()
        head.rtnMsg = _rtnmsg
        head.rtnCode = _rtncode
        return head
    }

    @Throws(IOException::class)
    fun writeHead(writer: JsonWriter, value: Head?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("rtnMsg")
        val _rtnmsg = value.rtnMsg
        // A null rtnMsg is written with nullValue; for example, rtnMsg "ok" with rtnCode 200
        // writes {"rtnMsg":"ok","rtnCode":200}.
        if (_rtnmsg == null) 
        writer.nullValue()
 else writer.value(_rtnmsg)
        writer.name("rtnCode")
        writer.value(value.rtnCode)
        writer.endObject()
    }

    @Throws(IOException::class)
    override fun write(writer: JsonWriter, value: Head?) {
        this.writeHead(writer, value)
    }
}
