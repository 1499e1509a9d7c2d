package network

import app.result.toHttpException
import retrofit2.Response

/** The body of an answer: null when the server has none (404), an HttpException for any other failure. */
object ResponseBodyExtractor {
    fun <T> extract(response: Response<T>): T? = when {
        response.isSuccessful -> response.body()
        response.code() == 404 -> null
        else -> throw response.errorBody().toHttpException(response.code())
    }
}
