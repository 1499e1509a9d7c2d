package com.weldaza.fma.feature.login.domain.interactor.exception

/** Signing in with a third-party provider failed; [cause] is AppAuth's AuthorizationException when it has one. */
class ThirdPartyAuthException(message: String, cause: Throwable? = null) : Exception(message, cause)
