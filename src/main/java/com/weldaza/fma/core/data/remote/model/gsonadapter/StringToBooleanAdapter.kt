/*
 * This Gson type adapter reads a Boolean from a JSON string, number or boolean, and writes it back
 * as a plain boolean.
 */
package com.weldaza.fma.core.data.remote.model.gsonadapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class StringToBooleanAdapter : TypeAdapter<Boolean?>() {
    override fun read(input: JsonReader): Boolean? {
        return when (input.peek()) {
            JsonToken.STRING -> {
                val value = input.nextString()
                try {
                    // A numeric string is true only above zero, so "2" is true and "0" or "-1"
                    // false. Other strings fall back to Kotlin toBoolean, which is true only for
                    // "true" in any case.
                    value.toInt() > 0
                } catch (e: NumberFormatException) {
                    value?.toBoolean()
                }
            }
            JsonToken.NUMBER -> input.nextLong() > 0

            JsonToken.BOOLEAN -> input.nextBoolean()
            else -> {
                // Nulls, objects and arrays are skipped and read as false, not null.
                input.skipValue()
                false
            }
        }
    }

    override fun write(out: JsonWriter, value: Boolean?) {
        out.value(value)
    }
}
