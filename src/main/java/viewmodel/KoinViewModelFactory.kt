/*
 * Lets a ViewModelProvider get its ViewModels from a Koin scope instead of building them itself.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.core.scope.Scope

internal class KoinViewModelFactory<T : ViewModel>(
    private val scope: Scope,
    private val parameters: ViewModelParameter<T>
) : ViewModelProvider.Factory {

    /**
     * The inherited default forwards to the one-argument create, so the extras are never used.
     */
    override fun <T : ViewModel> create(
        modelClass: Class<T>,
        extras: CreationExtras
    ): T = super.create(modelClass, extras)

    /**
     * modelClass is ignored here, so the result depends only on the stored parameters and scope.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        with(parameters) { scope.g(a(), c(), b()) }
}
