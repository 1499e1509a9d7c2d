/*
 * Adapts the callback-based ConnectV3Api pass lookup to the suspend PassRemoteApi contract,
 * passing token and isV4 from the params straight through.
 */
package com.weldaza.fma.core.data.remote.service

import com.weldaza.fma.core.data.remote.PassRemoteApi
import com.weldaza.fma.core.data.remote.model.UserPassesResponse
import connect.ConnectV3Api
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import params.UserPassesParams

internal class UserV3ServiceImpl(
    private val connectV3Api: ConnectV3Api
) : PassRemoteApi {

    /**
     * The success callback resumes the coroutine with the response and the error callback resumes
     * it with the exception, so callers receive the result or a thrown error.
     */
    override suspend fun getUserPasses(params: UserPassesParams): UserPassesResponse =
        suspendCancellableCoroutine { continuation ->
            connectV3Api.getUserPasses(
                params.token,
                params.isV4,
                { continuation.resume(it) },
                { continuation.resumeWithException(it) }
            )
        }
}
