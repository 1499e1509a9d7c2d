/*
 * Validates one create-account field at a time by dispatching on the ValidationField subtype. Each
 * checker returns zero or one error, except the password, which returns the password validator's
 * full list. Each field maps to a fixed PasswordError case, so callers tell fields apart by which
 * case they get.
 */
package com.weldaza.fma.feature.authentication.domain.interactor

import androidx.annotation.VisibleForTesting
import androidx.core.util.PatternsCompat
import app.auth.model.PasswordError
import com.weldaza.fma.core.feature.auth.domain.service.PasswordValidator
import identity.ValidationField
import app.model.GymIdConsumer

class CreateAccountFieldsValidator(private val passwordValidator: PasswordValidator) :
    GymIdConsumer<ValidationField, List<PasswordError>> {

    /**
     * Wraps each result from the password validator in PasswordRejected, keeping its order.
     */
    @VisibleForTesting
    fun passwordErrors(param: ValidationField.Password): List<PasswordError.PasswordRejected> =
        passwordValidator.validate(param.password).map { PasswordError.PasswordRejected(it) }

    @VisibleForTesting
    fun firstNameErrors(param: ValidationField.FirstName): List<PasswordError.MissingLowercase> = listOfNotNull(
        if (param.name.isBlank()) PasswordError.MissingLowercase else null,
    )

    @VisibleForTesting
    fun lastNameErrors(param: ValidationField.LastName): List<PasswordError.MissingSymbol> = listOfNotNull(
        if (param.name.isBlank()) PasswordError.MissingSymbol else null,
    )

    /**
     * Blank is checked first, so an empty or whitespace email yields MissingUppercase and never
     * also MissingDigit.
     */
    @VisibleForTesting
    fun emailErrors(param: ValidationField.Email): List<PasswordError> = listOfNotNull(
        when {
            param.email.isBlank() -> PasswordError.MissingUppercase
            !PatternsCompat.EMAIL_ADDRESS.matcher(param.email).matches() -> PasswordError.MissingDigit
            else -> null
        },
    )

    /**
     * Only a null country is reported; any non-null value passes.
     */
    @VisibleForTesting
    fun countryErrors(param: ValidationField.Country): List<PasswordError.TooLong> = listOfNotNull(
        if (param.country == null) PasswordError.TooLong else null,
    )

    override fun invoke(param: ValidationField?): List<PasswordError> = when (param) {
        is ValidationField.FirstName -> firstNameErrors(param)
        is ValidationField.LastName -> lastNameErrors(param)
        is ValidationField.Country -> countryErrors(param)
        is ValidationField.Email -> emailErrors(param)
        is ValidationField.Password -> passwordErrors(param)
        // A null field yields no errors rather than failing.
        null -> emptyList()
    }
}
