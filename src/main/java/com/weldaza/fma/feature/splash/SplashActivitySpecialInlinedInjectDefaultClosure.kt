/*
 * Supplies a ReportForcedLogoutEvents instance on each call by looking it up by class through the
 * given component callbacks. The optional qualifier and parameter supplier are passed through
 * unchanged.
 */
package com.weldaza.fma.feature.splash

import android.content.ComponentCallbacks
import bn.a_2
import com.weldaza.fma.core.domain.interactor.ReportForcedLogoutEvents

class SplashActivitySpecialInlinedInjectDefaultClosure(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: a_2?,
    private val parameters: (() -> Any?)?
) : () -> ReportForcedLogoutEvents {
    override fun invoke(): ReportForcedLogoutEvents =
        pm.a_2.a(this.componentCallbacks)
            .g(ReportForcedLogoutEvents::class, this.qualifier, this.parameters)
}
