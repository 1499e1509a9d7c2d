package com.weldaza.fma.feature.login.domain.interactor.result

/** The outcome of a sign-in: the local checks passed, they failed, or the server signed the user in. */
enum class LoginValidationResult { VALID_VERIFICATION_CODE, INVALID_CREDENTIALS, AUTHORIZATION_SUCCESS }

/** A local check a sign-in form failed. */
enum class LoginValidationError { ERROR_USERNAME_PRESENCE, ERROR_PASSWORD_PRESENCE }
