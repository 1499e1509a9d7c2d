package registration

import app.api2.NetworkManager
import app.core.ApiUrls
import com.android.volley.Request
import com.android.volley.Response

/**
 * Registers this device's push token for the studio [gymId] (and the signed-in user [userId]) at the WAP server.
 */
class ServerRegistrationRequest(
    private val gymId: String,
    private val userId: String,
    private val regId: String,
    private val listener: Response.Listener<Boolean>,
    private val errorListener: Response.ErrorListener,
) {
    fun send() {
        NetworkManager.getInstance().addToQueue(
            Request.Method.POST,
            ApiUrls.currentEndpoint().connectServer + "api2/device/register",
            Boolean::class.javaObjectType,
            ApiUrls.baseHeaders(),
            mapOf("gym_id" to gymId, "user_id" to userId, "reg_id" to regId, "platform" to "android"),
            listener,
            errorListener,
        )
    }
}
