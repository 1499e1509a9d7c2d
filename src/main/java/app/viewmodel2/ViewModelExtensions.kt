package app.viewmodel2

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import kotlin.reflect.KClass

/**
 * Resolves a [ViewModel] of [vmClass] from this scope, using the owner returned by [ownerSupplier].
 *
 * @param qualifier Optional qualifier.
 * @param ownerSupplier Returns the owner providing the store and the state owner.
 * @param vmClass The ViewModel class to resolve from Koin.
 * @param state Optional Bundle supplier for the saved state.
 * @param parameters Optional parameters passed unchanged to Koin.
 */
fun <T : ViewModel> Scope.viewModelForOwner(
    qualifier: bn.a_2? = null,
    ownerSupplier: () -> rm.a_2,
    vmClass: KClass<T>,
    state: (() -> Bundle)? = null,
    parameters: (() -> ParametersHolder)? = null,
): T {
    val owner = ownerSupplier()
    return resolveViewModel<T>(
        ViewModelParameter(
            vmClass,
            qualifier,
            state,
            parameters,
            owner.b(),
            owner.a()
        )
    )
}

fun <T : ViewModel> Scope.resolveViewModel(viewModelParameters: ViewModelParameter<T>): T {
    return with(viewModelParameters) {
        return rm.b.b(
            ViewModelProvider(
                f(),
                rm.b.a(this@resolveViewModel, this@with)
            ),
            viewModelParameters
        )
    }
}
