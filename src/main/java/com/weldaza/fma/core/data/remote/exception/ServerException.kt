package com.weldaza.fma.core.data.remote.exception

/** A request the server refused with a problem of [type]. */
class ServerException(val type: String?, cause: Throwable?) : Exception(type, cause)
