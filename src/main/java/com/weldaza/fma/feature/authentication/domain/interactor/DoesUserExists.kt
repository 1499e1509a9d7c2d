/*
 * Decides whether an email already has an account by asking the lookup API. A successful call
 * means an existing user, a 404 means a new user, and any other HTTP status becomes a
 * ServerException.
 */
package com.weldaza.fma.feature.authentication.domain.interactor

import com.weldaza.fma.core.data.remote.exception.ServerException
import com.weldaza.fma.core.data.remote.service.UserLookupApi
import com.weldaza.fma.feature.authentication.domain.UserExistsResponse
import identity.DoesUserExistsParam
import java.net.HttpURLConnection
import retrofit2.HttpException
import app.model.UseCase

/**
 * Check if user exists or is new.
 */
class DoesUserExists(
    private val anonymousUserService: UserLookupApi,
) : UseCase<DoesUserExistsParam, UserExistsResponse> {

    /**
     * Check if user exists on the remote server by email address.
     */
    override suspend fun invoke(param: DoesUserExistsParam?): UserExistsResponse {
        if (param == null) throw IllegalArgumentException("Missing email parameter")
        return try {
            // The response itself is ignored; only whether the call throws matters.
            anonymousUserService.findUserByEmail(param.email)
            UserExistsResponse.ExistingUser
        } catch (exception: HttpException) {
            // Only HttpException is caught; other exceptions propagate as they are.
            if (exception.code() != HttpURLConnection.HTTP_NOT_FOUND) {
                throw ServerException(cause = exception)
            }
            UserExistsResponse.NewUser
        }
    }
}
