/*
 * Holds a component, qualifier and two lambdas until invoke, then passes them with the
 * LiabilityWaiverViewModel class to Koin's a_2.a and returns the resulting ViewModel.
 */
package com.weldaza.fma.feature.profile

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModel

class LiabilityWaiverFragmentSpecialInlinedViewModelDefaultClosure2(
    private val component: ComponentCallbacks,
    private val qualifier: bn.a_2?,
    private val owner: () -> Any?,
    private val parameters: () -> Any?,
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // Owner and parameters are handed over as uncalled lambdas, so they are evaluated only if
        // a_2.a calls them.
        return org.koin.androidx.viewmodel.ext.android.a_2.a(
            component,
            qualifier,
            LiabilityWaiverViewModel::class,
            owner,
            parameters,
        )
    }
}
