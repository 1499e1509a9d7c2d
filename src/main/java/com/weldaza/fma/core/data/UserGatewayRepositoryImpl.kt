/*
 * Requests a verification email through the identity API and returns the reply, or an empty string
 * when it is null. Retrofit HTTP failures are rethrown either as a ServerException carrying the
 * problem type from a JSON 4xx body, or as whatever toHttpException builds from the error body and
 * status code.
 */
package com.weldaza.fma.core.data

import com.weldaza.fma.core.data.remote.exception.ServerException
import com.weldaza.fma.core.data.remote.model.Problem
import com.weldaza.fma.core.data.remote.service.IdentityUserApi
import com.google.gson.Gson
import params.VerificationParams
import app.result.toHttpException
import app.repository.UserGatewayRepository
import retrofit2.HttpException

class UserGatewayRepositoryImpl(
    private val userGatewayService: IdentityUserApi,
    private val gson: Gson
) : UserGatewayRepository {
    override suspend fun requestVerificationEmail(verificationParams: VerificationParams): String {
        return try {
            userGatewayService.requestVerification(verificationParams) ?: ""
        } catch (exception: HttpException) {
            // Client errors with a JSON body are parsed as a problem; anything else falls back
            // to a generic HTTP exception.
            val content = exception.response()
            val httpException: Exception
            if (content != null) {
                val errorBody = content.errorBody()
                val code = content.code()
                // With no error body this yields the text "null", so the JSON check below fails
                // and the generic path is taken.
                val contentType = errorBody?.contentType().toString()
                httpException = if (errorBody != null && code in 400..499 && contentType.contains("json")) {
                    val string = errorBody.string()
                    // If Gson returns null here, the code falls back to the generic exception
                    // built from the status code.
                    val problem = gson.fromJson(string, Problem::class.java)
                    problem?.let {
                        ServerException(it.type, exception)
                    } ?: errorBody.toHttpException(code)
                } else {
                    errorBody.toHttpException(code)
                } ?: exception.response()?.errorBody().toHttpException(exception.code())
            } else {
                // Without a response the error body is null, so only the exception's status code
                // shapes what is thrown.
                httpException = exception.response()?.errorBody().toHttpException(exception.code())
            }
            throw httpException
        }
    }
}
