/*
 * Builds BookFilterViewModel for Koin from gym settings, site settings and a dispatcher provider,
 * each looked up in the scope by its parameter type.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.feature.book.classes.BookFilterViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BookModuleBookModuleClosure1x42 : Function2<Scope, ParametersHolder, BookFilterViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        BookFilterViewModel(
            getGymSettings = scope.get(),
            getSiteSettings = scope.get(),
            dispatcherProvider = scope.get(),
        )
}
