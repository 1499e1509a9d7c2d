package com.weldaza.fma.core.data.remote.service

import com.weldaza.fma.core.data.remote.model.HomeModulesResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The gateway's calls made with the user's token (else the anonymous one). */
interface AuthService {
    @GET("v1/gyms/{gymId}/homemodules")
    suspend fun getHomeModules(@Path("gymId") gymId: Long, @Query("userId") userId: String?): HomeModulesResponse
}
