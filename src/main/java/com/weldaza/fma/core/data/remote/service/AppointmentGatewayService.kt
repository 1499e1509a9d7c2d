package com.weldaza.fma.core.data.remote.service

import com.weldaza.fma.core.data.remote.model.SessionLength
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** Gateway API for how long a staff member's sessions of each session type last. */
interface AppointmentGatewayService {
    @GET("v1/sites/{siteId}/staff/{staffId}/sessionlengths")
    suspend fun getSessionLengths(
        @Path("siteId") siteId: String,
        @Path("staffId") staffId: Int,
        @Query("sessionTypeIds") sessionTypeIds: ArrayList<Int>,
    ): List<SessionLength>
}
