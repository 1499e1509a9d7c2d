/*
 * Supplies a ViewModel on demand by handing its stored callbacks, optional qualifier, store-owner
 * supplier and optional parameter supplier, together with the BookViewModel class, to one
 * delegated call.
 */
package com.weldaza.fma.feature.book

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.core.parameter.ParametersHolder
import qualifier.Qualifier

/**
 * Resolves the [BookViewModel] through Koin when invoked.
 */
class BookFragmentSpecialInlinedViewModelDefaultClosure2(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelStoreOwner,
    private val parameters: (() -> ParametersHolder)?
) : () -> ViewModel {
    /**
     * Each invocation repeats the delegated call with nothing cached; the owner and parameters
     * lambdas are forwarded unevaluated.
     */
    override fun invoke(): ViewModel = org.koin.androidx.viewmodel.ext.android.a_2.a(
        callbacks,
        qualifier,
        BookViewModel::class,
        owner,
        parameters
    )
}
