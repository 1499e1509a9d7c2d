package com.weldaza.fma.core.data.remote

import com.weldaza.fma.core.domain.SubscriberClientCheckInId
import com.weldaza.fma.core.domain.SubscriberClientId
import request.ClientRequest
import retrofit2.http.Body
import retrofit2.http.POST

/** The REST API's client records: the signed-in user's client at a site. */
interface ClientsService {
    @POST("rest/client/clients")
    suspend fun getClient(@Body request: ClientRequest): ClientResponse?
}

/** A client record: the client's [uniqueId] and the check-in [id] the site gives them. */
data class ClientResponse(val uniqueId: SubscriberClientId?, val id: SubscriberClientCheckInId?)
