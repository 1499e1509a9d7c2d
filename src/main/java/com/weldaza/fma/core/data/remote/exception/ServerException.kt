package com.weldaza.fma.core.data.remote.exception

/** A request the server refused with a problem of [type], or did not answer as expected. */
open class ServerException(val type: String? = null, cause: Throwable? = null) : Exception(type, cause)
