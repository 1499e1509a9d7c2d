/*
 * Supplies a UserViewModel on demand: invoke passes the fragment, qualifier, owner factory and
 * parameters unchanged to the `a` extension from Koin's Android view-model package and returns its
 * result.
 */
package com.weldaza.fma.feature.book.classes

import androidx.fragment.app.Fragment

import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel

import org.koin.androidx.viewmodel.ext.android.a

class BookClassesFragmentSpecialInlinedSharedViewModelDefaultClosure2(
    private val fragment: Fragment,
    private val qualifier: bn.a_2?,
    private val owner: (() -> rm.a_2)?,
    private val parameters: Function0<*>?,
) : () -> UserViewModel {
    override fun invoke(): UserViewModel =
        fragment.a(
            qualifier,
            UserViewModel::class,
            owner,
            parameters,
        )
}
