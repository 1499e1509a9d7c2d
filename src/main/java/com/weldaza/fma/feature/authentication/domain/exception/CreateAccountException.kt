/*
 * Carries the SignUpError behind a failed account creation, as a ServerException with an optional
 * cause.
 */
package com.weldaza.fma.feature.authentication.domain.exception

import app.auth.model.SignUpError
import com.weldaza.fma.core.data.remote.exception.ServerException

class CreateAccountException(
    val error: SignUpError,
    cause: Throwable? = null,
) : ServerException(cause = cause)
