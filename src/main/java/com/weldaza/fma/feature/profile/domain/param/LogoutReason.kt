package com.weldaza.fma.feature.profile.domain.param

/**
 * Why the user is logged out: they asked to ([UserInitiated]), their session ended without a way to renew it
 * ([SoftLogout]), or the network stack dropped a token that the server refused ([ForceLogout]).
 */
enum class LogoutReason {
    UserInitiated,
    SoftLogout,
    ForceLogout,
}
