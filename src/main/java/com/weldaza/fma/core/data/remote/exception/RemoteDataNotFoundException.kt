package com.weldaza.fma.core.data.remote.exception

/** The server answered, but without the data asked for. */
class RemoteDataNotFoundException(message: String? = null) : Exception(message)
