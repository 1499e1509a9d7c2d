/*
 * Validates the whole create-account form, or one part of it chosen by the param's subject.
 * Country, first name and last name each give at most one error when null or blank. The password
 * contributes whatever the password validator rejects. Unlike the per-field validator, null input
 * throws.
 */
package com.weldaza.fma.feature.authentication.domain.interactor

import app.auth.model.PasswordError
import com.weldaza.fma.core.feature.auth.domain.service.PasswordValidator
import com.weldaza.fma.feature.authentication.domain.interactor.param.CreateAccountSubject
import identity.ValidateCreateAccountParam
import app.model.GymIdConsumer

class CreateAccountFormValidator(private val passwordValidator: PasswordValidator) : GymIdConsumer<ValidateCreateAccountParam, List<PasswordError>> {

    private fun isEmptyOrBlank(text: String?) = text.isNullOrBlank()

    private fun passwordErrors(password: String) =
        passwordValidator.validate(password).map { PasswordError.PasswordRejected(it) }

    /**
     * The country code is checked for null or blank, so "" and "  " both yield TooLong.
     */
    private val String?.countryErrors: List<PasswordError> get() = listOfNotNull(
        if (isEmptyOrBlank(this)) PasswordError.TooLong else null,
    )

    private val String?.firstNameErrors: List<PasswordError> get() = listOfNotNull(
        if (isEmptyOrBlank(this)) PasswordError.MissingLowercase else null,
    )

    private val String?.lastNameErrors: List<PasswordError> get() = listOfNotNull(
        if (isEmptyOrBlank(this)) PasswordError.MissingSymbol else null,
    )

    /**
     * Errors come in a fixed order: password, country, first name, last name. For example, one
     * password rejection plus a blank country and blank names gives four entries in that order.
     */
    private fun allErrors(param: ValidateCreateAccountParam) = buildList<PasswordError> {
        addAll(passwordErrors(param.password))
        addAll(param.countryCode.countryErrors)
        addAll(param.firstName.firstNameErrors)
        addAll(param.lastName.lastNameErrors)
    }

    override fun invoke(param: ValidateCreateAccountParam?): List<PasswordError> {
        if (param == null) throw IllegalArgumentException("Missing password param argument")
        // The when has no else branch, so every subject value needs its own branch here.
        return when (param.subject) {
            CreateAccountSubject.ALL -> allErrors(param).toList()
            CreateAccountSubject.PASSWORD -> passwordErrors(param.password)
            CreateAccountSubject.FIRST_NAME -> param.firstName.firstNameErrors
            CreateAccountSubject.LAST_NAME -> param.lastName.lastNameErrors
            CreateAccountSubject.COUNTRY -> param.countryCode.countryErrors
        }
    }
}
