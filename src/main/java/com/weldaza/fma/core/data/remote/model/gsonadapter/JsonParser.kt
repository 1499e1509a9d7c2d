package com.weldaza.fma.core.data.remote.model.gsonadapter

import okio.BufferedSource
import java.lang.reflect.Type
import kotlin.reflect.KClass

/** Reads JSON (a string or a response body's source) into a type. */
interface JsonParser {
    fun <T : Any> parse(json: String, type: KClass<T>): T

    fun <T> parse(json: String, type: Type): T

    fun <T : Any> parse(json: BufferedSource, type: KClass<T>): T

    fun <T> parse(json: BufferedSource, type: Type): T
}

/** The JSON could not be read into the type asked for. */
class JsonParsingError(cause: Throwable) : Exception(cause)
