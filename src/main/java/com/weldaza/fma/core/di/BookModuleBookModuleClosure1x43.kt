/*
 * Koin definition for BookingConfirmedDialogViewModel. Its four dependencies, from the legacy
 * class list to the subscriber client status, are resolved from the scope each time invoke runs,
 * so each must be registered.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.feature.book.presentation.viewmodel.BookingConfirmedDialogViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BookModuleBookModuleClosure1x43 : Function2<Scope, ParametersHolder, BookingConfirmedDialogViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        BookingConfirmedDialogViewModel(
            getLegacyClassList = scope.get(),
            addClassesToCalendar = scope.get(),
            hasRelatedUsers = scope.get(),
            getSubscriberClientStatus = scope.get(),
        )
}
