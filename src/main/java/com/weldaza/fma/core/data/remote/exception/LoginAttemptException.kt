package com.weldaza.fma.core.data.remote.exception

/**
 * A refused login, with the server's [detail] of why and the [type] of the refusal.
 */
class LoginAttemptException(
    val detail: String,
    cause: Throwable?,
    val type: String? = null,
) : Exception(detail, cause) {
    fun reason(): String = type ?: detail
}
