package app.mapping2

import app.result.toHttpException
import okhttp3.ResponseBody

/** The error a failed answer of the server stands for. */
object ApiErrorFactory {
    fun create(errorBody: ResponseBody?, statusCode: Int): Exception = errorBody.toHttpException(statusCode)
}
