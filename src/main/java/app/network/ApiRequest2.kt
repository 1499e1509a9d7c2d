package app.network

import com.android.volley.AuthFailureError
import app.api2.NetworkManager
import com.android.volley.Request
import com.weldaza.fma.Application
import com.android.volley.Response

/**
 * A Volley request of the app whose headers can be set after it is made (e.g. the bearer token once it is known).
 */
abstract class ApiRequest2<T>(
    method: Int,
    url: String,
    errorListener: Response.ErrorListener?
) : Request<T>(method, url, errorListener) {

    private val headers = HashMap<String, String>()

    fun setHeader(name: String, value: String) {
        headers[name] = value
    }

    @Throws(AuthFailureError::class)
    override fun getHeaders(): MutableMap<String, String> = headers

    /** Sends the request with the session's token. */
    fun send() = NetworkManager.getInstance().sendWithAuth(this, Application.getAppContext())
}
