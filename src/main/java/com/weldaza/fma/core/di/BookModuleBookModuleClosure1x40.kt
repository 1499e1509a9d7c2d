/*
 * Wires the class detail view model, which takes twenty-four collaborators. By their names they
 * cover class details, reservations, sign-in, calendars, cancellation, related users, app store
 * links and deep links.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDetailViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition for ClassDetailViewModel, resolving each of its dependencies from the scope.
 */
internal object BookModuleBookModuleClosure1x40 : Function2<Scope, ParametersHolder, ClassDetailViewModel> {
    /**
     * Every argument is a separate scope.get call, each looked up by its parameter's type when the
     * view model is built, so one missing definition makes the whole construction fail. A new
     * constructor parameter needs both a matching named argument here and a registered definition
     * for its type.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        ClassDetailViewModel(
            getClassDetails = scope.get(),
            getClassDetailsState = scope.get(),
            getUserLoginStatus = scope.get(),
            getSubscriberClientCheckInId = scope.get(),
            getSelectedSubscriberClientId = scope.get(),
            getSubscriberClientHasRequiredInfo = scope.get(),
            isSyreNixClass = scope.get(),
            getReservation = scope.get(),
            confirmReservation = scope.get(),
            getLocationMode = scope.get(),
            getNorvoRa = scope.get(),
            signInClient = scope.get(),
            getUserCalendars = scope.get(),
            addClassesToCalendar = scope.get(),
            hasRelatedUsers = scope.get(),
            getIdentityUserFirstName = scope.get(),
            addClientToClass = scope.get(),
            getVisitCancellationState = scope.get(),
            cancelClass = scope.get(),
            buildUriWithNonce = scope.get(),
            getSelectedRelatedIdentityUserId = scope.get(),
            getSelectedRelatedUserIdentityInfo = scope.get(),
            getAppStoreLinks = scope.get(),
            deepLinkRepository = scope.get(),
        )
}
