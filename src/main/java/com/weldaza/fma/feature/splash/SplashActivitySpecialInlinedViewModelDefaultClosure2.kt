/*
 * Produces the SplashViewModel for the given component through a function in Koin's androidx
 * view-model package. The qualifier, owner supplier and parameter supplier are forwarded, and the
 * result is returned typed as ViewModel.
 */
package com.weldaza.fma.feature.splash

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModel
import bn.a_2

class SplashActivitySpecialInlinedViewModelDefaultClosure2(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: a_2?,
    private val owner: () -> rm.a_2,
    private val parameters: (() -> Any?)?
) : () -> ViewModel {
    override fun invoke(): ViewModel =
        org.koin.androidx.viewmodel.ext.android.a_2.a<SplashViewModel>(this.componentCallbacks, this.qualifier, SplashViewModel::class, this.owner, this.parameters)
}
