package com.weldaza.fma.core.data.remote.exception

import java.io.IOException

/**
 * A call that could not be made because the device has no network.
 */
class NoNetworkException(message: String? = null) : IOException(message)
