package com.weldaza.fma.core.data.remote.exception

import java.io.IOException

/** The device has no network. */
class NoNetworkException(message: String? = null) : IOException(message)
