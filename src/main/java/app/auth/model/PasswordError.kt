package app.auth.model

import com.weldaza.fma.feature.authentication.domain.PasswordValidationResult

sealed class PasswordError {
    object TooShort : PasswordError()

    object TooLong : PasswordError()

    object MissingDigit : PasswordError()

    object MissingUppercase : PasswordError()

    object MissingLowercase : PasswordError()

    object MissingSymbol : PasswordError()

    data class PasswordInvalid(
        val result: PasswordValidationResult
    ) : PasswordError()

    data class Unknown(val message: String) : PasswordError()
}
