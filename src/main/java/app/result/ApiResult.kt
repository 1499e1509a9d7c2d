package app.result

import com.mindbodyonline.android.auth.okhttp.domain.interactor.result.HttpException

sealed class ApiResult {
    class ExceptionResult(error: Exception) : ApiResult()

    class HttpErrorResult(
        error: HttpException
    ) : ApiResult()

    class HttpFailureResult(
        error: HttpException
    ) : ApiResult()
}
