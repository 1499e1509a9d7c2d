/*
 * Looks up an IsV2LocationSelectionEnabled from the Koin container reached through the given
 * ComponentCallbacks, using the optional qualifier and parameters factory.
 */
package com.weldaza.fma.feature.video

import android.content.ComponentCallbacks
import com.weldaza.fma.feature.location.domain.interactor.IsV2LocationSelectionEnabled
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class VideoCategoriesFragmentSpecialInlinedInjectDefaultClosure (
	private val callbacks: ComponentCallbacks,
	private val qualifier: Qualifier?,
	private val parameters: (() -> ParametersHolder)?
) : Function0<IsV2LocationSelectionEnabled> {
	/**
	 * The lookup runs again on each invoke. Whether it returns the same instance depends on how
	 * the type is defined in Koin.
	 */
	override operator fun invoke(): IsV2LocationSelectionEnabled = callbacks.getKoin().get(qualifier, parameters)
}
