/*
 * Builds AppAuth AuthorizationService instances from a stored Context and a configuration that
 * defaults to AppAuth's default.
 */
package com.weldaza.fma.core.data.remote.service

import android.content.Context
import net.openid.appauth.AppAuthConfiguration as AuthConfiguration
import net.openid.appauth.AuthorizationService

open class AuthServiceFactory(
    private val context: Context,
    private val configuration: AuthConfiguration = AuthConfiguration.DEFAULT
) {
    /**
     * Each call returns a new instance, which the caller owns and should dispose when done.
     */
    open fun createAuthService(): AuthorizationService {
        return AuthorizationService(context, configuration)
    }
}
