/*
 * Declares the Retrofit endpoints for a user's subscriber profile, enrollments, purchase history,
 * profile, related users, locations and passes, each path resolved against the base URL of the
 * Retrofit that builds it. Every method suspends and returns a Retrofit Response, so a non-2xx
 * status comes back as an unsuccessful Response rather than an exception, and callers must check
 * it. Only the subscriber, enrollment and purchase-history calls send a siteId header.
 */
package app.connect

import com.mindbodyonline.connect.api.model.BookEnrollmentBody
import com.mindbodyonline.connect.api.model.GetPurchaseHistoryResponse
import com.mindbodyonline.connect.api.model.UserProfile
import com.mindbodyonline.domain.Location
import com.mindbodyonline.domain.RemoteConnectUserProfile
import com.weldaza.fma.core.data.remote.model.RelatedUser
import com.weldaza.fma.core.data.remote.model.UserPassesResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import java.util.Date

interface ConnectUserService {
    @GET("User/{userId}/Subscriber/{subscriberid}")
    suspend fun getSubscriber(@Header("siteId") siteId: String,
                              @Path("subscriberid") subscriberId: String,
                              @Path("userId") userId: String): Response<UserProfile>

    @PUT("User/{userId}/Subscriber/{subscriberid}")
    suspend fun updateSubscriber(@Body body: UserProfile,
                                 @Header("siteId") siteId: String,
                                 @Path("subscriberid") subscriberId: String,
                                 @Path("userId") userId: String): Response<Unit>

    @POST("User/{userId}/Enrollments")
    suspend fun bookEnrollment(@Body body: BookEnrollmentBody,
                               @Header("siteId") siteId: String,
                               @Path("userId") userId: String): Response<Unit>

    /**
     * Both dates become query strings through the Date string converter held by the Retrofit
     * instance, such as DateConverterFactory; callers that omit sortDescending send true.
     */
    @GET("User/{userId}/PurchaseHistory")
    suspend fun getPurchaseHistory(@Header("siteId") siteId:String,
                              @Path("userId") userId: String,
                              @Query("startDate") startDate: Date,
                              @Query("endDate") endDate: Date,
                              @Query("sortDescending") sortDescending: Boolean = true): Response<List<GetPurchaseHistoryResponse>>

    @GET("User/{userId}")
    suspend fun getUserProfile(@Path("userId") userId: String): Response<RemoteConnectUserProfile>

    @GET("User/{userId}/RelatedUsers")
    suspend fun getRelatedUsers(@Path("userId") userId: String): Response<List<RelatedUser>>

    @GET("User/{userId}/Locations")
    suspend fun getUserLocations(@Path("userId") userId: String): Response<List<Location>>

    /**
     * Every query value is non-nullable, so all five are always sent; siteIds is a single string,
     * so several sites must already be combined into it by the caller.
     */
    @GET("User/{userId}/Passes")
    suspend fun getUserPasses(@Path("userId") userId: String,
                              @Query("siteIds") siteIds: String,
                              @Query("active") active: Boolean,
                              @Query("passStatusId") passStatusId: Int,
                              @Query("pageSize") pageSize: Int,
                              @Query("sort") sort: String): Response<UserPassesResponse>
}
