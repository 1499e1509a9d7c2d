/*
 * Supplies a BookClassesViewModel2 on demand: invoke passes the ComponentCallbacks, qualifier,
 * owner factory and parameters unchanged to a_2.a in Koin's Android view-model package, and
 * nothing is fetched before invoke runs.
 */
package com.weldaza.fma.feature.book.classes

import android.content.ComponentCallbacks

import com.weldaza.fma.feature.common.composables.BookClassesViewModel2

class BookClassesFragmentSpecialInlinedViewModelDefaultClosure2(
    private val callbacks: ComponentCallbacks,
    private val qualifier: bn.a_2?,
    private val owner: (() -> rm.a_2)?,
    private val parameters: Function0<*>?,
) : () -> BookClassesViewModel2 {
    override fun invoke(): BookClassesViewModel2 =
        org.koin.androidx.viewmodel.ext.android.a_2.a(
            callbacks,
            qualifier,
            BookClassesViewModel2::class,
            owner,
            parameters,
        )
}
