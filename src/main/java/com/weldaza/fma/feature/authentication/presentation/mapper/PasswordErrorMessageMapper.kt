/*
 * Turns a broken password rule into the text shown to the user, using string resources for the
 * known rules.
 */
package com.weldaza.fma.feature.authentication.presentation.mapper

import android.content.Context
import com.weldaza.fma.feature.authentication.domain.PasswordValidationResult
import com.weldaza.infinitefitnesspeninsula.R

/** The message shown for a broken password rule. */
object PasswordErrorMessageMapper {
    /**
     * The when is exhaustive over the sealed class, so a new rule will not compile until it is
     * given a message here.
     */
    fun map(result: PasswordValidationResult, context: Context): String = when (result) {
        PasswordValidationResult.LengthError -> context.getString(R.string.password_rule_length)
        PasswordValidationResult.SpecialCharacterError -> context.getString(R.string.password_rule_special_character)
        PasswordValidationResult.DigitError -> context.getString(R.string.password_rule_digit)
        PasswordValidationResult.CaseError -> context.getString(R.string.password_rule_case)
        // Unknown needs no Context: its reason is returned unchanged.
        PasswordValidationResult.ConfirmationMismatch -> context.getString(R.string.password_must_match)
        is PasswordValidationResult.Unknown -> result.reason
    }
}
