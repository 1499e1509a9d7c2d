/*
 * Declares Retrofit suspend endpoints for gym details, promos, an owner's gym list, app links and
 * a user check. Each call suspends until the response body is converted into the declared model.
 */
package com.weldaza.fma.core.data.remote.service

import com.weldaza.fma.core.data.remote.model.AppLinksResponse
import com.weldaza.fma.core.data.remote.model.CheckUser
import com.weldaza.fma.core.data.remote.model.GymData
import com.weldaza.fma.core.data.remote.model.GymInfo
import com.weldaza.fma.core.data.remote.model.PromoResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** Suspend-based API for gym-related endpoints. */
interface GymApi {

    @GET("/api2/gym/{gymId}")
    suspend fun getGymInfo(@Path("gymId") gymId: Int): GymInfo

    /**
     * groupId is a String and is URL-encoded into its path segment.
     */
    @GET("/api2/promos/{gymId}/{groupId}")
    suspend fun getPromos(
        @Path("gymId") gymId: Int,
        @Path("groupId") groupId: String,
    ): PromoResponse

    @GET("/api2/all_gym/{ownerId}")
    suspend fun getAllGyms(@Path("ownerId") ownerId: Int): List<GymData>

    /**
     * This path has no leading slash, so it resolves against the base URL's path, while the other
     * endpoints here replace that path.
     */
    @GET("api2/appLinks")
    suspend fun getAppLinks(@Query("owner_id") ownerId: Int): AppLinksResponse

    @GET("/api2/check_user/{ownerId}")
    suspend fun checkUser(
        @Path("ownerId") ownerId: Int,
        @Query("appVersion") appVersion: String,
        @Query("build") build: Long,
    ): CheckUser
}
