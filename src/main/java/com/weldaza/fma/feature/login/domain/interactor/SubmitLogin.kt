package com.weldaza.fma.feature.login.domain.interactor

import app.repository.PasswordAuthorizationRepository
import params.LoginCredentials

/** Signs the user in with the password grant; the repository stores the token. */
class SubmitLogin(private val passwordAuthorizationRepository: PasswordAuthorizationRepository) {
    suspend operator fun invoke(credentials: LoginCredentials) = passwordAuthorizationRepository.login(credentials)
}
