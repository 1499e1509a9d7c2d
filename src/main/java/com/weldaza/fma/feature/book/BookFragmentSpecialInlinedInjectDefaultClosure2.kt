/*
 * Supplies an IsBookClassesV2Enabled on demand by looking that class up through
 * pm.a_2.a(callbacks), passing the optional qualifier and parameter definition unchanged. Every
 * invoke repeats the lookup.
 */
package com.weldaza.fma.feature.book

import android.content.ComponentCallbacks
import com.weldaza.fma.feature.book.classes.domain.interactor.IsBookClassesV2Enabled
import org.koin.core.parameter.ParametersDefinition

public class BookFragmentSpecialInlinedInjectDefaultClosure2(
    private val callbacks: ComponentCallbacks,
    private val qualifier: bn.a_2?,
    private val parameters: ParametersDefinition?,
) : Function0<IsBookClassesV2Enabled> {
    public override fun invoke(): IsBookClassesV2Enabled =
        pm.a_2.a(callbacks).g(IsBookClassesV2Enabled::class, qualifier, parameters)
}
