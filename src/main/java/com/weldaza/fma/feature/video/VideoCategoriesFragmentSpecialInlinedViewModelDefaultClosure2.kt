/*
 * Gets a VideoCategoriesViewModel through Koin's getViewModel on the ComponentCallbacks, with the
 * optional qualifier and parameters. Its lifetime follows whichever ViewModelStore the owner
 * lambda returns.
 */
package com.weldaza.fma.feature.video

import android.content.ComponentCallbacks
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class VideoCategoriesFragmentSpecialInlinedViewModelDefaultClosure2 (
	private val callbacks: ComponentCallbacks,
	private val qualifier: Qualifier?,
	private val owner: () -> ViewModelOwner,
	private val parameters: (() -> ParametersHolder)?
) : Function0<VideoCategoriesViewModel> {
	override operator fun invoke(): VideoCategoriesViewModel = callbacks.getViewModel(qualifier, owner, parameters)
}
