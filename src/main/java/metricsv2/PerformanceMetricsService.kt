package metricsv2

import com.mindbodyonline.fitmetrix.api.model.performancemetricsv2.AppointmentWithMetrics
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.QueryMap

/** The performance-metrics API (v2): a client's classes, with their metrics, a page at a time. */
interface PerformanceMetricsService {
    @GET("api/v2/clients/{clientId}/appointments")
    suspend fun getAppointmentsWithMetrics(
        @Path("clientId") clientId: String,
        @QueryMap query: Map<String, String>,
    ): Response<List<AppointmentWithMetrics>>
}
