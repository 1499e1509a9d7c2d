/*
 * Calls a_2.c.b with the host activity as both arguments; requireActivity throws if the fragment
 * is not attached.
 */
package com.weldaza.fma.feature.book.classes

import androidx.fragment.app.Fragment

import rm.a_2

class BookClassesFragmentSpecialInlinedSharedViewModelDefaultClosure3(private val fragment: Fragment) : () -> a_2 {
    override fun invoke(): a_2 =
        a_2.c.b(
            fragment.requireActivity(),
            fragment.requireActivity(),
        )
}
