/*
 * Validates login credentials locally and submits them only when they pass, emitting a
 * LoginValidationResult. The validator's output being empty counts as valid and is marked
 * VALID_VERIFICATION_CODE, which flatMapConcat replaces with the submission stream. Failing
 * credentials emit INVALID_CREDENTIALS and stop there. The submission reads the selected
 * location's subscriber id, submits the credentials and emits AUTHORIZATION_SUCCESS once
 * submitLogin returns.
 */
package com.weldaza.fma.feature.login.domain.interactor

import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import com.weldaza.fma.feature.login.domain.interactor.result.LoginValidationResult
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import model.FlowUseCase
import params.LoginCredentials
import params3.CredentialsParam

/**
 * A use case for validating login credentials and submitting them to the backend.
 */
class ValidateSubmitLogin(
    private val validateCredentials: CredentialsValidator,
    private val getSelectedLocationSubscriberId: GetSelectedLocationSubscriberId,
    private val submitLogin: SubmitLogin,
) : FlowUseCase<CredentialsParam, LoginValidationResult> {
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun loginFlow(param: CredentialsParam): Flow<LoginValidationResult> {
        // flowOf takes an already computed value, so validation runs when loginFlow is called, not
        // when the flow is collected.
        val localValidation = flowOf(
            if (validateCredentials(param).isEmpty()) LoginValidationResult.VALID_VERIFICATION_CODE
            else LoginValidationResult.INVALID_CREDENTIALS
        )
        val loginStream = flow {
            val subscriberId = getSelectedLocationSubscriberId.getSuspending()

            // toLongOrNull gives null for a blank or non-numeric id, so "123" becomes 123L while
            // "abc" becomes null and is submitted as no subscriber.
            val loginCredentials = createParams(param, subscriberId.value.toLongOrNull())
            submitLogin(loginCredentials)
            // Emitted only if submitLogin returns normally; a thrown exception ends the flow with
            // that exception.
            emit(LoginValidationResult.AUTHORIZATION_SUCCESS)
        }
        // the submission runs only when the local validation passes
        return localValidation.flatMapConcat { result ->
                when (result) {
                    LoginValidationResult.VALID_VERIFICATION_CODE -> loginStream
                    else -> flowOf(result)
                }
            }
    }

    private fun createParams(param: CredentialsParam, subscriberId: Long?): LoginCredentials {
        return LoginCredentials(
            username = param.username,
            password = param.password,
            subscriberId = subscriberId
        )
    }

    override fun invoke(param: CredentialsParam?): Flow<LoginValidationResult> {
        // A null parameter throws IllegalArgumentException instead of returning a flow.
        return param?.let { loginFlow(it) } ?: throw IllegalArgumentException()
    }
}
