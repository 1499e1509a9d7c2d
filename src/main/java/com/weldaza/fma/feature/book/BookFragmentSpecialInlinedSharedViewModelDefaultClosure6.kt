/*
 * Returns the BookFilterViewModel that FragmentExtKt.a gives for this fragment. The optional
 * qualifier, the rm.a_2 supplier and the parameter definition are forwarded unchanged, and each
 * invoke repeats the call.
 */
package com.weldaza.fma.feature.book

import androidx.fragment.app.Fragment
import com.weldaza.fma.feature.book.classes.BookFilterViewModel
import org.koin.androidx.viewmodel.ext.android.FragmentExtKt
import org.koin.core.parameter.ParametersDefinition

public class BookFragmentSpecialInlinedSharedViewModelDefaultClosure6(
    private val fragment: Fragment,
    private val qualifier: bn.a_2?,
    private val owner: Function0<rm.a_2>,
    private val parameters: ParametersDefinition?,
) : Function0<BookFilterViewModel> {
    public override fun invoke(): BookFilterViewModel =
        FragmentExtKt.a(fragment, qualifier, BookFilterViewModel::class, owner, parameters)
}
