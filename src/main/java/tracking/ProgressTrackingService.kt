/*
 * Declares a Retrofit call for a client's ranks and the body it is read into. The call returns the
 * whole Response, so callers check the status themselves, and a body's clientRanks may be null.
 */
package tracking

import com.mindbodyonline.fitmetrix.api.model.ClientRank
import com.mindbodyonline.fitmetrix.api.model.param.ClientRankStatusParam
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/** The progress-tracking API: a client's ranks in the site's programs. */
interface ProgressTrackingService {
    /**
     * Retrofit leaves a null siteId, clientId or status out of the query string.
     */
    @GET("api/v1/progresstracking/clientranks")
    suspend fun getClientRanks(
        @Query("siteId") siteId: String?,
        @Query("clientId") clientId: String?,
        @Query("includeDetails") includeDetails: Boolean,
        @Query("status") status: ClientRankStatusParam?,
    ): Response<ClientRanksResponse>
}

/** A client's ranks. */
data class ClientRanksResponse(val clientRanks: List<ClientRank>?)
