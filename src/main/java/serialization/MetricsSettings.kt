package serialization

import com.google.gson.Gson
import java.lang.reflect.Type

/** JSON of the checkout's extras (catalog items, packages, payment methods) as Gson writes them. */
object MetricsSettings {
    private val gson = Gson()

    @JvmStatic
    fun toJson(value: Any?): String? = value?.let { gson.toJson(it) }

    @JvmStatic
    fun <T> parseJson(json: String?, type: Type): T? = json?.let { gson.fromJson<T>(it, type) }

    @JvmStatic
    fun <T> fromJson(json: String?, type: Class<T>): T? = json?.let { gson.fromJson(it, type) }
}
