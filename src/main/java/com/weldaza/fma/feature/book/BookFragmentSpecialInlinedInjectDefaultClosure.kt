/*
 * Supplies an IsV2LocationSelectionEnabled on demand by asking pm.a_2.a(callbacks) for that class,
 * passing the optional qualifier and parameter definition through unchanged. No result is kept, so
 * every call repeats the lookup.
 */
package com.weldaza.fma.feature.book

import android.content.ComponentCallbacks
import com.weldaza.fma.feature.location.domain.interactor.IsV2LocationSelectionEnabled
import org.koin.core.parameter.ParametersDefinition

public class BookFragmentSpecialInlinedInjectDefaultClosure(
    private val callbacks: ComponentCallbacks,
    private val qualifier: bn.a_2?,
    private val parameters: ParametersDefinition?,
) : Function0<IsV2LocationSelectionEnabled> {
    public override fun invoke(): IsV2LocationSelectionEnabled =
        pm.a_2.a(callbacks).g(IsV2LocationSelectionEnabled::class, qualifier, parameters)
}
