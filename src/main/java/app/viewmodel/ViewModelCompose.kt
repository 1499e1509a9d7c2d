/*
 * Composable helper that gets a KoinViewModelLocator bound to the current composition's
 * ViewModelStoreOwner and SavedStateRegistryOwner.
 */
package app.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalSavedStateRegistryOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import app.viewmodelowner.KoinViewModelLocator

@Composable
inline fun rememberViewModel(): KoinViewModelLocator {
    // The !! throws NullPointerException when the composition provides no ViewModelStoreOwner.
    return KoinViewModelLocator.locate(
        owner = LocalViewModelStoreOwner.current!!,
        savedStateRegistryOwner = LocalSavedStateRegistryOwner.current
    )
}
