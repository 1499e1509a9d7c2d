/*
 * Checks one email string and returns null when valid, MissingUppercase when blank and
 * MissingDigit when it fails the platform email pattern; null input throws.
 */
package com.weldaza.fma.feature.authentication.domain.interactor

import androidx.core.util.PatternsCompat
import app.auth.model.PasswordError
import app.model.GymIdConsumer

class EmailValidator : GymIdConsumer<String, PasswordError?> {
    override fun invoke(param: String?): PasswordError? {
        if (param == null) throw IllegalArgumentException("Missing email param argument")
        return when {
            param.isBlank() -> PasswordError.MissingUppercase
            !PatternsCompat.EMAIL_ADDRESS.matcher(param).matches() -> PasswordError.MissingDigit
            else -> null
        }
    }
}
