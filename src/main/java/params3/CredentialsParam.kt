/*
 * Carries a username and password, with the subject defaulting to FORM when omitted.
 */
package params3

import com.weldaza.fma.feature.login.domain.interactor.param.CredentialsSubject

class CredentialsParam(
    val username: String,
    val password: String,
    val subject: CredentialsSubject =  CredentialsSubject.FORM
)
