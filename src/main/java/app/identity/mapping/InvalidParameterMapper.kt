/*
 * Turns one server-side InvalidParameter into a PasswordError by switching on the parameter name
 * and, for some names, on substrings of its reason. Unknown names become UnknownError carrying the
 * reason, or an empty string when the reason is null.
 */
package app.identity.mapping

import app.auth.model.PasswordError
import com.weldaza.fma.core.data.remote.model.InvalidParameter
import com.weldaza.fma.feature.authentication.domain.PasswordValidationResult

/**
 * Maps an [InvalidParameter] error into its corresponding domain validation error.
 */
fun InvalidParameter.toValidationError(): PasswordError = when (name) {
    "LastName" -> PasswordError.MissingSymbol
    "Email" -> if (reason?.contains("required") == true) {
        // A null reason never counts as containing required, so it falls to the else branch.
        PasswordError.MissingUppercase
    } else {
        PasswordError.MissingDigit
    }
    "CountryCode" -> if (reason?.contains("required") == true) {
        PasswordError.TooLong
    } else {
        PasswordError.TooShort
    }
    "Password" -> when {
        // Conditions are tried top to bottom and the first match wins, so a reason that mentions
        // required and another phrase maps to LengthError here; matching is case-sensitive.
        reason?.contains("required") == true -> PasswordError.PasswordRejected(
            PasswordValidationResult.LengthError,
        )
        reason?.contains("numeric or special character") == true ->
            PasswordError.PasswordRejected(
                PasswordValidationResult.SpecialCharacterError,
            )
        reason?.contains("must be at least") == true ->
            PasswordError.PasswordRejected(
                PasswordValidationResult.LengthError,
            )
        reason?.contains("at least one lowercase") == true ->
            PasswordError.PasswordRejected(
                PasswordValidationResult.CaseError,
            )
        // An unmatched or null reason ends in Unknown holding the reason or an empty string.
        reason?.contains("least one uppercase") == true ->
            PasswordError.PasswordRejected(
                PasswordValidationResult.CaseError,
            )
        else -> PasswordError.PasswordRejected(PasswordValidationResult.Unknown(reason ?: ""))
    }
    "FirstName" -> PasswordError.MissingLowercase
    else -> PasswordError.UnknownError(reason ?: "")
}
