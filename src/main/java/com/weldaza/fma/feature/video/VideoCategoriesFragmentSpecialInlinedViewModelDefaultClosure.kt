/*
 * Supplies a Koin ViewModelOwner built from the given component itself.
 */
package com.weldaza.fma.feature.video

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

class VideoCategoriesFragmentSpecialInlinedViewModelDefaultClosure (
	private val callbacks: ComponentCallbacks
) : Function0<ViewModelOwner> {
	/**
	 * The hard cast throws ClassCastException if callbacks is not a ViewModelStoreOwner, while the
	 * safe cast passes null when it is not a SavedStateRegistryOwner.
	 */
	override operator fun invoke(): ViewModelOwner = ViewModelOwner.from(callbacks as ViewModelStoreOwner, callbacks as? SavedStateRegistryOwner)
}
