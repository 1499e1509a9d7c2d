/*
 * Retrofit definition of the Connect API call that fetches an enrollment's schedule.
 */
package app.connect

import com.mindbodyonline.connect.api.model.EnrollmentScheduleResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

/** The Connect API's enrollments. */
interface ConnectEnrollmentService {
    /**
     * Returns the raw Response, so a non-2xx status does not throw and the caller must check it.
     * siteId travels as a header and the schedule id in the path.
     */
    @GET("enrollment/{classScheduleId}/schedule")
    suspend fun getEnrollmentSchedule(@Header("siteId") siteId: String,
                                      @Path("classScheduleId") classScheduleId: String): Response<EnrollmentScheduleResponse>
}
