/*
 * Builds a fresh BookClassesViewModel2 for Koin on each call without touching the scope or the
 * parameters.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.feature.common.composables.BookClassesViewModel2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition for BookClassesViewModel2, which takes no dependencies.
 */
internal object BookModuleBookModuleClosure1x50 : (Scope, ParametersHolder) -> BookClassesViewModel2 {
    @Suppress("UNUSED_PARAMETER")
    override fun invoke(scope: Scope, params: ParametersHolder): BookClassesViewModel2 {
        // No scope lookups occur here, so no missing definition can make this fail.
        return BookClassesViewModel2()
    }
}
