package metricsv1

import app.details.SessionSource
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.QueryMap

/** The performance-metrics API (v1): the metrics of one class visit. */
interface ContentService {
    @GET("api/v1/clients/{clientId}/performancemetrics/{visitId}")
    suspend fun getPerformanceMetrics(
        @Path("clientId") clientId: String,
        @Path("visitId") visitId: Long,
        @QueryMap query: Map<String, String>,
    ): SessionSource
}
