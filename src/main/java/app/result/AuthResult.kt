/*
 * Models an authentication outcome as a Success holding an AccessToken or a Failure holding an
 * Exception. failure() returns the result typed as AuthResult.
 */
package app.result

import com.mindbodyonline.android.auth.okhttp.domain.model.AccessToken

sealed class AuthResult {
    class Success(val value: AccessToken) : AuthResult()
    class Failure(val error: Exception) : AuthResult()

    companion object {
        fun failure(error: Exception): AuthResult = Failure(error)
    }
}
