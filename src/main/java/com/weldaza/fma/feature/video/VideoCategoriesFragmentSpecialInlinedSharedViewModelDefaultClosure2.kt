/*
 * Gets a UserViewModel from Koin through getSharedViewModel, with the optional qualifier and
 * parameters. Its scope is the store of the ViewModelOwner that the owner lambda returns. With an
 * activity-based owner, fragments of the same activity get the same UserViewModel instance.
 */
package com.weldaza.fma.feature.video

import androidx.fragment.app.Fragment
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class VideoCategoriesFragmentSpecialInlinedSharedViewModelDefaultClosure2 (
	private val fragment: Fragment,
	private val qualifier: Qualifier?,
	private val owner: () -> ViewModelOwner,
	private val parameters: (() -> ParametersHolder)?
) : Function0<UserViewModel> {
	override operator fun invoke(): UserViewModel = fragment.getSharedViewModel(qualifier, owner, parameters)
}
