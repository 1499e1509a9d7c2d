/*
 * Supplies a BookClassesViewModel on demand: invoke passes the ComponentCallbacks, qualifier,
 * owner factory and parameters unchanged to a_2.a in Koin's Android view-model package and returns
 * its result.
 */
package com.weldaza.fma.feature.book.classes

import android.content.ComponentCallbacks

class BookClassesFragmentSpecialInlinedViewModelDefaultClosure4(
    private val callbacks: ComponentCallbacks,
    private val qualifier: bn.a_2?,
    private val owner: (() -> rm.a_2)?,
    private val parameters: Function0<*>?,
) : () -> BookClassesViewModel {
    override fun invoke(): BookClassesViewModel =
        org.koin.androidx.viewmodel.ext.android.a_2.a(
            callbacks,
            qualifier,
            BookClassesViewModel::class,
            owner,
            parameters,
        )
}
