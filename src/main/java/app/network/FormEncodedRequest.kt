/*
 * Volley request that sends a map of form fields as an application/x-www-form-urlencoded body. The
 * fields come from getParams, and getBody joins them into key=value pairs separated by '&',
 * URL-encoding each key and value with paramsEncoding. The same encoding name also appears as the
 * charset in the content type.
 */
package app.network

import com.android.volley.AuthFailureError
import com.android.volley.Response
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class FormEncodedRequest<T>(
    method: Int,
    url: String,
    clazz: Class<T>?,
    headers: Map<String, String>?,
    private val formParams: Map<String, String>,
    listener: Response.Listener<T>?,
    errorListener: Response.ErrorListener?
) : ApiRequest<T>(method, url, clazz, headers, listener, errorListener) {

    override fun getParams(): Map<String, String> {
        return formParams
    }

    private fun encodeParameters(params: Map<String, String>, paramsEncoding: String): ByteArray {
        val encodedParams = StringBuilder()
        val paramsCount = params.size
        try {
            var i = 0
            for ((key, value) in params) {
                encodedParams.append(URLEncoder.encode(key, paramsEncoding))
                encodedParams.append('=')
                encodedParams.append(URLEncoder.encode(value, paramsEncoding))
                // Adds '&' only between pairs, so two params give a=1&b=2 with no trailing
                // separator.
                if (i < paramsCount - 1) {
                    encodedParams.append('&')
                }
                i++
            }
            return encodedParams.toString().toByteArray(charset(paramsEncoding))
        } catch (uee: UnsupportedEncodingException) {
            throw RuntimeException("Encoding not supported: $paramsEncoding", uee)
        }
    }


    @Throws(AuthFailureError::class)
    override fun getBody(): ByteArray {
        // An empty map gives an empty body without calling the encoder.
        return if (params.isNotEmpty()) {
            encodeParameters(params, paramsEncoding)
        } else {
            "".toByteArray(charset(paramsEncoding))
        }
    }

    override fun getBodyContentType(): String {
        return "application/x-www-form-urlencoded; charset=$paramsEncoding"
    }

}
