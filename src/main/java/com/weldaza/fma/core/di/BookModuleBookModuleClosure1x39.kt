/*
 * Koin definition for BookViewModel that resolves its five dependencies from the scope; the
 * arguments are named, so their order here need not match the constructor's.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.feature.book.BookViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BookModuleBookModuleClosure1x39 : Function2<Scope, ParametersHolder, BookViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        BookViewModel(
            getSubscriberTabs = scope.get(),
            getLocationMode = scope.get(),
            getSelectedLocation = scope.get(),
            getGymSettings = scope.get(),
            getAllStaff = scope.get(),
        )
}
