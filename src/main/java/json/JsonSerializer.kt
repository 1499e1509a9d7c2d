package json

import com.google.gson.Gson

/**
 * Reads and writes JSON with Gson.
 */
object JsonSerializer {
    private val gson = Gson()

    @JvmStatic
    fun <T> fromJson(json: String?, type: Class<T>): T? = json?.let { gson.fromJson(it, type) }

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)
}
