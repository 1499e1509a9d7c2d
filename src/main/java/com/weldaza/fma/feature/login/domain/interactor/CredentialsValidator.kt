/*
 * Checks login credentials for blank fields and returns the validation errors found, or an empty
 * list. The param's subject chooses the check: username only, password only, or the whole form,
 * which concatenates both single-field checks. Each field yields at most one presence error.
 */
package com.weldaza.fma.feature.login.domain.interactor

import androidx.annotation.VisibleForTesting
import app.model.GymIdConsumer
import com.weldaza.fma.feature.login.domain.interactor.param.CredentialsSubject
import com.weldaza.fma.feature.login.domain.interactor.result.LoginValidationError
import params3.CredentialsParam

class CredentialsValidator : GymIdConsumer<CredentialsParam, List<LoginValidationError>> {

    override operator fun invoke(param: CredentialsParam?): List<LoginValidationError> {
        // A null param yields no errors, the same result as valid input.
        if (param == null) return emptyList()
        return when(param.subject) {
            CredentialsSubject.USERNAME -> validateUsername(param)
            CredentialsSubject.PASSWORD -> validatePassword(param)
            CredentialsSubject.FORM -> validateForm(param)
        }
    }

    @VisibleForTesting
    fun validateForm(param: CredentialsParam): List<LoginValidationError> {
        return buildList {
            addAll(validateUsername(param))
            // Username errors come first, so a form with both fields blank gives
            // [ERROR_USERNAME_PRESENCE, ERROR_PASSWORD_PRESENCE].
            addAll(validatePassword(param))
        }
    }

    @VisibleForTesting
    fun validatePassword(param: CredentialsParam): List<LoginValidationError> {
        return listOfNotNull(checkPasswordPresence(param.password))
    }

    @VisibleForTesting
    fun validateUsername(param:CredentialsParam): List<LoginValidationError> {
        return listOfNotNull(checkUsernamePresence(param.username))
    }

    private fun checkPasswordPresence(password: String): LoginValidationError? {
        // isBlank also treats whitespace-only input such as "  " as missing.
        return if (password.isBlank()) LoginValidationError.ERROR_PASSWORD_PRESENCE else null
    }

    private fun checkUsernamePresence(username: String): LoginValidationError? {
        return if (username.isBlank()) LoginValidationError.ERROR_USERNAME_PRESENCE else null
    }
}
