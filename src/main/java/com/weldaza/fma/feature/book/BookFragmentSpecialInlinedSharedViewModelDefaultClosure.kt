/*
 * Produces an rm.a_2 from the fragment's hosting activity, which is passed as both arguments.
 * requireActivity throws if the fragment is not attached.
 */
package com.weldaza.fma.feature.book

import androidx.fragment.app.Fragment

public class BookFragmentSpecialInlinedSharedViewModelDefaultClosure(
    private val fragment: Fragment,
) : Function0<rm.a_2> {
    public override fun invoke(): rm.a_2 {
        val requireActivity = fragment.requireActivity()
        return rm.a_2.c.b(requireActivity, fragment.requireActivity())
    }
}
