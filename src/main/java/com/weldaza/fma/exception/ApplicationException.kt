package com.weldaza.fma.exception

/** A failure whose [userFriendlyMessage] (the server's own words, when it gave some) can be shown as it is. */
open class ApplicationException @JvmOverloads constructor(
    message: String?,
    cause: Throwable? = null,
    val errorType: String? = null,
    val userFriendlyMessage: String? = message,
) : Exception(message, cause)
