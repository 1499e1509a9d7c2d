/*
 * Builds an AddClassesToCalendar for Koin from two scope-resolved dependencies, the BookDataSource
 * and the CalendarGateway.
 */
package com.weldaza.fma.core.di

import calendar.CalendarGateway
import com.weldaza.fma.feature.book.domain.interactor.AddClassesToCalendar
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository.BookDataSource

/**
 * Provides an `AddClassesToCalendar` instance built from the
 * `BookDataSource` and the `CalendarGateway`.
 */
internal object BookModuleBookModuleClosure1x8 : (Scope, ParametersHolder) -> AddClassesToCalendar {
    override fun invoke(scope: Scope, params: ParametersHolder): AddClassesToCalendar {
        // The data source is resolved before the gateway, so a missing BookDataSource is reported
        // first; params is not used.
        return AddClassesToCalendar(
            bookDataSource = scope.get<BookDataSource>(),
            gateway = scope.get<CalendarGateway>(),
        )
    }
}
