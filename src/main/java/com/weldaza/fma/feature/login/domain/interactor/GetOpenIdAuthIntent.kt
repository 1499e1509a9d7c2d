/*
 * Turns a GetOpenIdAuthIntentParam into an Intent that opens the authorization request in a Custom
 * Tab, using the AuthorizationService carried in the param. The request itself comes from
 * GetAuthorizationRequest. Every failure while building the request or the intent is rethrown as
 * ThirdPartyAuthException, so callers handle a single exception type.
 */
package com.weldaza.fma.feature.login.domain.interactor

import android.content.ActivityNotFoundException
import android.content.Intent
import app.model.UseCase
import com.weldaza.fma.core.functional.CustomTabsIntentFactory
import com.weldaza.fma.feature.login.domain.interactor.exception.ThirdPartyAuthException
import params3.GetOpenIdAuthIntentParam

class GetOpenIdAuthIntent(
    private val getAuthorizationRequest: GetAuthorizationRequest,
    private val customTabsIntentFactory: CustomTabsIntentFactory
) : UseCase<GetOpenIdAuthIntentParam, Intent> {

    override suspend fun invoke(param: GetOpenIdAuthIntentParam?): Intent {
        // A null param fails with IllegalArgumentException before the try block, so that error is
        // not wrapped.
        val (authService, openIdProvider) = requireNotNull(param) { "GetOpenIdAuthIntent param cannot be null" }
        return try {
            val authorizationRequest = getAuthorizationRequest.invoke(openIdProvider)
            val customTabsIntent = customTabsIntentFactory()
            authService.getAuthorizationRequestIntent(authorizationRequest, customTabsIntent)
        } catch (exception: ActivityNotFoundException) {
            throw ThirdPartyAuthException("No compatible browsers found", exception)
        } catch (exception: IllegalStateException) {
            // An IllegalStateException whose message mentions disposed is reported as a disposed
            // service. Any other message gets the generic text.
            val cause = if (exception.message.orEmpty().contains("disposed")) {
                "AuthService has already been disposed"
            } else {
                "Error creating authorization intent"
            }
            throw ThirdPartyAuthException(message = cause, cause = exception)
        } catch (throwable: Throwable) {
            throw ThirdPartyAuthException("Error creating authorization intent", throwable)
        }
    }
}
