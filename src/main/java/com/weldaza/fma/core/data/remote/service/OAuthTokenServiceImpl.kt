/*
 * Fetches OAuth access tokens from the auth server's connect/token endpoint for refresh, password
 * and client grants. Each public suspend method builds a form body and hands it, with its
 * continuation, to requestToken. requestToken enqueues a Volley POST whose success and error
 * listeners resume the suspended caller with the parsed token or the failure.
 */
package com.weldaza.fma.core.data.remote.service

import app.api2.NetworkManager
import app.core.ApiUrls
import app.network.FormEncodedRequest
import com.android.volley.Request
import com.weldaza.fma.core.data.remote.EnvironmentManager
import com.weldaza.fma.core.data.remote.IdentityAuthService
import com.mindbodyonline.android.auth.okhttp.data.remote.result.OAuthAccessToken
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class OAuthTokenServiceImpl(
    private val mbDataService: NetworkManager,
    private val environmentManager: EnvironmentManager
) : IdentityAuthService {

    /**
     * The result reaches the caller only through the two listeners passed below, so the coroutine
     * stays suspended until the queue delivers a response or an error.
     */
    private fun requestToken(
        headers: Map<String, String>,
        body: Map<String, String>,
        continuation: Continuation<OAuthAccessToken>,
    ) {
        // The URL is built by plain concatenation, so the auth base must already end with a slash
        // to yield a path ending in connect/token.
        val request = FormEncodedRequest(
            Request.Method.POST,
            environmentManager.getEndpoint().auth + "connect/token",
            OAuthAccessToken::class.java,
            headers,
            body,
            { continuation.resume(it) },
            { continuation.resumeWithException(it) }
        )

        // Adding to the queue only schedules the request, so this returns at once and the caller
        // resumes later from a listener.
        mbDataService.requestQueue.add(request)
    }

    /**
     * Sends scope, grant type and refresh token as form fields.
     */
    override suspend fun refreshToken(
        basicAuth: String,
        refreshToken: String,
        scope: String,
        grantType: String,
    ): OAuthAccessToken = suspendCancellableCoroutine { continuation ->
        requestToken(
            headers = ApiUrls.basicHeaders(),
            body = mapOf(
                "scope" to scope,
                "grant_type" to grantType,
                "refresh_token" to refreshToken,
            ),
            continuation = continuation,
        )
    }

    override suspend fun getPasswordToken(
        basicAuth: String,
        username: String,
        password: String,
        scope: String,
        grantType: String,
        subscriberId: Long?
    ): OAuthAccessToken = suspendCancellableCoroutine { continuation ->
        requestToken(
            headers = ApiUrls.basicHeaders(),
            body = mutableMapOf(
                "username" to username,
                "password" to password,
                "scope" to scope,
                "grant_type" to grantType,
            ).apply {
                // SubscriberId is added only when non-null, so 42 is sent as "42" and null leaves
                // the field out entirely.
                subscriberId?.let {
                    put("SubscriberId", subscriberId.toString())
                }
            },
            continuation = continuation,
        )
    }

    /**
     * The client grant sends only scope and grant type, with no user credentials.
     */
    override suspend fun getClientToken(
        scope: String,
        grantType: String,
    ): OAuthAccessToken = suspendCancellableCoroutine { continuation ->
        requestToken(
            headers = ApiUrls.basicHeaders(),
            body = mapOf(
                "scope" to scope,
                "grant_type" to grantType,
            ),
            continuation = continuation,
        )
    }
}
