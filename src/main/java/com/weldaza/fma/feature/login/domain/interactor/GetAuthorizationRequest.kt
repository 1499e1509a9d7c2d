/*
 * Builds an OpenID Connect authorization-code request from the fetched service configuration, the
 * client id, the deep-link redirect URI and a fixed scope string. It then adds extra parameters
 * chosen by the requested provider. The two LORRENOR providers get the selected location's
 * subscriber id and a login hint. Any other provider is passed to the server as acr_values, and a
 * null provider adds nothing beyond the scope.
 */
package com.weldaza.fma.feature.login.domain.interactor

import android.net.Uri
import app.model.UseCase
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import com.mindbodyonline.android.auth.okhttp.domain.model.ClientConfiguration
import com.mindbodyonline.connect.utils.OpenIdProvider
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.ResponseTypeValues

/**
 * An [UseCase] for building an auth code request with Open ID Connect.
 *
 * @see GetAuthorizationServiceConfiguration
 */
class GetAuthorizationRequest(
    private val getAuthorizationServiceConfiguration: AuthServiceConfigFetcher,
    private val clientConfiguration: ClientConfiguration,
    private val redirectDeepLinkUri: Uri,
    private val requiredScopes: String,
    private val getSelectedLocationSubscriberId: GetSelectedLocationSubscriberId
) : UseCase<OpenIdProvider, AuthorizationRequest> {

    override suspend fun invoke(param: OpenIdProvider?): AuthorizationRequest {
        val authConfig = getAuthorizationServiceConfiguration()
        val requestBuilder = AuthorizationRequest.Builder(
            authConfig,
            clientConfiguration.clientId,
            ResponseTypeValues.CODE,
            redirectDeepLinkUri
        )
        requestBuilder.setScope(requiredScopes)
        // With a null provider, the request carries only the base fields and the scope.
        param?.let { provider ->
            if (provider == OpenIdProvider.LORRENOR_CREATE_ACCOUNT || provider == OpenIdProvider.LORRENOR_LOGIN) {
                // A LinkedHashMap keeps insertion order, so screen comes before subscriberId when
                // both are present.
                val additionalParameters = LinkedHashMap<String, String>()
                // Only the create-account variant asks the server to open its account creation
                // screen; the login variant sends the subscriber id alone.
                if (provider == OpenIdProvider.LORRENOR_CREATE_ACCOUNT) {
                    additionalParameters["screen"] = "createaccount"
                }
                // Only these two providers trigger this suspending lookup of the selected
                // location.
                val selectedLocationSubscriberId = getSelectedLocationSubscriberId.getSuspending()
                additionalParameters["subscriberId"] = selectedLocationSubscriberId.toString()
                requestBuilder.setAdditionalParameters(additionalParameters)
                requestBuilder.setLoginHint("login")
            } else {
                // Every other provider gets exactly one extra parameter. For example, a provider
                // whose idpName is X produces acr_values=X.
                requestBuilder.setAdditionalParameters(
                    mapOf(createAcrValuesParam(provider))
                )
            }
        }
        return requestBuilder.build()
    }

    private fun createAcrValuesParam(provider: OpenIdProvider): Pair<String, String> {
        return "acr_values" to provider.idpName
    }

    companion object
}
