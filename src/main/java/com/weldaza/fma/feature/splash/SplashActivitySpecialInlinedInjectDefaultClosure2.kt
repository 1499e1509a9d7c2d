/*
 * Supplies a MixpanelFlagInteractor on each call by looking it up by class through the given
 * component callbacks. The optional qualifier and parameter supplier are forwarded as given.
 */
package com.weldaza.fma.feature.splash

import android.content.ComponentCallbacks
import bn.a_2
import com.weldaza.fma.core.domain.interactor.MixpanelFlagInteractor

class SplashActivitySpecialInlinedInjectDefaultClosure2(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: a_2?,
    private val parameters: (() -> Any?)?
) : () -> MixpanelFlagInteractor {
    override fun invoke(): MixpanelFlagInteractor =
        pm.a_2.a(this.componentCallbacks)
            .g(MixpanelFlagInteractor::class, this.qualifier, this.parameters)
}
