/*
 * Builds the booking feature's dependency graph by adding Koin definitions to a Module it is
 * handed. invoke is the only entry point, and it forwards to registerBeans, which declares every
 * definition with single or factory. None of these lambdas runs while the module is being
 * declared: a single runs on its first request and a factory on every request. Each get() inside a
 * lambda resolves the matching constructor parameter's type from the same container. So the order
 * of declarations here does not matter, but every type asked for must have a definition in some
 * loaded module by the time it is resolved, or Koin throws at that point.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.core.data.cache.CacheStore
import com.weldaza.fma.core.data.remote.service.AppointmentApiService
import com.weldaza.fma.core.data.remote.service.AppointmentGatewayService
import com.weldaza.fma.core.data.remote.service.AppointmentRestService
import com.weldaza.fma.feature.authentication.domain.interactor.PaymentPostOptimizedEnabled
import com.weldaza.fma.feature.book.BookViewModel
import com.weldaza.fma.feature.book.appointment.domain.interactor.AppointmentAvailabilityInteractor
import com.weldaza.fma.feature.book.appointment.domain.interactor.GetBookableTimes
import com.weldaza.fma.feature.book.appointment.domain.interactor.IsAppointmentTimesV2Enabled
import com.weldaza.fma.feature.book.appointment.presentation.viewmodel.AppointmentBookableTimesViewModel
import com.weldaza.fma.feature.book.appointment.presentation.viewmodel.AppointmentFilterViewModel
import com.weldaza.fma.feature.book.classes.BookClassesViewModel
import com.weldaza.fma.feature.book.classes.BookFilterViewModel
import com.weldaza.fma.feature.book.classes.domain.interactor.GetClasses
import com.weldaza.fma.feature.book.classes.domain.interactor.IsBookClassesV2Enabled
import com.weldaza.fma.feature.book.domain.interactor.AddClassesToCalendar
import com.weldaza.fma.feature.book.domain.interactor.AddClientToClass
import com.weldaza.fma.feature.book.domain.interactor.CancelAppointment
import com.weldaza.fma.feature.book.domain.interactor.GetActiveSessionTimes
import com.weldaza.fma.feature.book.domain.interactor.GetAppointment
import com.weldaza.fma.feature.book.domain.interactor.GetClassDetails
import com.weldaza.fma.feature.book.domain.interactor.GetClassDetailsState
import com.weldaza.fma.feature.book.domain.interactor.GetNorvoRa
import com.weldaza.fma.feature.book.domain.interactor.GetLegacyClassList
import com.weldaza.fma.feature.book.domain.interactor.GetSessionLength
import com.weldaza.fma.feature.book.domain.interactor.GetSubscriberTabs
import com.weldaza.fma.feature.book.domain.interactor.GetVisitCancellationState
import com.weldaza.fma.feature.book.domain.interactor.IsAppointmentDetailV2Enabled
import com.weldaza.fma.feature.book.domain.interactor.RemoveClassesFromCalendar
import com.weldaza.fma.feature.book.domain.interactor.SignInClient
import com.weldaza.fma.feature.book.presentation.viewmodel.AppointmentDetailViewModel
import com.weldaza.fma.feature.book.presentation.viewmodel.AppointmentDetailViewModelLegacy
import com.weldaza.fma.feature.book.presentation.viewmodel.BookingConfirmedDialogViewModel
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDetailViewModel
import com.weldaza.fma.feature.book.presentation.viewmodel.POSViewModel
import com.weldaza.fma.feature.book.presentation.viewmodel.ScheduleEnrollmentDetailViewModel
import com.weldaza.fma.feature.common.composables.BookClassesViewModel2
import com.weldaza.fma.feature.familyaccounts.domain.interactor.BookAppointment
import com.weldaza.fma.feature.familyaccounts.domain.interactor.BookEnrollment
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetEnrollmentSchedule
import com.mindbodyonline.syrenix.api.SyreNixApi
import com.mindbodyonline.syrenix.domain.usecase.ConfirmReservation
import com.mindbodyonline.syrenix.domain.usecase.ReservationUseCase

import app.connect.ConnectEnrollmentService
import app.connect.ConnectUserService
import app.repository.BookDataSource
import repository.BookRepository
import app.repository.BookingService
import app.repository.EnrollmentRepository
import reservation.ReservationRepository

import kotlin.jvm.internal.Lambda

import org.koin.core.module.Module

/**
 * Koin definitions for the booking feature: singletons for data sources and interactors,
 * factories for use cases and view models.
 */
object BookModuleDefinitions : Lambda<Unit>(1), Function1<Module, Unit> {
    /**
     * Because the object is a Function1<Module, Unit>, it can be passed wherever a function from
     * Module to Unit is expected, such as a module declaration; calling it adds all definitions
     * below to the given module.
     */
    override fun invoke(module: Module) {
        module.registerBeans()
    }

    /**
     * Declared as an extension on Module so that the single and factory calls inside it attach to
     * the module passed into invoke.
     */
    private fun Module.registerBeans() {
        // One BookDataSource is created on first request and then shared by every consumer that
        // asks for this type.
        single {
            BookDataSource(get())
        }
        // The argument names only choose constructor parameters; which definition each get()
        // returns still depends on the parameter's type alone. Parameters that share a type, for
        // example any two of fwUsername, fwPassword and fwSiteId, therefore receive the same
        // definition unless qualifiers exist elsewhere. Because this is a single, any dependency
        // it receives from a factory is built once, when the repository is first created, and kept
        // for the repository's lifetime.
        single {
            BookRepository(
                appConfig = get(),
                environment = get(),
                contract = get(),
                context = get(),
                enrollmentService = get(),
                enrollmentRepository = get(),
                selectedContractCache = get(),
                legacyRepository = get(),
                appCacheProvider = get(),
                useProviderSpecificSignUpFlow = get(),
                fwUsername = get(),
                fwPassword = get(),
                fwSiteId = get(),
                dataSource = get(),
                reservationRepo = get(),
                confirmReservationUseCase = get(),
                signInClient = get(),
                analyticsService = get(),
                getClients = get(),
                processRequest = get(),
                sessionServices = get(),
                getFacility = get(),
                queueServices = get(),
                mergeAccountUseCase = get(),
                migrateAccountSiteUseCase = get(),
                requestStorage = get(),
                deviceIdProvider = get(),
                accessControl = get(),
                sessionEnrollmentLinker = get(),
                getClassDetails = get(),
                isPaymentPostOptimizedEnabled = get(),
                getAppointment = get()
            )
        }
        // A factory, so every get() of this type builds a new repository; a single that asks for
        // it still keeps only the first instance it was given.
        factory {
            ReservationRepository(
                get()
            )
        }
        // Built without arguments and shared, so every get() of this type, including one made from
        // inside a factory, receives the same Environment instance.
        single {
            SyreNixApi.Environment()
        }
        single {
            GetSubscriberTabs()
        }
        // The getNorvoRa arguments of the view models below resolve here only if their declared
        // type is GetNorvoRa; in that case all of them hold this one shared instance.
        single {
            GetNorvoRa(
                deviceIdProvider = get(),
                norvoRaDataSource = get(),
                isClassesV6Enabled = get()
            )
        }
        single {
            GetLegacyClassList(
                deviceIdProvider = get(),
                classesRepository = get(),
                isClassesV6Enabled = get()
            )
        }
        single {
            AddClassesToCalendar()
        }
        single {
            RemoveClassesFromCalendar(
                get()
            )
        }
        // GetClassDetails and AddClientToClass take the same three dependencies, and the named
        // arguments make their order in the call irrelevant.
        single {
            GetClassDetails(
                classesRepository = get(),
                isClassesV6Enabled = get(),
                deviceIdProvider = get()
            )
        }
        // The two positional get() calls bind to the constructor's first two parameters and
        // resolve independently by type, so if both parameters have the same type they receive the
        // same instance.
        single {
            GetClassDetailsState(
                get(),
                get()
            )
        }
        // A single, so BookRepository's signInClient argument, if it is of this type, and every
        // view model share one SignInClient with its seven resolved dependencies.
        single {
            SignInClient(
                signInRepository = get(),
                accountRepository = get(),
                signInRequest = get(),
                lorrenorPasswordParams = get(),
                getClients = get(),
                analyticsService = get(),
                deviceIdProvider = get()
            )
        }
        single {
            AddClientToClass(
                classesRepository = get(),
                isClassesV6Enabled = get(),
                deviceIdProvider = get()
            )
        }
        single {
            GetClasses(
                get()
            )
        }
        single {
            GetVisitCancellationState(
                get()
            )
        }
        // Both Connect services are singles, so the EnrollmentRepository below is built with the
        // same instances that any other consumer of these types receives.
        single {
            ConnectEnrollmentService(
                params = get()
            )
        }
        single {
            ConnectUserService(
                appConfig = get(),
                environment = get(),
                contract = get(),
                context = get()
            )
        }
        // The same Gson definition that is passed here also feeds EnrollmentRepository's gson
        // argument when the types match, because resolution goes by type only.
        single {
            CacheStore(
                context = get(),
                gson = get()
            )
        }
        // username, authToken and siteId are resolved by type alone, so they yield distinct values
        // only if their types or qualifiers differ; the same rule applies to GetEnrollmentSchedule
        // and BookEnrollment below.
        single {
            EnrollmentRepository(
                username = get(),
                authToken = get(),
                siteId = get(),
                connectEnrollmentService = get(),
                cacheStore = get(),
                connectUserService = get(),
                gson = get(),
                useCase = get()
            )
        }
        single {
            GetEnrollmentSchedule(
                username = get(),
                authToken = get(),
                siteId = get(),
                enrollmentRepository = get()
            )
        }
        single {
            BookEnrollment(
                username = get(),
                authToken = get(),
                siteId = get(),
                enrollmentRepository = get()
            )
        }
        // These four definitions register the existing values that the names refer to rather than
        // calling a constructor, so single only makes each value resolvable by its type.
        single {
            AppointmentGatewayService
        }
        single {
            AppointmentApiService
        }
        single {
            AppointmentRestService
        }
        single {
            BookingService
        }
        // Takes no dependencies, so its first request only constructs it, and every later request
        // returns that same instance.
        single {
            BookAppointment()
        }
        single {
            GetSessionLength()
        }
        // All five arguments are positional and each is resolved by its parameter type in
        // constructor order.
        single {
            IsAppointmentDetailV2Enabled(
                get(),
                get(),
                get(),
                get(),
                get()
            )
        }
        // The first two arguments are positional and bind to the constructor's first two
        // parameters; the rest are matched by name, and each value is still resolved by its type.
        single {
            CancelAppointment(
                get(),
                get(),
                getPaymentSetting = get(),
                isPaymentPreOptimizedEnabled = get(),
                enrollmentRepository = get(),
                isAppointmentDetailV2Enabled = get(),
                isPaymentPostOptimizedEnabled = get()
            )
        }
        single {
            GetActiveSessionTimes(
                dataSource = get()
            )
        }
        // Shared as a single, so BookRepository's getAppointment argument, if it is of this type,
        // uses the same instance as every other consumer.
        single {
            GetAppointment(
                get(),
                get(),
                get(),
                get(),
                get()
            )
        }
        single {
            GetBookableTimes(
                get(),
                dataSource = get()
            )
        }
        single {
            IsAppointmentTimesV2Enabled(
                get(),
                get()
            )
        }
        // isPaymentPostOptimizedEnabled can be declared after this definition at 301, because that
        // dependency is resolved only when this interactor is first requested.
        single {
            AppointmentAvailabilityInteractor(
                availabilityService = get(),
                isPaymentPostOptimizedEnabled = get(),
                getAppointmentPreviewAvailability = get()
            )
        }
        single {
            PaymentPostOptimizedEnabled(
                get()
            )
        }
        single {
            IsBookClassesV2Enabled(
                get(),
                get()
            )
        }
        // A factory, so each request builds a new use case; its apiEnvironment and httpClient
        // still come from whatever definitions match their types, such as the shared Environment
        // single above.
        factory {
            ReservationUseCase(
                apiEnvironment = get(),
                httpClient = get()
            )
        }
        // The first argument is positional and binds to the constructor's first parameter;
        // setPaymentSetting is matched by name.
        factory {
            ConfirmReservation(
                get(),
                setPaymentSetting = get()
            )
        }
        // Each request builds a new view model, but any argument that resolves to a single above
        // is the shared instance. Any state kept inside those interactors is therefore seen by
        // every BookViewModel that is created.
        factory {
            BookViewModel(
                bookingMode = get(),
                getLegacyClassList = get(),
                getNorvoRa = get(),
                getSubscriberTabs = get(),
                addClassesToCalendar = get(),
                removeClassesFromCalendar = get(),
                getSingleClassDetail = get(),
                getClassDetailsState = get(),
                signInClient = get(),
                cancelAppointment = get(),
                addClientToClass = get(),
                getClasses = get(),
                getVisitCancellationState = get(),
                isBookClassesV2Enabled = get(),
                getEnrollmentSchedules = get(),
                bookEnrollment = get()
            )
        }
        // Like BookViewModel, a fresh view model is built on every request, wired to the same
        // shared interactors wherever their types match.
        factory {
            ClassDetailViewModel(
                bookingMode = get(),
                getClassDetails = get(),
                getNorvoRa = get(),
                getClassDetailsState = get(),
                isMobileSchedulingEnabled = get(),
                addClientToClass = get(),
                addClassesToCalendar = get(),
                removeClassesFromCalendar = get(),
                signInClient = get(),
                getVisitCancellationState = get(),
                confirmBookedClasses = get()
            )
        }
        // appCompatActivity is resolved from the container like any other argument, so a
        // definition for its type has to be available whenever this view model is requested.
        // dialogViewModel is resolved the same way, and it is a new instance only if its type maps
        // to a factory.
        factory {
            BookClassesViewModel(
                sessionId = get(),
                bookingMode = get(),
                getLegacyClassList = get(),
                addClientToClass = get(),
                getClasses = get(),
                getClassDetailsState = get(),
                getClassDetails = get(),
                dialogViewModel = get(),
                hasSubscriptionsUseCase = get(),
                classesRepository = get(),
                appCompatActivity = get(),
                hybridPurchaseEnabledUseCase = get(),
                isV2Enabled = get(),
                getProfileImagesUseCase = get(),
                addClassesToCalendar = get(),
                removeClassesFromCalendar = get(),
                globalBookingUpdateManagerViewModel = get(),
                classBookingStatusProvider = get(),
                isV7Enabled = get()
            )
        }
        factory {
            BookFilterViewModel(
                bookingMode = get(),
                getNorvoRa = get(),
                getSubscriberTabs = get()
            )
        }
        // crossScheduleClass, weatherService and the other arguments are resolved by type when the
        // dialog view model is requested, so each of them needs a definition in some loaded
        // module.
        factory {
            BookingConfirmedDialogViewModel(
                isCrossScheduledEnabled = get(),
                isMobileSchedulingEnabled = get(),
                crossScheduleClass = get(),
                confirmBookedClasses = get(),
                addEnrollment = get(),
                weatherService = get(),
                crossScheduleBooking = get(),
                appCompatActivity = get()
            )
        }
        // This view model and the five after it take no constructor arguments, and each request
        // returns a new instance.
        factory {
            ScheduleEnrollmentDetailViewModel()
        }
        factory {
            POSViewModel()
        }
        factory {
            AppointmentDetailViewModelLegacy()
        }
        factory {
            AppointmentDetailViewModel()
        }
        factory {
            AppointmentBookableTimesViewModel()
        }
        factory {
            AppointmentFilterViewModel()
        }
        // confirmedClassIds and navDest are taken from the container by type like the interactors,
        // so the container must hold definitions for them at the moment this view model is
        // requested.
        factory {
            BookClassesViewModel2(
                bookingMode = get(),
                getLegacyClassList = get(),
                getClasses = get(),
                getClassDetailsState = get(),
                getClassDetails = get(),
                isV7Enabled = get(),
                confirmedClassIds = get(),
                navDest = get()
            )
        }
    }
}
