/*
 * This Gson type adapter accepts a GymLiveEdit that may arrive as something other than an object.
 * Objects are parsed with a separate default Gson, while any other value is consumed and read as
 * null.
 */
package com.weldaza.fma.core.data.remote.model.gsonadapter

import com.weldaza.fma.core.data.remote.model.GymLiveEdit
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class GymLiveEditAdapter : TypeAdapter<GymLiveEdit?>() {

    private val gson = Gson()

    override fun write(output: JsonWriter?, value: GymLiveEdit?) {
        output?.jsonValue(gson.toJson(value))
    }

    override fun read(input: JsonReader?): GymLiveEdit? {
        return when (input?.peek()) {
            JsonToken.BEGIN_OBJECT -> gson.fromJson(input, GymLiveEdit::class.java)
            else -> {
                // Skipping consumes the unexpected value, so the reader stays positioned at the
                // next field.
                input?.skipValue()
                null
            }
        }
    }


}
