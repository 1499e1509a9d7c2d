/*
 * Contract for getting a token: requestToken takes MetricsSettings as the grant plus a
 * ClientConfiguration and returns an AuthResult.
 */
package app.auth

import app.result.AuthResult
import app.settings.MetricsSettings
import com.mindbodyonline.android.auth.okhttp.domain.model.ClientConfiguration

interface TokenGrantClient {
    fun requestToken(tokenGrant: MetricsSettings, clientConfiguration: ClientConfiguration): AuthResult
}
