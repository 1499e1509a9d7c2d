package com.weldaza.fma.feature.profile

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import locator.KoinViewModelLocator

/**
 * Resolves a [KoinViewModelLocator] so the profile fragment can access Koin-backed view models.
 *
 * @property callbacks Fragment-bound callbacks providing lifecycle ownership for the locator.
 */
class EditProfileFragmentSpecialInlinedViewModelDefaultClosure(private val callbacks: ComponentCallbacks) : () -> KoinViewModelLocator {

    override fun invoke(): KoinViewModelLocator = KoinViewModelLocator.locate(

        callbacks as ViewModelStoreOwner,

        callbacks as? SavedStateRegistryOwner

    )

}
