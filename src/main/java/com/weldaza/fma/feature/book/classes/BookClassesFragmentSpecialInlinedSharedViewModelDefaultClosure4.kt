/*
 * Supplies a BookFilterViewModel on demand: invoke passes the fragment, qualifier, owner factory
 * and parameters unchanged to `a` from Koin's Android view-model package and returns its result.
 */
package com.weldaza.fma.feature.book.classes

import androidx.fragment.app.Fragment

import org.koin.androidx.viewmodel.ext.android.a

class BookClassesFragmentSpecialInlinedSharedViewModelDefaultClosure4(
    private val fragment: Fragment,
    private val qualifier: bn.a_2?,
    private val owner: (() -> rm.a_2)?,
    private val parameters: Function0<*>?,
) : () -> BookFilterViewModel {
    override fun invoke(): BookFilterViewModel =
        fragment.a(
            qualifier,
            BookFilterViewModel::class,
            owner,
            parameters,
        )
}
