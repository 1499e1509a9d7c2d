package com.weldaza.fma.core.data.remote

import com.mindbodyonline.connect.utils.Endpoint
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * The server environment in use ([getEndpoint]) and the base URL of each API, taken from its hosts: the identity
 * server ([Endpoint.auth]), the API gateway ([Endpoint.api]) and the Connect server ([Endpoint.connectServer]), which
 * also serves the REST, WAP and the other APIs.
 */
interface EnvironmentManager {
    /**
     * Every URL below calls this anew and keeps nothing, so each call reflects the endpoint
     * returned at that moment.
     */
    fun getEndpoint(): Endpoint

    /**
     * toHttpUrl throws IllegalArgumentException when the host string is not a well-formed http or
     * https URL.
     */
    fun getIdentityHttpUrl(): HttpUrl = getEndpoint().auth.toHttpUrl()

    fun getGatewayHttpUrl(): HttpUrl = getEndpoint().api.toHttpUrl()

    /**
     * Retrofit takes a base URL only if it ends in "/". The REST, Connect, WAP, VOD and FitMetrix
     * URLs all come from connectServer, so one change there moves all of them.
     */
    fun getRestApiHttpUrl(): HttpUrl = getEndpoint().connectServer.toHttpUrl()

    fun getConnectApiHttpUrl(): HttpUrl = getEndpoint().connectServer.toHttpUrl()

    fun getFitmetrixHttpUrl(): HttpUrl = getEndpoint().connectServer.toHttpUrl()

    fun getVodHttpUrl(): HttpUrl = getEndpoint().connectServer.toHttpUrl()

    fun getWapApiUrl(): HttpUrl = getEndpoint().connectServer.toHttpUrl()

    fun getWapV5ApiUrl(): HttpUrl = getEndpoint().connectServer.toHttpUrl()

    /**
     * The user gateway, legacy gateway and business links all share the api host.
     */
    fun userGatewayUrl(): HttpUrl = getEndpoint().api.toHttpUrl()

    fun legacyGatewayUrl(): HttpUrl = getEndpoint().api.toHttpUrl()

    fun businessLinksUrl(): HttpUrl = getEndpoint().api.toHttpUrl()

    fun connectUserUrl(): HttpUrl = getEndpoint().connectServer.toHttpUrl()

    fun progressTrackingUrl(): HttpUrl = getEndpoint().connectServer.toHttpUrl()

    fun wapApiUrl(): HttpUrl = getEndpoint().connectServer.toHttpUrl()

    /** The app's own client credentials, for the Connect calls made without a user ([Endpoint.baseHeader]). */
    fun credentials(): String = getEndpoint().baseHeader
}
