/*
 * Builds a GetLegacyClassList for Koin from the BookDataSource resolved out of the scope.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.feature.book.domain.interactor.GetLegacyClassList
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository.BookDataSource

/**
 * Provides a `GetLegacyClassList` instance built from the `BookDataSource`.
 */
internal object BookModuleBookModuleClosure1x7 : (Scope, ParametersHolder) -> GetLegacyClassList {
    override fun invoke(scope: Scope, params: ParametersHolder): GetLegacyClassList {
        // Each call asks the scope for BookDataSource; whether that is a shared instance depends
        // on how it is registered.
        return GetLegacyClassList(bookDataSource = scope.get<BookDataSource>())
    }
}
