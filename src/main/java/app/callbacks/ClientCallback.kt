package app.callbacks

import com.weldaza.fma.core.domain.SubscriberClientId

/**
 * Used to signal that an action either succeeded or failed for a given client.
 */
interface ClientCallback {
    fun onSuccess()
    fun onClientError(mboClient: SubscriberClientId, exception: Exception)
}
