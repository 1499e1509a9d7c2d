/*
 * Turns a Retrofit HttpException into an ApplicationException built from a JSON error body, or
 * otherwise into whatever toHttpException yields.
 */
package app.network.errors

import app.result.toHttpException
import com.weldaza.fma.core.data.remote.model.ResponseError
import com.weldaza.fma.exception.ApplicationException
import com.google.gson.Gson
import retrofit2.HttpException

fun mapHttpError(e: HttpException, gson: Gson): Throwable {
    val error = e.response()?.let { response ->
        val body = response.errorBody()
        val code = response.code()
        // A missing body or content type becomes the text "null", so the json check below fails
        // and the else branch runs.
        val contentType = body?.contentType().toString()
        if (body != null && code in 400..499 && contentType.contains("json")) {
            // fromJson can return null, for example on an empty body, which drops through to the
            // toHttpException fallback.
            gson.fromJson(body.string(), ResponseError::class.java)?.let {
                ApplicationException(
                    message = it.message,
                    cause = e,
                    errorType = it.errorCode.toString(),
                    userFriendlyMessage = it.message
                )
            } ?: body.toHttpException(code)
        } else {
            body.toHttpException(code)
        }
    }
    // error is null only when there is no response, so errorBody here is also null and the status
    // code comes from the exception.
    return error ?: e.response()?.errorBody().toHttpException(e.code())
}
