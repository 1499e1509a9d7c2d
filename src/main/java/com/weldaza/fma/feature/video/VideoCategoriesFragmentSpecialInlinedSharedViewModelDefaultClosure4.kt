/*
 * Gets a LocationQuickPickerViewModel through getSharedViewModel, using the optional qualifier and
 * parameters. The owner lambda is evaluated to choose the ViewModelStore that holds it. An
 * activity-level owner lets this screen share the picker's view model with other fragments in the
 * same activity.
 */
package com.weldaza.fma.feature.video

import androidx.fragment.app.Fragment
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class VideoCategoriesFragmentSpecialInlinedSharedViewModelDefaultClosure4 (
	private val fragment: Fragment,
	private val qualifier: Qualifier?,
	private val owner: () -> ViewModelOwner,
	private val parameters: (() -> ParametersHolder)?
) : Function0<LocationQuickPickerViewModel> {
	override operator fun invoke(): LocationQuickPickerViewModel = fragment.getSharedViewModel(qualifier, owner, parameters)
}
