/*
 * Builds Volley requests for the API's location list and for a client's liability release, then
 * enqueues them through the NetworkManager. Each method returns the enqueued request, and its
 * result arrives later on the listener or the error listener it was given. Location calls send
 * site headers for a site id. Liability release calls, both the read and the signature post, send
 * token headers instead.
 */
package app.api2

import app.core.ApiUrls
import app.network.ApiRequest
import com.android.volley.Request
import com.android.volley.Response
import com.mindbodyonline.domain.LiabilityRelease
import com.mindbodyonline.domain.Location

/**
 * The Connect API's location calls and the liability release of a client (over Volley).
 */
class ClassSessionRepository(private val networkManager: NetworkManager) {
    /**
     * The URL carries no site id, so the site is chosen only by the headers built from siteId.
     */
    fun getLocations(
        siteId: Int,
        listener: Response.Listener<Array<Location>>,
        errorListener: Response.ErrorListener,
    ): ApiRequest<Array<Location>> = networkManager.enqueueRequest(
        Request.Method.GET,
        ApiUrls.locationUrl(),
        Array<Location>::class.java,
        ApiUrls.siteHeadersById(siteId),
        listener,
        errorListener,
    )

    /**
     * The client id is turned into text for the URL, and a null id is passed on to
     * liabilityReleaseUrl as null.
     */
    fun getLiabilityRelease(
        clientId: Int?,
        listener: Response.Listener<LiabilityRelease>,
        errorListener: Response.ErrorListener,
    ): ApiRequest<LiabilityRelease> = networkManager.enqueueRequest(
        Request.Method.GET,
        ApiUrls.liabilityReleaseUrl(clientId?.toString()),
        LiabilityRelease::class.java,
        ApiUrls.tokenHeaders(),
        listener,
        errorListener,
    )

    /** Sends a client's signature ([signatureData], a Base64 JPEG) of the waiver [waiverId]. */
    fun signWaiver(
        waiverId: String,
        signatureData: String,
        clientId: String,
        listener: Response.Listener<Any>,
        errorListener: Response.ErrorListener,
    ): ApiRequest<Any> = networkManager.enqueueWithBody(
        Request.Method.POST,
        ApiUrls.liabilityReleaseUrl(clientId),
        Any::class.java,
        ApiUrls.tokenHeaders(),
        mapOf("WaiverId" to waiverId, "Signature" to signatureData),
        listener,
        errorListener,
    )
}
