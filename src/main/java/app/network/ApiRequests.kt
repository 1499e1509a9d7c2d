package app.network

import app.api2.NetworkManager
import com.android.volley.Request
import com.android.volley.Response
import com.google.gson.Gson
import credentials.UserCredentials

/**
 * A request of the site's web services for the user of [session]: the session posted as JSON to [url], the answer read
 * as [T].
 */
inline fun <reified T> ApiRequest2(
    session: UserCredentials?,
    url: String,
    listener: Response.Listener<T>,
    errorListener: Response.ErrorListener,
): ApiRequest2<T> = ApiRequest(Request.Method.POST, url, T::class.java, null, Gson().toJson(session), listener, errorListener)
