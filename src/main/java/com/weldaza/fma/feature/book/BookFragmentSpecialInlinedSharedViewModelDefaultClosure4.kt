/*
 * Returns the LocationQuickPickerViewModel that FragmentExtKt.a gives for this fragment. The
 * optional qualifier, the rm.a_2 supplier and the parameter definition are passed through
 * unchanged. Nothing is cached here, so each invoke calls FragmentExtKt.a again.
 */
package com.weldaza.fma.feature.book

import androidx.fragment.app.Fragment
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import org.koin.androidx.viewmodel.ext.android.FragmentExtKt
import org.koin.core.parameter.ParametersDefinition

public class BookFragmentSpecialInlinedSharedViewModelDefaultClosure4(
    private val fragment: Fragment,
    private val qualifier: bn.a_2?,
    private val owner: Function0<rm.a_2>,
    private val parameters: ParametersDefinition?,
) : Function0<LocationQuickPickerViewModel> {
    public override fun invoke(): LocationQuickPickerViewModel =
        FragmentExtKt.a(fragment, qualifier, LocationQuickPickerViewModel::class, owner, parameters)
}
