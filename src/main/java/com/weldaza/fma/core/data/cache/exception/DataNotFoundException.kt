package com.weldaza.fma.core.data.cache.exception

/**
 * The data asked for is neither cached nor available.
 */
class DataNotFoundException(message: String? = null) : Exception(message)
