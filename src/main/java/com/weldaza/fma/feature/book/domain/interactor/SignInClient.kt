/*
 * Signs the client in to a visit and, on success, clears the home module cache. HTTP failures
 * become app exceptions: JSON 4xx bodies are parsed into ResponseError, error code 622 becomes
 * OutsideSignInWindowException, other codes become ApplicationException with the backend message,
 * and anything else goes through toHttpException.
 */
package com.weldaza.fma.feature.book.domain.interactor

import com.weldaza.fma.core.data.remote.model.ResponseError
import com.weldaza.fma.exception.ApplicationException
import com.weldaza.fma.feature.book.domain.interactor.error.OutsideSignInWindowException
import com.google.gson.Gson
import app.model.UseCase
import app.result.toHttpException
import app.params.VisitSiteParam
import app.repository.HomeModuleRepository
import repository.VisitsRepository
import retrofit2.HttpException

class SignInClient(
    private val userVisitsRepository: VisitsRepository,
    private val homeModuleRepo: HomeModuleRepository,
    private val gson: Gson,
) : UseCase<VisitSiteParam, Unit> {

    override suspend fun invoke(param: VisitSiteParam?) {
        param?.let {
            try {
                userVisitsRepository.signIn(it.siteId, it.visitId)
                // Runs only after signIn returns, so a failed sign-in leaves the cache as it was.
                homeModuleRepo.clearCache()
            } catch (exception: HttpException) {
                exception.response()?.let { response ->
                    val errorBody = response.errorBody()
                    val code = response.code()
                    // With no body this is the string "null", which never contains json.
                    val contentType = errorBody?.contentType().toString()
                    // Covers only 4xx; a 500 response skips parsing and goes to the else branch.
                    val isServerErrorCode = code in 400..499
                    if (errorBody != null && isServerErrorCode && contentType.contains("json")) {
                        when (val error: ResponseError? = gson.fromJson(errorBody.string(), ResponseError::class.java)) {
                            // Gson yields null for an empty body, so that case falls back to
                            // toHttpException.
                            null -> errorBody.toHttpException(code)
                            else -> {
                                if (error.errorCode == 622) {
                                    OutsideSignInWindowException(error, exception)
                                } else {
                                    // The signin call will return an appropriate message, so lets just show the
                                    // message directly from the backend without localizing it.
                                    ApplicationException(
                                        error.message,
                                        exception,
                                        error.errorCode.toString(),
                                        error.message
                                    )
                                }
                            }
                        }
                    } else {
                        errorBody.toHttpException(
                            code
                        )
                    }
                }?.let { ex -> throw ex }
                // Reached only when the HttpException has no response, since otherwise the line
                // above already threw.
                throw exception.response()?.errorBody().toHttpException(exception.code())
            }
        } ?: throw IllegalArgumentException()
    }
}
