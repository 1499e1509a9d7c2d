/*
 * Carries account-creation fields to validate; subject defaults to CreateAccountSubject.ALL, and
 * countryCode may be null.
 */
package identity

import com.weldaza.fma.feature.authentication.domain.interactor.param.CreateAccountSubject

data class ValidateCreateAccountParam(
    val password: String,
    val firstName: String,
    val lastName: String,
    val countryCode: String?,
    val subject: CreateAccountSubject = CreateAccountSubject.ALL
)
