/*
 * Provides credentials to the auth layer's refresh flow whenever it asks for a token.
 */
package com.weldaza.fma.core.data.remote

import com.mindbodyonline.android.auth.okhttp.domain.interactor.param.RefreshCredentialsProvider
import com.mindbodyonline.android.auth.okhttp.domain.model.AccessToken
import com.mindbodyonline.connect.utils.Endpoint
import credentials.Credentials
import credentials.PasswordCredentials

/**
 * Supplies fixed API user credentials, scoped with the endpoint's auth scope.
 */
class ApiCredentialsProvider(private val endpoint: Endpoint) : RefreshCredentialsProvider {

    /**
     * Ignores outdatedToken, so every refresh request gets the same password credentials with the
     * endpoint's auth scope.
     */
    override fun getCredentials(outdatedToken: AccessToken?): Credentials {
        return PasswordCredentials("demo_login", "PASSWORD_PLACEHOLDER", endpoint.authScope)
    }
}
