/*
 * Runs at most one collector at a time on its own IO scope. The collector keeps only ForceLogout
 * events and logs each one as a logout event.
 */
package com.weldaza.fma.core.domain.interactor

import app.mapper2.toLogoutEvent
import app.repository.UserLogoutReportingService
import com.weldaza.fma.core.functional.DispatcherProvider
import com.weldaza.fma.feature.profile.domain.param.LogoutReason
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import logging.GlobalLogger

/**
 * Reports every forced logout to the app's loggers, from the first call on.
 */
class ReportForcedLogoutEvents(
    private val userLogoutReportingService: UserLogoutReportingService,
    dispatchers: DispatcherProvider,
) {
    /**
     * The SupervisorJob keeps the scope alive if a collection fails, so a later invoke can start a
     * new one.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatchers.io)
    private var reporting: Job? = null

    operator fun invoke() {
        // A finished or failed collector is inactive, so this guard lets the next call restart it.
        if (reporting?.isActive == true) return
        reporting = scope.launch {
            userLogoutReportingService.userLoggedOutEvents()
                .filter { it.reason == LogoutReason.ForceLogout }
                .collect { GlobalLogger.log(it.toLogoutEvent()) }
        }
    }
}
