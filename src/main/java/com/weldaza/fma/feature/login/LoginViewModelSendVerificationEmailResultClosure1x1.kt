/*
 * Suspending action that requests a verification email for the stored address through the view
 * model's requestVerificationEmailSent interactor, ignoring the value it returns.
 */
package com.weldaza.fma.feature.login

import params3.RequestVerificationEmailParam

internal class LoginViewModelSendVerificationEmailResultClosure1x1(
    private val model: LoginViewModel,
    private val email: String,
) : suspend () -> Unit {

    override suspend fun invoke() {
        val sent = model.requestVerificationEmailSent
        sent.invoke(RequestVerificationEmailParam(email))
    }
}
