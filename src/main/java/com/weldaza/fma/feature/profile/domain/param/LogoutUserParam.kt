package com.weldaza.fma.feature.profile.domain.param

import app.model.LogoutSource

/**
 * @property reason why the user is logged out
 * @property source where the logout was started, for the logout report
 * @property onLoggedOut called once the user's data is gone
 */
data class LogoutUserParam(
    val reason: LogoutReason,
    val source: LogoutSource.Origin? = null,
    val onLoggedOut: (() -> Unit)? = null,
)
