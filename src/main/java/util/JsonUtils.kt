package util

import com.google.gson.Gson
import com.google.gson.JsonParseException

/** Reads JSON into the app's models. */
object JsonUtils {
    private val gson = Gson()

    /** [json] as a [type]; null when it is not one. */
    @JvmStatic
    fun <T> fromJson(json: String, type: Class<T>): T? = try {
        gson.fromJson(json, type)
    } catch (e: JsonParseException) {
        null
    }
}
