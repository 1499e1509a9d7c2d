/*
 * Drives the login screen: it checks single fields, submits credentials, reports each login
 * attempt to analytics and publishes the outcome as LiveData. login logs a started event, then
 * collects the submit flow with its upstream on the IO dispatcher and routes every emitted
 * Resource through handleLogin. handleLogin logs completed or failed, refreshes the selected
 * business link and stores legacy info on authorization success, then posts the result. The global
 * settings and the forgot-password Uri are set up once, at construction.
 */
package com.weldaza.fma.feature.login

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import analytics.ActionNames
import analytics.AnalyticsParams
import analytics.EventTracker
import analytics.ScreenNames
import app.breadcrumbs2.ActionStatus
import app.breadcrumbs2.BreadcrumbStatus
import request.BusinessLinkParams
import com.weldaza.fma.core.data.remote.exception.LoginAttemptException
import com.weldaza.fma.core.functional.DispatcherProvider
import com.weldaza.fma.core.functional.OneShotMutableLiveData
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.core.functional.composeResult
import com.weldaza.fma.feature.authentication.AuthenticationRouter
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedUserBusinessLink
import com.weldaza.fma.feature.location.domain.interactor.GetLocationFlow
import com.weldaza.fma.feature.login.domain.interactor.CredentialsValidator
import com.weldaza.fma.feature.login.domain.interactor.RequestVerificationEmailSent
import com.weldaza.fma.feature.login.domain.interactor.StoreLegacyInfo
import com.weldaza.fma.feature.login.domain.interactor.ValidateSubmitLogin
import com.weldaza.fma.feature.login.domain.interactor.param.CredentialsSubject
import com.weldaza.fma.feature.login.domain.interactor.result.LoginValidationResult
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import params3.CredentialsParam

class LoginViewModel(
    private val validateCredentials: CredentialsValidator,
    internal val validateSubmitLogin: ValidateSubmitLogin,
    internal val requestVerificationEmailSent: RequestVerificationEmailSent,
    private val storeLegacyInfo: StoreLegacyInfo,
    getWapGlobalSettings: GetLocationFlow,
    internal val dispatcherProvider: DispatcherProvider,
    getForgotPasswordUri: AuthenticationRouter,
    private val getSelectedUserBusinessLink: GetSelectedUserBusinessLink
) : ViewModel() {

    /**
     * Written only by handleLogin and exposed read-only through loginResult.
     */
    private val mutableLoginResult = OneShotMutableLiveData<Resource<LoginValidationResult>>()

    val loginResult: LiveData<Resource<LoginValidationResult>> = mutableLoginResult

    /**
     * Obtained once by invoking the router when the view model is created, and not refreshed
     * afterwards.
     */
    val forgotPasswordUri: Uri =
        getForgotPasswordUri()

    /**
     * The settings flow is mapped through composeResult and collected as LiveData in
     * viewModelScope's coroutine context.
     */
    val globalSettings = getWapGlobalSettings().composeResult().asLiveData(
        context = viewModelScope.coroutineContext,
    )

    /**
     * A Success whose value is not AUTHORIZATION_SUCCESS skips logging and side effects but is
     * still posted, so every result reaches observers, and it is always posted last.
     */
    internal suspend fun handleLogin(result: Resource<LoginValidationResult>) {
        if (result is Resource.Success && result.data == LoginValidationResult.AUTHORIZATION_SUCCESS) {
            logLoginEvent(ActionStatus.completed)

            // Both suspend calls finish before the result is posted, so observers see success only
            // after the business link refresh and the legacy store return.
            getSelectedUserBusinessLink(BusinessLinkParams(shouldRefresh = true))
            storeLegacyInfo()
        } else if (result is Resource.Error) {
            val errorMessage = getErrorMessage(result)
            logLoginEvent(ActionStatus.failed, errorMessage)
        }
        mutableLoginResult.postValue(result)
    }

    private fun logLoginEvent(actionStatus: BreadcrumbStatus, errorMessage: String? = null) {
        EventTracker.logActionError(
            actionStatus,
            ScreenNames.login,
            AnalyticsParams.accessToken,
            ActionNames.requestAccessToken,
            errorMessage
        )
    }

    /**
     * A LoginAttemptException contributes its reason as text. Any other exception falls back to
     * its message, which may be null, so a failed event can carry no message.
     */
    private fun getErrorMessage(error: Resource.Error<LoginValidationResult>) =
        when (val exception = error.exception) {
            is LoginAttemptException -> exception.reason().toString()
            else -> exception.message
        }

    /**
     * The field validators pass an empty string for the field not being checked. For example,
     * validateUsername("bob") sends ("bob", "", USERNAME), with the subject marking which field is
     * meant.
     */
    private fun validate(username: String, password: String, subject: CredentialsSubject) =
        validateCredentials.invoke(CredentialsParam(username, password, subject))

    fun validateUsername(username: String) = validate(username, "", CredentialsSubject.USERNAME)

    fun validatePassword(password: String) = validate("", password, CredentialsSubject.PASSWORD)

    /**
     * The started event is logged synchronously before launching. Each submit emission is handled
     * in order, and collection ends if viewModelScope is cancelled.
     */
    fun login(username: String, password: String) {
        logLoginEvent(ActionStatus.started)
        viewModelScope.launch {
            validateSubmitLogin(CredentialsParam(username, password))
                .composeResult()
                .flowOn(dispatcherProvider.io)
                .collect { handleLogin(it) }
        }
    }

    /**
     * Returns a new LiveData on each call, and the launched block is given that LiveData, this
     * view model and the email.
     */
    fun sendVerificationEmail(email: String): LiveData<Resource<Unit>> {
        val data = MutableLiveData<Resource<Unit>>()
        viewModelScope.launch(block = LoginViewModelSendVerificationEmailClosure(data, this, email))
        return data
    }
}
