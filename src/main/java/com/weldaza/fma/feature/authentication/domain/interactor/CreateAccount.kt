/*
 * Creates an identity account through the remote API, adding the selected location's subscriber id
 * to the request. An empty response becomes a CreateAccountException with ServerError2. HTTP
 * failures become a CreateAccountException carrying a mapped SignUpError when a 4xx reply has a
 * JSON Problem body. Any other HTTP failure goes through toHttpException with its status code.
 */
package com.weldaza.fma.feature.authentication.domain.interactor

import app.auth.model.IdentityUser
import app.auth.model.SignUpError
import com.weldaza.fma.core.data.remote.model.Problem
import com.weldaza.fma.core.data.remote.service.IdentityUserApi
import com.weldaza.fma.feature.authentication.domain.exception.CreateAccountException
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import com.google.gson.Gson
import identity.CreateIdentityUserParam
import app.identity.mapping.toDomainError
import app.identity.mapping.toIdentityUser
import app.identity.mapping.toIdentityUserRequest
import app.result.toHttpException
import retrofit2.HttpException
import app.model.UseCase

class CreateAccount(
    private val userGatewayService: IdentityUserApi,
    private val getSelectedLocationSubscriberId: GetSelectedLocationSubscriberId,
    private val gson: Gson,
) : UseCase<CreateIdentityUserParam, IdentityUser> {

    override suspend fun invoke(param: CreateIdentityUserParam?): IdentityUser {
        // A null param fails fast, before the subscriber lookup or any network call.
        if (param == null) throw IllegalArgumentException()
        return try {
            // Only HttpException is caught below, so other failures from this lookup or the
            // request mapping propagate unchanged.
            val subscriberId = getSelectedLocationSubscriberId.getSuspending()
            val request = param.toIdentityUserRequest(subscriberId)
            val response = userGatewayService.createIdentityUser(request)
            response?.toIdentityUser()
                ?: throw CreateAccountException(SignUpError.ServerError2)
        } catch (exception: HttpException) {
            throw exception.response()?.let { retrofitResponse ->
                val error = retrofitResponse.errorBody()
                // With no error body this becomes the string "null", which never contains "json",
                // so that case falls to toHttpException.
                val contentType = error?.contentType().toString()
                val statusCode = retrofitResponse.code()
                // Client errors with a JSON body carry a Problem describing the failure
                if (error != null && statusCode in 400..499 && contentType.contains("json")) {
                    // For example, a 409 with content type application/json lands here, while a
                    // 500 or a plain-text body does not.
                    val problem: Problem? = gson.fromJson(error.string(), Problem::class.java)
                    problem?.let { p ->
                        CreateAccountException(error = p.toDomainError(), cause = exception)
                    } ?: error.toHttpException(statusCode)
                } else error.toHttpException(statusCode)
            } ?: exception.response()?.errorBody().toHttpException(exception.code())
        }
    }
}
