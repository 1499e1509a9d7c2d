/*
 * Declares the Retrofit endpoints for listing, fetching, booking and cancelling classes, managing
 * a user's waitlist entries and reading a class's payment status. Every call sends the site in a
 * SiteId header, and user and visit ids go into the path. Calls that return Response let the
 * caller check the HTTP status, while the other calls get no Response, so a non-2xx reply surfaces
 * as an exception.
 */
package classes.api

import classes.request.BookClassRequest
import com.mindbodyonline.domain.ClassPaymentStatus
import com.mindbodyonline.domain.apiModels.ClassTypeResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ClassApi {

    @GET("/rest/class")
    suspend fun getClasses(
        @Header("SiteId") siteId: String,
        @Query("locationId") locationId: String?,
        @Query("userId") userId: String?,
        @Query("count") count: Int?,
        @Query("programIds") programIds: List<Int>,
        @Query("startRange") startRange: String,
        @Query("endRange") endRange: String,
        @Query("includeRelatedPrograms") includeRelatedPrograms: Boolean,
    ) : Response<List<ClassTypeResponse>?>


    /**
     * The checkVerified=true query is fixed in the path, so every booking sends it along with the
     * body.
     */
    @POST("/rest/user/{userId}/visits?checkVerified=true")
    suspend fun bookClass(
        @Header("SiteId") siteId: String,
        @Path("userId") userId: String,
        @Body bookClass: BookClassRequest
    )

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's path rather
     * than the host root.
     */
    @DELETE("rest/user/{userId}/visits/{visitId}")
    suspend fun deleteVisit(
        @Header("SiteId") siteId: String,
        @Path("userId") userId: String,
        @Path("visitId") visitId: String
    )

    @DELETE("rest/user/{userId}/waitlist/{visitId}")
    suspend fun removeFromWaitlist(
        @Header("SiteId") siteId: String,
        @Path("userId") userId: String,
        @Path("visitId") visitId: String
    )

    @POST("/rest/user/{userId}/waitlist")
    suspend fun addToWaitlist(
        @Header("SiteId") siteId: String,
        @Path("userId") userId: String,
        @Body bookClass: BookClassRequest
    )

    /**
     * Reuses the class list endpoint filtered by Id, so even one class comes back as a list.
     */
    @GET("/rest/class")
    suspend fun getClass(
        @Header("SiteId") siteId: String,
        @Query("Id") classId: Long,
        @Query("userId") userId: String?,
    ) : Response<List<ClassTypeResponse>?>

    @GET("/rest/class/{classId}/PaymentStatus")
    suspend fun getPaymentStatus(
        @Header("SiteId") siteId: String,
        @Path("classId") classId: Long,
        @Query("userid") userId: String?,
    ) : ClassPaymentStatus
}
