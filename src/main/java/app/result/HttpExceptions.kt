/*
 * Turns a response body that may be null, together with a status code, into an HttpException
 * holding the content type and the body text.
 */
package app.result

import com.mindbodyonline.android.auth.okhttp.domain.interactor.result.HttpException
import java.io.IOException
import okhttp3.ResponseBody

@Throws(IOException::class)
fun ResponseBody?.toHttpException(httpCode: Int) = buildHttpException(httpCode)

@Throws(IOException::class)
fun ResponseBody?.buildHttpException(
    httpCode: Int,
): HttpException {
    // A null body or a missing content type gives empty text.
    val contentType = this?.contentType()?.toString() ?: ""
    // string() reads the body to the end and consumes it, so this can run only once per body and
    // may throw IOException.
    val body = this?.string() ?: ""
    return HttpException(httpCode, contentType, body)
}
