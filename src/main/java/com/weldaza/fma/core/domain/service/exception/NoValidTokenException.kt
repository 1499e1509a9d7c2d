package com.weldaza.fma.core.domain.service.exception

/**
 * No usable token: none is stored, or the server gave none.
 */
class NoValidTokenException(cause: Throwable?) : Exception(cause)
