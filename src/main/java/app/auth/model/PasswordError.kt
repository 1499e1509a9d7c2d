/*
 * Lists why a password can fail, from fixed rule breaks to a carried validation result or message.
 */
package app.auth.model

import com.weldaza.fma.feature.authentication.domain.PasswordValidationResult

sealed class PasswordError {
    object TooShort : PasswordError()

    object TooLong : PasswordError()

    object MissingDigit : PasswordError()

    object MissingUppercase : PasswordError()

    object MissingLowercase : PasswordError()

    object MissingSymbol : PasswordError()

    /**
     * Carries the full PasswordValidationResult rather than one specific broken rule.
     */
    data class PasswordRejected(
        val result: PasswordValidationResult
    ) : PasswordError()

    data class UnknownError(val message: String) : PasswordError()
}
