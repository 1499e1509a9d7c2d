package com.weldaza.fma.core.data.remote

import com.google.gson.annotations.SerializedName
import com.weldaza.fma.core.domain.SubscriberClientCheckInId
import com.weldaza.fma.core.domain.SubscriberClientId
import request.ClientRequest
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/** REST API: the signed-in user's client record at a site. */
interface ClientsService {
    @GET("rest/client")
    suspend fun getClient(
        @Header("SiteId") siteId: String,
        @Query("crossRegionalClientAssociationIds") crossRegionalClientAssociationIDs: Boolean,
        @Query("crossRegionalInfo") crossRegionalInfo: Boolean,
    ): Client?

    /** A client of a site: its unique id ([uniqueId]) and the id the site checks it in with ([id]). */
    data class Client(
        @SerializedName("UniqueId") private val uniqueIdValue: String?,
        @SerializedName("Id") private val idValue: String?,
    ) {
        val uniqueId: SubscriberClientId? get() = uniqueIdValue?.let(::SubscriberClientId)
        val id: SubscriberClientCheckInId? get() = idValue?.let(::SubscriberClientCheckInId)
    }
}

suspend fun ClientsService.getClient(request: ClientRequest): ClientsService.Client? =
    getClient(request.siteId, request.crossRegionalClientAssociationIDs, request.crossRegionalInfo)
