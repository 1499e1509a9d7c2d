package com.weldaza.fma.feature.book.domain.interactor.error

import com.weldaza.fma.core.data.remote.model.ResponseError
import com.weldaza.fma.exception.ApplicationException

/** The studio refused a check-in made outside its check-in window (error code 622). */
class OutsideSignInWindowException(val error: ResponseError, cause: Throwable) :
    ApplicationException(error.message, cause, error.errorCode.toString(), error.message)
