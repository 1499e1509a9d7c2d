/*
 * Supplies a ClassUriProvider on demand through pm.a_2.a(callbacks), passing the optional
 * qualifier and parameters unchanged. Nothing is stored between calls.
 */
package com.weldaza.fma.feature.book

import android.content.ComponentCallbacks
import org.koin.core.parameter.ParametersDefinition
import uri.ClassUriProvider

public class BookFragmentSpecialInlinedInjectDefaultClosure3(
    private val callbacks: ComponentCallbacks,
    private val qualifier: bn.a_2?,
    private val parameters: ParametersDefinition?,
) : Function0<ClassUriProvider> {
    public override fun invoke(): ClassUriProvider =
        pm.a_2.a(callbacks).g(ClassUriProvider::class, qualifier, parameters)
}
