package com.weldaza.fma.feature.authentication

import android.net.Uri
import com.weldaza.fma.core.data.remote.EnvironmentManager

/** The identity server's page where a user resets a forgotten password. */
class AuthenticationRouter(private val environmentManager: EnvironmentManager) {
    operator fun invoke(): Uri = Uri.parse(environmentManager.getIdentityHttpUrl().resolve("account/forgotpassword").toString())
}
