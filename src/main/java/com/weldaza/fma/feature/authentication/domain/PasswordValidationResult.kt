/*
 * Lists the password rules a password can break, one object per rule, plus Unknown carrying a
 * reason string.
 */
package com.weldaza.fma.feature.authentication.domain

/** A password rule the password breaks. */
sealed class PasswordValidationResult {
    object LengthError : PasswordValidationResult()
    object SpecialCharacterError : PasswordValidationResult()
    object DigitError : PasswordValidationResult()
    object CaseError : PasswordValidationResult()
    object ConfirmationMismatch : PasswordValidationResult()
    /**
     * Unknown carries a free-text reason, which the message mapper shows as is.
     */
    data class Unknown(val reason: String) : PasswordValidationResult()
}
