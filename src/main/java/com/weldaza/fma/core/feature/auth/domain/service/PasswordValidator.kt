package com.weldaza.fma.core.feature.auth.domain.service

import com.weldaza.fma.feature.authentication.domain.PasswordValidationResult

/** The password rules: at least 8 characters, a special character, a digit, upper and lower case letters. */
class PasswordValidator {
    fun validate(password: String): List<PasswordValidationResult> = listOfNotNull(
        PasswordValidationResult.LengthError.takeIf { password.length < 8 },
        PasswordValidationResult.SpecialCharacterError.takeIf { password.all { it.isLetterOrDigit() } },
        PasswordValidationResult.DigitError.takeIf { password.none { it.isDigit() } },
        PasswordValidationResult.CaseError.takeIf { password.none { it.isUpperCase() } || password.none { it.isLowerCase() } },
    )
}
