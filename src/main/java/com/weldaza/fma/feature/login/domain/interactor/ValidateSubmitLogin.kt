package com.weldaza.fma.feature.login.domain.interactor

import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import com.weldaza.fma.feature.login.domain.interactor.result.LoginValidationResult
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flattenConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import model.FlowUseCase
import params.LoginParam
import request.LoginCredentials

/**
 * A use case for validating login credentials and submitting them to the backend.
 */
class ValidateSubmitLogin(
    private val validateCredentials: CredentialsValidator,
    private val getSelectedLocationSubscriberId: GetSelectedLocationSubscriberId,
    private val submitLogin: SubmitLogin,
) : FlowUseCase<LoginParam, LoginValidationResult> {
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun loginFlow(param: LoginParam): Flow<LoginValidationResult> {
        val localValidation = flowOf(validateCredentials(param))
        val loginStream = flow {
            val subscriberId = getSelectedLocationSubscriberId()

            val loginCredentials = createParams(param, subscriberId.id)
            submitLogin(loginCredentials)
            emit(LoginValidationResult.AUTHORIZATION_SUCCESS)
        }
        // the local validation result is emitted first, then the submission runs
        return flowOf(
            localValidation.map { result ->
                when (result) {
                    LoginValidationResult.VALID_VERIFICATION_CODE -> LoginValidationResult.AUTHORIZATION_SUCCESS
                    else -> result
                }
            },
            loginStream
        ).flattenConcat()
    }

    private fun createParams(param: LoginParam, subscriberId: Long): LoginCredentials {
        return LoginCredentials(
            username = param.username,
            password = param.password,
            subscriberId = subscriberId
        )
    }

    override fun invoke(param: LoginParam?): Flow<LoginValidationResult> {
        return param?.let { loginFlow(it) } ?: throw IllegalArgumentException()
    }
}
