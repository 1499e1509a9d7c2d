/*
 * Deferred factory that, when invoked, returns the ViewModel produced by the call below. It hands
 * that call the component, optional qualifier, owner supplier, optional parameter supplier and the
 * PromosPagerViewModel class.
 */
package com.weldaza.fma.feature.home.presentation

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.PromosPagerViewModel
import qualifier.KoinQualifier

class PromosPagerActivitySpecialInlinedViewModelDefaultClosure2(
    internal val componentCallbacks: ComponentCallbacks,
    internal val qualifier: KoinQualifier?,
    internal val owner: Function0<*>,
    internal val parameters: Function0<*>?,
) : () -> ViewModel {
    override fun invoke(): ViewModel = org.koin.androidx.viewmodel.ext.android.a_2.a(
        componentCallbacks,
        qualifier,
        PromosPagerViewModel::class,
        owner,
        parameters,
    )
}
