/*
 * Queues one POST to the current endpoint's device-unregister path, with the studio id and push
 * token as gym_id and reg_id, Boolean as the answer type and the caller's two listeners.
 */
package requests

import app.api2.NetworkManager
import app.core.ApiUrls
import com.android.volley.Request
import com.android.volley.Response

/**
 * Removes this device's push token [regId] from the studio [gymId] at the WAP server.
 */
class UnregisterDeviceRequest(
    private val gymId: String,
    private val regId: String,
    private val listener: Response.Listener<Boolean>,
    private val errorListener: Response.ErrorListener,
) {
    /**
     * Nothing is sent until this is called, and each call hands a new request to the queue.
     */
    fun send() {
        NetworkManager.getInstance().addToQueue(
            Request.Method.POST,
            ApiUrls.currentEndpoint().connectServer + "api2/device/unregister",
            Boolean::class.javaObjectType,
            ApiUrls.baseHeaders(),
            mapOf("gym_id" to gymId, "reg_id" to regId),
            listener,
            errorListener,
        )
    }
}
