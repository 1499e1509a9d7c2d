/*
 * Builds the AuthClientParam that the auth OkHttp client uses, wrapping its default error
 * handlers, refresh-grant factory and token-dropped listener so that failures are logged and
 * remembered. The resource and token error handlers store the first failing response and the first
 * HttpException in shared fields. When the client drops the token, handleUserLogout reads those
 * fields into a forced-logout source, logs the user out and swaps to an anonymous token.
 * resetState then clears the fields and releases the mutex, so the next failure can be recorded.
 */
package com.weldaza.fma.core.data

import com.weldaza.fma.feature.authentication.domain.interactor.GetAnonymousToken
import com.weldaza.fma.feature.profile.domain.interactor.LogoutUser
import com.weldaza.fma.feature.profile.domain.param.LogoutReason
import com.weldaza.fma.feature.profile.domain.param.LogoutUserParam
import com.mindbodyonline.android.auth.okhttp.domain.interactor.param.AuthClientParam
import com.mindbodyonline.android.auth.okhttp.domain.interactor.param.AuthRequestParam
import com.mindbodyonline.android.auth.okhttp.domain.interactor.param.RefreshTokenGrantFactory
import com.mindbodyonline.android.auth.okhttp.domain.interactor.param.createRefreshTokenGrantFactory
import com.mindbodyonline.android.auth.okhttp.domain.interactor.param.defaultResourceErrorHandler
import com.mindbodyonline.android.auth.okhttp.domain.interactor.param.defaultResourceFilter
import com.mindbodyonline.android.auth.okhttp.domain.interactor.param.defaultResourceMessageFilter
import com.mindbodyonline.android.auth.okhttp.domain.interactor.param.tokenErrorHandler
import com.mindbodyonline.android.auth.okhttp.domain.interactor.result.HttpException
import com.mindbodyonline.android.auth.okhttp.domain.model.AccessToken
import com.mindbodyonline.android.auth.okhttp.domain.model.ClientConfiguration
import com.weldaza.fma.core.feature.auth.data.cache.service.TokenStorage
import app.model.LogoutSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import okhttp3.Response
import app.repository.UserLogoutReportingService
import analytics.AnalyticsParams
import analytics.ActionNames
import analytics.EventTracker
import analytics.ScreenNames
import org.koin.java.KoinJavaComponent
import app.breadcrumbs2.ActionStatus
import app.breadcrumbs2.BreadcrumbAction
import app.breadcrumbs2.BreadcrumbStatus
import java.util.concurrent.TimeUnit
import app.result.ApiResult

/**
 * Only the injected params and handlers become properties; clientConfiguration,
 * anonymousUserTokenStorage and the refresh buffer values are used only while building tokenParam
 * and the default refresh factory.
 */
class OAuthTokenParamFactory(
    clientConfiguration: ClientConfiguration,
    anonymousUserTokenStorage: AuthRequestParam,
    refreshBuffer: Long,
    refreshBufferUnits: TimeUnit,
    private val userLogoutReportingService: UserLogoutReportingService,
    private val getAnonymousToken: GetAnonymousToken,
    private val anonymousTokenStorage: AuthRequestParam,
    private val passwordTokenStorage: TokenStorage,
    private val delegateTokenErrorHandler: (Exception) -> ApiResult = tokenErrorHandler(),
    private val delegateResourceErrorHandler: (Response) -> Boolean = defaultResourceErrorHandler(
        defaultResourceFilter(), defaultResourceMessageFilter()
    ),
    private val delegateTokenDroppedListener: () -> Unit = {},
    private val delegateRefreshTokenGrantFactory: RefreshTokenGrantFactory = createRefreshTokenGrantFactory(
        clientConfiguration
    ),
    private val coroutineScope: CoroutineScope = MainScope()
) {
    // Failing response stored by setTriggeringCall; it supplies the url and status for the logout
    // source and is cleared by resetState.
    private var triggeringCall: Response? = null
    private var triggeringException: HttpException? = null
    // Resolved from Koin only on first access inside handleUserLogout, not when this factory is
    // built.
    private val logoutUserLazy: Lazy<LogoutUser> = KoinJavaComponent.inject(LogoutUser::class.java)

    // Held by the first failing call until the state is reset, so later calls don't replace it
    private val mutex = Mutex()

    init {
        // Collects the password token flow in coroutineScope and discards every value; the job
        // runs for as long as that scope is active.
        coroutineScope.launch {
            passwordTokenStorage.observeToken().collect { }
        }
    }

    // Passes each response to the delegate and returns its decision unchanged; only when that
    // decision is true is the response recorded and a failed access-token event logged.
    private val resourceErrorHandler: (Response) -> Boolean = { response ->
        val triggerLogout = delegateResourceErrorHandler(response)
        if (triggerLogout) {
            setTriggeringCall(response)
            logEvent(ActionStatus.failed, ActionNames.useAccessToken, "${response.code} ${response.message}")
        }
        triggerLogout
    }

    // Returns the delegate's result unchanged; an HttpException is also kept as the logout cause.
    private val tokenErrorHandler: (Exception) -> ApiResult = { exception ->
        val result = delegateTokenErrorHandler(exception)
        if (exception is HttpException) {
            setFirstException(exception)
        }
        result
    }


    // Records the outdated token when it is non-null, logs a failed access-token use and a started
    // refresh, then returns whatever the delegate refresh factory produces.
    private val refreshTokenGrantFactory = RefreshTokenGrantFactory { outdatedToken ->
        outdatedToken?.let { userLogoutReportingService.recordToken(it) }
        EventTracker.logActionError(
            ActionStatus.failed,
            ScreenNames.dexusAuthService,
            AnalyticsParams.accessToken,
            ActionNames.useAccessToken,
            "Token null or needs refresh"
        )
        EventTracker.logActionError(
            ActionStatus.started,
            ScreenNames.dexusAuthService,
            AnalyticsParams.accessToken,
            ActionNames.useRefreshToken
        )
        delegateRefreshTokenGrantFactory.refresh(outdatedToken)
    }

    // The delegate listener runs first, then the logout flow.
    private val tokenDroppedListener: () -> Unit = {
        delegateTokenDroppedListener()
        handleUserLogout()
    }

    val tokenParam = AuthClientParam(
        clientConfiguration = clientConfiguration,
        anonymousUserTokenParam = anonymousUserTokenStorage,
        tokenDroppedListener = tokenDroppedListener,
        refreshBuffer = refreshBuffer,
        refreshBufferUnits = refreshBufferUnits,
        refreshTokenGrantFactory = refreshTokenGrantFactory,
        tokenErrorHandler = tokenErrorHandler,
        resourceErrorHandler = resourceErrorHandler
    )

    // Mutex.unlock throws when the mutex is not locked, so the isLocked check lets this run after
    // failures that never stored a response.
    private fun resetState() {
        triggeringCall = null
        triggeringException = null
        if (mutex.isLocked) mutex.unlock()
    }

    private fun handleUserLogout() {
        // runBlocking makes the listener's thread wait until logout and both token writes finish.
        runBlocking {
            val logoutUser = logoutUserLazy.value

            val currentTriggeringCall = triggeringCall
            val currentTriggeringException = triggeringException
            val url = currentTriggeringCall?.request?.url?.toString()
            // A stored response with a url means an API call was rejected, so it is logged as an
            // access-token failure; otherwise it is logged as a refresh-token failure.
            val action =
                if (url != null) ActionNames.useAccessToken else ActionNames.useRefreshToken
            logEvent(ActionStatus.failed, action, triggeringException?.message)

            // Create logout reason for TokenDropped event
            val logoutReason = LogoutReason.ForceLogout
            val sourceInfo = LogoutSource.Origin.Failure(
                currentTriggeringCall?.request?.url?.toString(),
                currentTriggeringCall?.code,
                currentTriggeringCall?.message,
                currentTriggeringException?.code,
                currentTriggeringException?.message
            )

            val logoutParam = LogoutUserParam(
                reason = logoutReason,
                source = sourceInfo
            )
            // Logout runs first, then a fresh anonymous token replaces the stored one and the
            // password token is cleared, before the failure state is reset.
            logoutUser(logoutParam)
            anonymousTokenStorage.setToken(getAnonymousToken())
            passwordTokenStorage.setToken(null)
            resetState()
        }
    }

    private fun logEvent(actionStatus: BreadcrumbStatus, value: BreadcrumbAction, errorMessage: String?) {
        EventTracker.logActionError(
            actionStatus,
            ScreenNames.app,
            AnalyticsParams.accessToken,
            value,
            errorMessage
        )
    }

    // Later exceptions are dropped until resetState sets the field back to null.
    private fun setFirstException(exception: HttpException) {
        // Only the first exception is kept until the state is reset
        if (triggeringException == null) {
            triggeringException = exception
        }
    }

    // Runs in a coroutine. tryLock succeeds only when the mutex is unlocked, so the first
    // coroutine to get it stores its response and keeps the lock, and later responses are ignored
    // until resetState unlocks it.
    private fun setTriggeringCall(call: Response) {
        coroutineScope.launch {
            if (mutex.tryLock()) {
                triggeringCall = call
            }
        }
    }
}
