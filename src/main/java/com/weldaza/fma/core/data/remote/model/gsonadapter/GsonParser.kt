/*
 * Parses JSON from a string or a buffered source into a requested class or reflective type using
 * the injected Gson. Any exception thrown while parsing is rethrown as JsonParsingError with the
 * original as its cause, so callers handle one error type.
 */
package com.weldaza.fma.core.data.remote.model.gsonadapter

import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented
import okhttp3.ResponseBody.Companion.asResponseBody
import okio.BufferedSource
import java.lang.reflect.Type
import kotlin.reflect.KClass

@Instrumented
internal data class GsonParser(private val gson: Gson) : JsonParser {
    override fun <T : Any> parse(json: String, type: KClass<T>): T = try {
        gson.fromJson(json, type.java)
    } catch (e: Exception) {
        throw JsonParsingError(cause = e)
    }

    override fun <T> parse(json: String, type: Type): T = try {
        gson.fromJson(json, type)
    } catch (e: Exception) {
        throw JsonParsingError(cause = e)
    }

    /**
     * Source input is read as a character stream through a response body. The finally block closes
     * the source whether parsing succeeds or throws, so callers cannot read from it again
     * afterwards.
     */
    override fun <T : Any> parse(json: BufferedSource, type: KClass<T>): T =
        try {
            gson.fromJson(
                json.asResponseBody().charStream(),
                type.java
            )
        } catch (e: Exception) {
            throw JsonParsingError(cause = e)
        } finally {
            json.close()
        }

    override fun <T> parse(json: BufferedSource, type: Type): T =
        try {
            gson.fromJson(
                json.asResponseBody().charStream(),
                type
            )
        } catch (e: Exception) {
            throw JsonParsingError(cause = e)
        } finally {
            json.close()
        }
}
