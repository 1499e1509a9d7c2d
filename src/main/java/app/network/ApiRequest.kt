/*
 * A Volley request that adds the caller's headers, can send a JSON body, and parses the answer
 * with one shared Gson into the given class. Parsing runs in parseNetworkResponse, then Volley
 * passes the result to deliverResponse.
 */
package app.network

import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.nio.charset.Charset

/**
 * A Volley request sending [headers] and, when given, the JSON body [json]; its answer is read from JSON with Gson
 * into [clazz] (null for no class or an empty answer) and handed to [listener].
 */
open class ApiRequest<T>(
    method: Int,
    url: String,
    private val clazz: Class<T>?,
    headers: Map<String, String>?,
    private val json: String?,
    private val listener: Response.Listener<T>?,
    errorListener: Response.ErrorListener?
) : ApiRequest2<T>(method, url, errorListener) {

    constructor(
        method: Int,
        url: String,
        clazz: Class<T>?,
        headers: Map<String, String>?,
        listener: Response.Listener<T>?,
        errorListener: Response.ErrorListener?
    ) : this(method, url, clazz, headers, null, listener, errorListener)

    init {
        // Headers are set at construction through the base class's setHeader.
        headers?.forEach { (name, value) -> setHeader(name, value) }
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<T> {
        return try {
            val charset = Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8"))
            val body = response.data?.toString(charset).orEmpty()
            // A missing class or blank body yields null, cast to T unchecked, so listeners of a
            // non-null T can still receive null.
            val result = if (clazz == null || body.isBlank()) null else gson.fromJson(body, clazz)
            @Suppress("UNCHECKED_CAST")
            Response.success(result as T, HttpHeaderParser.parseCacheHeaders(response))
        } catch (e: JsonParseException) {
            // Malformed JSON, or a bad charset name from Charset.forName, becomes a Volley
            // ParseError instead of an exception.
            Response.error(ParseError(e))
        } catch (e: IllegalArgumentException) {
            Response.error(ParseError(e))
        }
    }

    override fun deliverResponse(response: T) {
        listener?.onResponse(response)
    }

    override fun getBody(): ByteArray? {
        // Without a JSON string, the body and its content type both fall back to the base class.
        return json?.toByteArray(Charsets.UTF_8) ?: super.getBody()
    }

    override fun getBodyContentType(): String {
        return if (json != null) "application/json; charset=utf-8" else super.getBodyContentType()
    }

    companion object {
        private val gson = Gson()
    }
}
