/*
 * Returns the UserViewModel that FragmentExtKt.a gives for this fragment, handing over the
 * optional qualifier, the rm.a_2 supplier and the parameter definition as they are. The supplier
 * is passed as a function, not as a value.
 */
package com.weldaza.fma.feature.book

import androidx.fragment.app.Fragment
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import org.koin.androidx.viewmodel.ext.android.FragmentExtKt
import org.koin.core.parameter.ParametersDefinition

public class BookFragmentSpecialInlinedSharedViewModelDefaultClosure2(
    private val fragment: Fragment,
    private val qualifier: bn.a_2?,
    private val owner: Function0<rm.a_2>,
    private val parameters: ParametersDefinition?,
) : Function0<UserViewModel> {
    public override fun invoke(): UserViewModel =
        FragmentExtKt.a(fragment, qualifier, UserViewModel::class, owner, parameters)
}
