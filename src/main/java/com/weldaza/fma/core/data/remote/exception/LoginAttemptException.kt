package com.weldaza.fma.core.data.remote.exception

/**
 * A refused login, with the server's [detail] of why.
 */
class LoginAttemptException(
    val detail: String,
    cause: Throwable?
) : Exception(detail, cause)
