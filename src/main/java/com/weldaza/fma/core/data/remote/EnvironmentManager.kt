package com.weldaza.fma.core.data.remote

import com.mindbodyonline.connect.utils.Endpoint
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * The server environment in use ([getEndpoint2]) and the base URL of each API, taken from its hosts: the identity
 * server ([Endpoint.auth]), the API gateway ([Endpoint.api]) and the Connect server ([Endpoint.connectServer]), which
 * also serves the REST, WAP and the other APIs.
 */
interface EnvironmentManager {
    fun getEndpoint2(): Endpoint

    fun getIdentityHttpUrl(): HttpUrl = getEndpoint2().auth.toHttpUrl()

    fun getGatewayHttpUrl(): HttpUrl = getEndpoint2().api.toHttpUrl()

    fun getRestApiHttpUrl(): HttpUrl = getEndpoint2().connectServer.toHttpUrl()

    fun getConnectApiHttpUrl(): HttpUrl = getEndpoint2().connectServer.toHttpUrl()

    fun getFitmetrixHttpUrl(): HttpUrl = getEndpoint2().connectServer.toHttpUrl()

    fun getVodHttpUrl(): HttpUrl = getEndpoint2().connectServer.toHttpUrl()

    fun getWapApiUrl(): HttpUrl = getEndpoint2().connectServer.toHttpUrl()

    fun getWapV5ApiUrl(): HttpUrl = getEndpoint2().connectServer.toHttpUrl()

    fun userGatewayUrl(): HttpUrl = getEndpoint2().api.toHttpUrl()

    fun legacyGatewayUrl(): HttpUrl = getEndpoint2().api.toHttpUrl()

    fun businessLinksUrl(): HttpUrl = getEndpoint2().api.toHttpUrl()

    fun connectUserUrl(): HttpUrl = getEndpoint2().connectServer.toHttpUrl()

    fun progressTrackingUrl(): HttpUrl = getEndpoint2().connectServer.toHttpUrl()

    fun wapApiUrl(): HttpUrl = getEndpoint2().connectServer.toHttpUrl()

    /** The app's own client credentials, for the Connect calls made without a user ([Endpoint.baseHeader]). */
    fun credentials(): String = getEndpoint2().baseHeader
}
