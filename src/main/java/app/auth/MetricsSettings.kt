package app.auth

import com.android.volley.Response
import com.mindbodyonline.android.util.TaskCallback

/**
 * Gives the legacy Volley calls a valid token: [authorize] hands it over, refreshing it first when it expired;
 * [isRefreshing] tells whether a refresh is running, and the callbacks added with [addTokenCallback] get each
 * refreshed token.
 */
interface MetricsSettings {
    fun addTokenCallback(callback: TaskCallback<AuthToken>)

    fun isRefreshing(): Boolean

    fun authorize(listener: Response.Listener<AuthToken>, errorListener: Response.ErrorListener)
}
