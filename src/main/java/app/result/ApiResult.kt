/*
 * Models an API call outcome as a plain Exception or an HttpException classed as either error or
 * failure.
 */
package app.result

import com.mindbodyonline.android.auth.okhttp.domain.interactor.result.HttpException

sealed class ApiResult {
    class ExceptionResult(val error: Exception) : ApiResult()

    class HttpErrorResult(
        val error: HttpException
    ) : ApiResult()

    class HttpFailureResult(
        val error: HttpException
    ) : ApiResult()
}
