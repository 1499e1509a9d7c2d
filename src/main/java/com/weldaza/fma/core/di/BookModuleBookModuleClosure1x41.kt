/*
 * Koin definition for BookClassesViewModel, which depends only on a getClasses collaborator
 * resolved from the scope when the definition runs.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.feature.book.classes.BookClassesViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BookModuleBookModuleClosure1x41 : Function2<Scope, ParametersHolder, BookClassesViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        BookClassesViewModel(
            getClasses = scope.get(),
        )
}
