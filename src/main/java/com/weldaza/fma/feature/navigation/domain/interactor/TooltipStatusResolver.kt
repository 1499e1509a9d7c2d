/*
 * Decides whether the tooltip is shown. Only an authenticated user whose tooltip storage flag is
 * not yet checked gets SHOW, and an unauthenticated user gets HIDE whatever the flag holds.
 */
package com.weldaza.fma.feature.navigation.domain.interactor

import com.weldaza.fma.core.domain.TooltipStatus
import com.weldaza.fma.feature.profile.domain.LoginStatus
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import app.model.GymIdConsumer
import app.state3.Checkable

class TooltipStatusResolver(
    private val getUserLoginStatus: GetUserLoginStatus,
    private val tooltipStorage: Checkable
) : GymIdConsumer<Unit, TooltipStatus> {
    override operator fun invoke(param: Unit?): TooltipStatus {
        val loginStatus = getUserLoginStatus()
        return when (loginStatus) {
            LoginStatus.AUTHENTICATED -> if (tooltipStorage.isChecked())
                TooltipStatus.HIDE else TooltipStatus.SHOW
            LoginStatus.UNAUTHENTICATED -> TooltipStatus.HIDE
        }
    }
}
