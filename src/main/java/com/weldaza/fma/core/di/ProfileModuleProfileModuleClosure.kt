/*
 * Registers the profile feature's object graph in a Koin module: Retrofit service proxies, cache
 * DAOs taken from the application's database, local and remote data sources, repositories, use
 * cases and the profile screens' view models. Nothing is built while the module is filled in. Each
 * definition only stores a lambda, and Koin runs it when that type is first requested, calling
 * get() inside it to resolve the type's own dependencies from the same container. Because
 * resolution happens at request time, the order of definitions here does not matter, but every
 * type pulled with get() must be registered in the container by the time it is requested. Almost
 * every entry is a single, so one instance of each repository, DAO and use case is shared by every
 * consumer, including the view models declared at the end.
 */
package com.weldaza.fma.core.di

import app.api2.AppointmentServiceLegacy
import app.api2.BillingSiteService
import app.api2.ReviewService
import app.core.ResponseErrorConverter
import app.repository.ConnectUserProfileRepository
import repository.GenderOptionsRepository
import app.repository.PurchaseHistoryRepository
import repository.SiteRepository
import app.repository.SubscriberClientProfileRepository
import app.repository.SubscriberClientCheckInIdRepository
import repository.UserIdentityRepository
import app.repository.UserLogoutReportingService
import app.repository.UserPassesRepository
import repository.ProfileRepository
import repository.ClientRepository
import repository.VisitRepository
import repository.PasswordAuthorizationRepository
import com.weldaza.fma.FMAApplication
import com.weldaza.fma.core.data.cache.ClientCache2
import com.weldaza.fma.core.data.cache.ClientCacheDao
import com.weldaza.fma.core.data.cache.PassesDao
import com.weldaza.fma.core.data.cache.PaymentMethodDao
import com.weldaza.fma.core.data.cache.ProfileCacheDao
import com.weldaza.fma.core.data.cache.ProfileLocalDataSource
import com.weldaza.fma.core.data.cache.ProfileLocalRepository
import com.weldaza.fma.core.data.cache.PurchaseHistoryDao
import com.weldaza.fma.core.data.cache.VisitCacheDao
import com.weldaza.fma.core.data.cache.ClientDao
import com.weldaza.fma.core.data.remote.AppointmentService
import com.weldaza.fma.core.data.remote.ClientRemoteApi
import com.weldaza.fma.core.data.remote.ClientsService
import com.weldaza.fma.core.data.remote.PassRemoteApi
import com.weldaza.fma.core.data.remote.PaymentRemoteApi
import com.weldaza.fma.core.data.remote.ProfileRemoteRepository
import com.weldaza.fma.core.data.remote.RemoteDataSource
import com.weldaza.fma.core.data.remote.VisitRemoteApi
import com.weldaza.fma.core.domain.interactor.ReportForcedLogoutEvents
import com.weldaza.fma.feature.book.domain.interactor.CardOnFileInteractor
import com.weldaza.fma.feature.book.domain.interactor.GetClientHasCardOnFile
import com.weldaza.fma.feature.familyaccounts.domain.interactor.SetSelectedConnectUserProfile
import com.weldaza.fma.feature.login.domain.interactor.GetProvinces
import com.weldaza.fma.feature.performancemetrics.domain.interactor.GetAppointmentsWithMetrics
import com.weldaza.fma.feature.performancemetrics.domain.interactor.GetAppointmentsWithMetricsDetails
import com.weldaza.fma.feature.profile.EditSubscriberClientProfileViewModel
import com.weldaza.fma.feature.profile.LiabilityWaiverSignatureViewModel
import com.weldaza.fma.feature.profile.LiabilityWaiverViewModel
import com.weldaza.fma.feature.profile.PassesListViewModel
import com.weldaza.fma.feature.profile.ProfileMetricsViewModel
import com.weldaza.fma.feature.profile.ProfileScheduleViewModel
import com.weldaza.fma.feature.profile.ProfileWalletViewModel
import com.weldaza.fma.feature.profile.SubscriberClientProfileViewModel
import com.weldaza.fma.feature.profile.ProfileEditViewModelFactory
import com.weldaza.fma.feature.profile.domain.PendingProfileUpdateActor
import com.weldaza.fma.feature.profile.domain.SubscriberClientProfilePendingUpdateRepository
import com.weldaza.fma.feature.profile.domain.interactor.CancelAppointmentFlow
import com.weldaza.fma.feature.profile.domain.interactor.CancelClass
import com.weldaza.fma.feature.profile.domain.interactor.CancelVisit
import com.weldaza.fma.feature.profile.domain.interactor.ClearLocationData
import com.weldaza.fma.feature.profile.domain.interactor.DeletePaymentMethod
import com.weldaza.fma.feature.profile.domain.interactor.GetActivePasses
import com.weldaza.fma.feature.profile.domain.interactor.GetAllowCreateSubscriberClientProfileSetting
import com.weldaza.fma.feature.profile.domain.interactor.GetClientLiabilityWaiverAgreementState
import com.weldaza.fma.feature.profile.domain.interactor.GetConnectUserId
import com.weldaza.fma.feature.profile.domain.interactor.GetConnectUserProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetEditSubscriberClientProfileView
import com.weldaza.fma.feature.profile.domain.interactor.GetFallbackGenderOption
import com.weldaza.fma.feature.profile.domain.interactor.GetGenderOptions
import com.weldaza.fma.feature.profile.domain.interactor.GetInactivePasses
import com.weldaza.fma.feature.profile.domain.interactor.GetLiabilityWaiver
import com.weldaza.fma.feature.profile.domain.interactor.GetPreviousVisits
import com.weldaza.fma.feature.profile.domain.interactor.GetPrimaryConnectUserProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetPrimarySubscriberClientCheckInId
import com.weldaza.fma.feature.profile.domain.interactor.GetPrimarySubscriberClientProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetPrimaryUserIdentityInfo
import com.weldaza.fma.feature.profile.domain.interactor.GetProfilePaymentMethodItems
import com.weldaza.fma.feature.profile.domain.interactor.GetProfileScheduleVisits
import com.weldaza.fma.feature.profile.domain.interactor.GetPurchaseHistory
import com.weldaza.fma.feature.profile.domain.interactor.GetReferralTypes
import com.weldaza.fma.feature.profile.domain.interactor.GetRequiredSubscriberProfileFields
import com.weldaza.fma.feature.profile.domain.interactor.GetReviews
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedConnectUserProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedSubscriberClientCheckInId
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedSubscriberClientProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedSubscriberClientProfileEditorState
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedUserIdentityInfo
import com.weldaza.fma.feature.profile.domain.interactor.GetSubscriberClientCheckInId
import com.weldaza.fma.feature.profile.domain.interactor.GetSubscriberClientProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetSubscriberClientStatus
import com.weldaza.fma.feature.profile.domain.interactor.GetSubscriberCreditCard
import com.weldaza.fma.feature.profile.domain.interactor.GetSortedPaymentMethods
import com.weldaza.fma.feature.profile.domain.interactor.GetUniqueAppSiteIds
import com.weldaza.fma.feature.profile.domain.interactor.GetUpcomingVisits
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.feature.profile.domain.interactor.GetUserRegion
import com.weldaza.fma.feature.profile.domain.interactor.GetUserSiteIds
import com.weldaza.fma.feature.profile.domain.interactor.GetUserSites
import com.weldaza.fma.feature.profile.domain.interactor.GetVisitsCount
import com.weldaza.fma.feature.profile.domain.interactor.GetVisitsCountState
import com.weldaza.fma.feature.profile.domain.interactor.GetVisitsRequestBuilder
import com.weldaza.fma.feature.profile.domain.interactor.LogoutUser
import com.weldaza.fma.feature.profile.domain.interactor.ProfileIdentityInteractor
import com.weldaza.fma.feature.profile.domain.interactor.ProfileReferralInteractor
import com.weldaza.fma.feature.profile.domain.interactor.ProfileRequiredFieldsInteractor
import com.weldaza.fma.feature.profile.domain.interactor.ProfileUpdateInteractor
import com.weldaza.fma.feature.profile.domain.interactor.PurgePasses
import com.weldaza.fma.feature.profile.domain.interactor.PurgePaymentMethods
import com.weldaza.fma.feature.profile.domain.interactor.RequestNewVerificationLink
import com.weldaza.fma.feature.profile.domain.interactor.StoreOrUploadPendingLiabilityWaiverSignature
import com.weldaza.fma.feature.profile.domain.interactor.SubmitPendingProfileChangeIntention
import com.weldaza.fma.feature.profile.domain.interactor.UpdateSubscriberClientProfile
import com.weldaza.fma.feature.profile.domain.interactor.UploadSubscriberClientLiabilityWaiverSignature
import com.weldaza.fma.feature.profile.presentation.ProfileEditorValidator
import com.mindbodyonline.syrenix.domain.usecase.SyreNixUseCase
import geofencing.EngageGeoFence
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import retrofit2.Retrofit

/**
 * Implements the function type (Module) -> Unit. The object can be passed wherever a
 * module-building lambda is expected, or called directly as
 * ProfileModuleProfileModuleClosure(module). It holds no state of its own.
 */
internal object ProfileModuleProfileModuleClosure : (Module) -> Unit {
    /**
     * Adds every definition below to the module passed in. It only records definition lambdas and
     * creates no instances; those are built later, when something asks the container for them.
     */
    override fun invoke(module: Module) {
        // with makes the module the receiver, so the single, factory and viewModel calls below
        // register on it. Inside each definition lambda the receiver is a Koin Scope, which is
        // where get() and androidContext() come from.
        with(module) {
            // All six parameters are resolved purely by their declared types. This one instance is
            // the engageGeoFence that LogoutUser receives.
            single<EngageGeoFence> {
                EngageGeoFence(
                    prefsRepository = get(),
                    repository = get(),
                    platformLocation = get(),
                    featureFlagsRepository = get(),
                    mapUnitPreferenceProvider = get(),
                    getClientAlertsUseCase = get()
                )
            }

            // Retrofit.create builds an implementation of the service interface from its
            // annotations. As a single, the proxy is created once from the container's Retrofit
            // instance and reused by every consumer, such as PassRemoteApi, UserPassesRepository
            // and VisitRepository.
            single<BillingSiteService> {
                get<Retrofit>().create(BillingSiteService::class.java)
            }

            // Registered apart from AppointmentService below; the two are different types, and
            // nothing in this module passes the legacy one where AppointmentService is asked for.
            single<AppointmentServiceLegacy> {
                get<Retrofit>().create(
                    AppointmentServiceLegacy::class.java
                )
            }
            // Built from the same Retrofit instance as the other proxies; GetReviews is its
            // consumer here.
            single<ReviewService> {
                get<Retrofit>().create(
                    ReviewService::class.java
                )
            }
            // ClientsService is defined further down. This still resolves, because
            // get<ClientsService>() runs only when PassRemoteApi is first requested, not when the
            // module is filled. staffService is resolved by parameter type.
            single<PassRemoteApi> {
                PassRemoteApi(
                    billingSiteService = get<BillingSiteService>(),
                    clientService = get<ClientsService>(),
                    context = androidContext(),
                    staffService = get()
                )
            }
            // Each of the cache DAOs here comes from the cacheDb of the FMAApplication instance in
            // the container, so they all hang off one database object. As singles, each DAO
            // accessor is called once and its result reused.
            single<ClientCacheDao> {
                get<FMAApplication>().cacheDb.clientCacheDao()
            }
            single<PassesDao> {
                get<FMAApplication>().cacheDb.passesDao()
            }
            single<PaymentMethodDao> {
                get<FMAApplication>().cacheDb.paymentMethodDao()
            }
            single<ProfileCacheDao> {
                get<FMAApplication>().cacheDb.profileCacheDao()
            }
            single<PurchaseHistoryDao> {
                get<FMAApplication>().cacheDb.purchaseHistoryDao()
            }
            single<VisitCacheDao> {
                get<FMAApplication>().cacheDb.visitCacheDao()
            }
            // The clientDao parameter here receives ClientCacheDao, not the separate ClientDao
            // registered below. Both come from the same database but are distinct types, so
            // swapping them would not compile.
            single<ProfileLocalDataSource> {
                ProfileLocalDataSource(
                    clientDao = get<ClientCacheDao>(),
                    passesDao = get<PassesDao>(),
                    paymentMethodDao = get<PaymentMethodDao>(),
                    profileCacheDao = get<ProfileCacheDao>(),
                    purchaseHistoryDao = get<PurchaseHistoryDao>(),
                    visitCacheDao = get<VisitCacheDao>()
                )
            }
            // A different DAO from ClientCacheDao. It backs ClientCache2 and is also passed
            // directly to ProfileRepository.
            single<ClientDao> {
                get<FMAApplication>().cacheDb.clientDao()
            }
            // One shared instance. Most profile use cases, several repositories and LogoutUser all
            // receive this same object, so any state it holds is shared among them.
            single<ClientCache2> {
                ClientCache2(clientDao = get<ClientDao>())
            }
            // Aggregates six remote APIs into one object. Its appointment slot takes
            // AppointmentService, not AppointmentServiceLegacy. ProfileRepository and
            // VisitRepository both receive this one instance.
            single<RemoteDataSource> {
                RemoteDataSource(
                    appointmentRemoteApi = get<AppointmentService>(),
                    clientRemoteApi = get<ClientRemoteApi>(),
                    passRemoteApi = get<PassRemoteApi>(),
                    paymentRemoteApi = get<PaymentRemoteApi>(),
                    profileRemoteApi = get<ProfileRemoteRepository>(),
                    visitRemoteApi = get<VisitRemoteApi>()
                )
            }
            // The clientCache3 parameter receives the shared ClientCache2; zaplyfierService is
            // resolved by parameter type.
            single<ConnectUserProfileRepository> {
                ConnectUserProfileRepository(
                    clientCache3 = get<ClientCache2>(),
                    zaplyfierService = get()
                )
            }
            // Sits at the root of many chains below. GetUserSites, GetVisitsRequestBuilder,
            // GetUserLoginStatus, GetSelectedSubscriberClientProfile, the metrics use cases and
            // several view models all depend on it, so a change to its constructor reaches all of
            // them through this one definition.
            single<GetConnectUserId> {
                GetConnectUserId(
                    clientCache2 = get(),
                    connectUserProfileRepository = get<ConnectUserProfileRepository>()
                )
            }
            // The getSiteInformation parameter is satisfied by SiteRepository itself, so
            // SiteRepository must stay assignable to that parameter's declared type.
            single<GetUniqueAppSiteIds> {
                GetUniqueAppSiteIds(
                    getSiteInformation = get<SiteRepository>()
                )
            }
            // fmaService is resolved by inferred type, and ClientsService is named explicitly.
            // SiteRepository also serves as getSiteInformation for GetUserSites and
            // GetSelectedConnectUserProfile, and as siteRepository for UserIdentityRepository.
            single<SiteRepository> {
                SiteRepository(
                    context = androidContext(),
                    fmaService = get(),
                    clientService = get<ClientsService>()
                )
            }
            // The Retrofit proxy that most entries in this module depend on, from the remote APIs
            // and repositories to the cancel, referral and waiver use cases. All of them share
            // this one proxy.
            single<ClientsService> {
                get<Retrofit>().create(ClientsService::class.java)
            }
            single<AppointmentService> {
                get<Retrofit>().create(AppointmentService::class.java)
            }
            // Wraps ClientRemoteApi and ClientsService, and is handed to RemoteDataSource as its
            // profileRemoteApi.
            single<ProfileRemoteRepository> {
                ProfileRemoteRepository(
                    clientRemoteApi = get<ClientRemoteApi>(),
                    clientsService = get<ClientsService>()
                )
            }
            single<VisitRemoteApi> {
                VisitRemoteApi(clientsService = get<ClientsService>())
            }
            // Reads PassesDao and PurchaseHistoryDao directly. These are the same singletons that
            // PurgePasses and PurchaseHistoryRepository receive, so all three work on the same DAO
            // objects.
            single<UserPassesRepository> {
                UserPassesRepository(
                    billingSiteService = get<BillingSiteService>(),
                    clientService = get<ClientsService>(),
                    context = androidContext(),
                    passesCache = get<PassesDao>(),
                    purchaseHistoryDao = get<PurchaseHistoryDao>()
                )
            }
            // Combines the Retrofit service and RemoteDataSource with ProfileLocalDataSource,
            // ClientDao and ClientCache2. clientMapper is resolved by parameter type. The same
            // instance is the remoteRepository given to PendingProfileUpdateActor.Factory.
            single<ProfileRepository> {
                ProfileRepository(
                    clientService = get<ClientsService>(),
                    context = androidContext(),
                    remoteDataSource = get<RemoteDataSource>(),
                    localDataSource = get<ProfileLocalDataSource>(),
                    clientMapper = get(),
                    clientDao = get<ClientDao>(),
                    clientCache = get<ClientCache2>()
                )
            }
            single<ClientRemoteApi> {
                ClientRemoteApi(clientsService = get<ClientsService>())
            }
            // Consumed here by UserIdentityRepository. It shares ClientCache2 and ClientRemoteApi
            // with the other profile repositories.
            single<ClientRepository> {
                ClientRepository(
                    clientService = get<ClientsService>(),
                    clientCache = get<ClientCache2>(),
                    clientMapper = get(),
                    clientRemoteApi = get<ClientRemoteApi>()
                )
            }
            // Shared by GetPurchaseHistory and LogoutUser, so both hold the same instance over the
            // same PurchaseHistoryDao.
            single<PurchaseHistoryRepository> {
                PurchaseHistoryRepository(
                    context = androidContext(),
                    purchaseHistoryDao = get<PurchaseHistoryDao>()
                )
            }
            // Holds the shared PaymentMethodDao, the same one inside ProfileLocalDataSource.
            // LogoutUser is its consumer in this module.
            single<PurgePaymentMethods> {
                PurgePaymentMethods(paymentMethodDao = get<PaymentMethodDao>())
            }
            // GenderOptionsRepository and GetFallbackGenderOption both take
            // dashboardFeatureConfigRepository by type. GetGenderOptions below combines the two.
            single<GenderOptionsRepository> {
                GenderOptionsRepository(
                    dashboardFeatureConfigRepository = get()
                )
            }
            // Used by GetGenderOptions, GetSelectedConnectUserProfile, GetSubscriberClientProfile,
            // ProfileIdentityInteractor and GetRequiredSubscriberProfileFields. All of them get
            // this one instance.
            single<GetFallbackGenderOption> {
                GetFallbackGenderOption(
                    dashboardFeatureConfigRepository = get()
                )
            }
            // Has no dependencies. As a single, it is created once on first use and shared.
            single<ResponseErrorConverter> {
                ResponseErrorConverter()
            }
            // featureFlagsRepository is resolved by type, and the other three parameters are the
            // singletons just above.
            single<GetGenderOptions> {
                GetGenderOptions(
                    featureFlagsRepository = get(),
                    repository = get<GenderOptionsRepository>(),
                    getFallbackGenderOption = get<GetFallbackGenderOption>(),
                    errorConverter = get<ResponseErrorConverter>()
                )
            }
            // getUserConnectIds receives GetConnectUserId, and getClientInformation is resolved by
            // parameter type. GetUserSiteIds, GetSelectedConnectUserProfile and GetPurchaseHistory
            // share this instance.
            single<GetUserSites> {
                GetUserSites(
                    getUserConnectIds = get<GetConnectUserId>(),
                    getSiteInformation = get<SiteRepository>(),
                    getClientInformation = get()
                )
            }
            // Its one dependency is GetUserSites. Both visit use cases and the visit request
            // builder receive this same instance.
            single<GetUserSiteIds> {
                GetUserSiteIds(getUserSites = get<GetUserSites>())
            }
            // VisitRepository takes this builder as a dependency. The builder must therefore never
            // be given VisitRepository, or anything that depends on it, or resolving either one
            // would recurse without end.
            single<GetVisitsRequestBuilder> {
                GetVisitsRequestBuilder(
                    getClientConnectId = get<GetConnectUserId>(),
                    getUserSiteIds = get<GetUserSiteIds>()
                )
            }
            // Worked trace for a first request: arguments resolve left to right. GetUserSiteIds
            // builds GetUserSites, which builds GetConnectUserId and SiteRepository. Next comes
            // GetVisitsRequestBuilder, which reuses those singletons. Then VisitRepository is
            // built, and its own get<GetVisitsRequestBuilder>() returns the builder just created.
            single<GetUpcomingVisits> {
                GetUpcomingVisits(
                    getUserSiteIds = get<GetUserSiteIds>(),
                    getVisitsRequestBuilder = get<GetVisitsRequestBuilder>(),
                    visitRepository = get<VisitRepository>()
                )
            }
            // Takes the same three singletons as GetUpcomingVisits, so both go through one
            // VisitRepository and one request builder.
            single<GetPreviousVisits> {
                GetPreviousVisits(
                    getUserSiteIds = get<GetUserSiteIds>(),
                    getVisitsRequestBuilder = get<GetVisitsRequestBuilder>(),
                    visitRepository = get<VisitRepository>()
                )
            }
            // Resolving this forces both the previous and the upcoming visit use cases, and with
            // them the whole visit chain, to be built if they are not yet.
            single<GetVisitsCount> {
                GetVisitsCount(
                    getPreviousVisits = get<GetPreviousVisits>(),
                    getUpcomingVisits = get<GetUpcomingVisits>()
                )
            }
            // Pairs GetConnectUserId with GetVisitsCount. Both are shared with other consumers
            // rather than built for this use case.
            single<GetVisitsCountState> {
                GetVisitsCountState(
                    getConnectUserId = get<GetConnectUserId>(),
                    getVisitsCount = get<GetVisitsCount>()
                )
            }
            // fmaContextMapper is resolved by parameter type. This instance feeds
            // SetSelectedConnectUserProfile, GetSelectedConnectUserProfile, GetUserRegion,
            // GetSelectedSubscriberClientProfile and UpdateSubscriberClientProfile.
            single<GetConnectUserProfile> {
                GetConnectUserProfile(
                    clientCache = get<ClientCache2>(),
                    connectUserProfileRepository = get<ConnectUserProfileRepository>(),
                    fmaContextMapper = get(),
                    getConnectUserId = get<GetConnectUserId>()
                )
            }
            // dashboardFeatureConfigRepository is resolved by type. Both identity-info use cases
            // share this repository.
            single<UserIdentityRepository> {
                UserIdentityRepository(
                    clientRepository = get<ClientRepository>(),
                    dashboardFeatureConfigRepository = get(),
                    siteRepository = get<SiteRepository>()
                )
            }
            // The setConnectId parameter is given GetConnectUserId. Since ClientCache2,
            // GetConnectUserProfile and GetConnectUserId are shared singletons, this works on the
            // same instances that the Get use cases read.
            single<SetSelectedConnectUserProfile> {
                SetSelectedConnectUserProfile(
                    clientCache = get<ClientCache2>(),
                    getConnectUserProfile = get<GetConnectUserProfile>(),
                    setConnectId = get<GetConnectUserId>()
                )
            }
            // Has seven dependencies, with getFeatureFlag resolved by type. Its instance feeds
            // GetPrimaryConnectUserProfile, GetUserRegion, SubmitPendingProfileChangeIntention,
            // SubscriberClientProfileRepository, GetSelectedUserIdentityInfo and the check-in id
            // use cases.
            single<GetSelectedConnectUserProfile> {
                GetSelectedConnectUserProfile(
                    getFallbackGenderOption = get<GetFallbackGenderOption>(),
                    clientCache = get<ClientCache2>(),
                    getFeatureFlag = get(),
                    getGenderOptions = get<GetGenderOptions>(),
                    getSiteInformation = get<SiteRepository>(),
                    getUserSites = get<GetUserSites>(),
                    getConnectUserProfile = get<GetConnectUserProfile>()
                )
            }
            // Combines the selected connect profile with GetSubscriberClientProfile and
            // ClientCache2. GetPrimaryUserIdentityInfo and GetPrimarySubscriberClientCheckInId
            // consume it.
            single<GetPrimaryConnectUserProfile> {
                GetPrimaryConnectUserProfile(
                    clientCache = get<ClientCache2>(),
                    getSelectedConnectUserProfile = get<GetSelectedConnectUserProfile>(),
                    getSubscriberClientProfile = get<GetSubscriberClientProfile>()
                )
            }
            // zaplyfierService is resolved by parameter type. ReportForcedLogoutEvents below is
            // its consumer.
            single<UserLogoutReportingService> {
                UserLogoutReportingService(
                    zaplyfierService = get()
                )
            }
            // forceLogoutHandler is resolved by type. This instance is passed to LogoutUser.
            single<ReportForcedLogoutEvents> {
                ReportForcedLogoutEvents(
                    forceLogoutHandler = get(),
                    userLogoutReportingService = get<UserLogoutReportingService>()
                )
            }
            // Consumed by ProfileRequiredFieldsInteractor.
            single<GetProvinces> {
                GetProvinces(dashboardFeatureConfigRepository = get())
            }
            // Pulls the widest set of dependencies in this module. A first request builds
            // EngageGeoFence, ClearLocationData, PurgePasses, PurgePaymentMethods and
            // ReportForcedLogoutEvents if they do not exist yet. Because all are singles,
            // LogoutUser holds the same ClientCache2, DAO-backed objects and
            // PurchaseHistoryRepository that the read paths use.
            single<LogoutUser> {
                LogoutUser(
                    context = androidContext(),
                    clientCache2 = get<ClientCache2>(),
                    engageGeoFence = get<EngageGeoFence>(),
                    purgePaymentMethods = get<PurgePaymentMethods>(),
                    purchaseHistoryRepository = get<PurchaseHistoryRepository>(),
                    purgePasses = get<PurgePasses>(),
                    clearLocationData = get<ClearLocationData>(),
                    reportForcedLogoutEvents = get<ReportForcedLogoutEvents>()
                )
            }
            // Needs only the shared ClientsService proxy.
            single<PasswordAuthorizationRepository> {
                PasswordAuthorizationRepository(clientService = get<ClientsService>())
            }
            // getOnFileCardInfo receives GetSubscriberCreditCard. The same GetSubscriberCreditCard
            // instance also backs GetClientHasCardOnFile, which is injected here too.
            single<CardOnFileInteractor> {
                CardOnFileInteractor(
                    getOnFileCardInfo = get<GetSubscriberCreditCard>(),
                    getClientHasCardOnFile = get<GetClientHasCardOnFile>(),
                    getUserLoginStatus = get<GetUserLoginStatus>()
                )
            }
            // Reads through ClientCache2 and the selected subscriber client profile use case.
            single<GetSubscriberCreditCard> {
                GetSubscriberCreditCard(
                    clientCache = get<ClientCache2>(),
                    getSelectedSubscriberClientProfileUseCase = get<GetSelectedSubscriberClientProfile>()
                )
            }
            // Its single dependency is GetSubscriberCreditCard. GetSortedPaymentMethods,
            // GetProfilePaymentMethodItems and CardOnFileInteractor all share this instance.
            single<GetClientHasCardOnFile> {
                GetClientHasCardOnFile(getOnFileCardInfo = get<GetSubscriberCreditCard>())
            }
            // Derives from GetConnectUserId alone. The schedule and metrics use cases receive this
            // one instance.
            single<GetUserLoginStatus> {
                GetUserLoginStatus(getConnectUserId = get<GetConnectUserId>())
            }
            // This and the next two cancel use cases each take only ClientsService, so they all
            // share one proxy.
            single<CancelAppointmentFlow> {
                CancelAppointmentFlow(clientService = get<ClientsService>())
            }
            single<CancelClass> {
                CancelClass(clientService = get<ClientsService>())
            }
            single<CancelVisit> {
                CancelVisit(clientService = get<ClientsService>())
            }
            // A factory, not a single: every get<SyreNixUseCase>() constructs a new instance, so
            // no two consumers share one. Its four dependencies are resolved again on each
            // construction, but any of them registered as singles still return their shared
            // instance.
            factory<SyreNixUseCase> {
                SyreNixUseCase(
                    billingSiteRepository = get(),
                    configManager = get(),
                    featureFlagsRepository = get(),
                    prefsRepository = get()
                )
            }
            // Uses the ReviewService proxy together with the selected subscriber client profile
            // and the connect user id.
            single<GetReviews> {
                GetReviews(
                    getSelectedSubscriberClientProfile = get<GetSelectedSubscriberClientProfile>(),
                    getConnectUserId = get<GetConnectUserId>(),
                    reviewService = get<ReviewService>()
                )
            }
            // appointmentRepository is resolved by parameter type. VisitRepository and
            // GetUserLoginStatus are the shared singletons.
            single<GetProfileScheduleVisits> {
                GetProfileScheduleVisits(
                    visitRepository = get<VisitRepository>(),
                    getUserLoginStatus = get<GetUserLoginStatus>(),
                    appointmentRepository = get()
                )
            }
            // GetActivePasses and GetInactivePasses take the same two dependencies.
            // PassesListViewModel holds all three, so they go through one UserPassesRepository.
            single<GetActivePasses> {
                GetActivePasses(
                    connectUserProfileRepository = get<ConnectUserProfileRepository>(),
                    userPassesRepository = get<UserPassesRepository>()
                )
            }
            single<GetInactivePasses> {
                GetInactivePasses(
                    connectUserProfileRepository = get<ConnectUserProfileRepository>(),
                    userPassesRepository = get<UserPassesRepository>()
                )
            }
            // Works on the shared PassesDao, the same instance UserPassesRepository and
            // ProfileLocalRepository read.
            single<PurgePasses> {
                PurgePasses(passesCache = get<PassesDao>())
            }
            // zaplyfierService is resolved by parameter type.
            single<RequestNewVerificationLink> {
                RequestNewVerificationLink(
                    clientService = get<ClientsService>(),
                    zaplyfierService = get()
                )
            }
            // prefsRepository is resolved by type. ProfileLocalRepository is shared with
            // DeletePaymentMethod, and ProfileWalletViewModel holds both use cases.
            single<GetSortedPaymentMethods> {
                GetSortedPaymentMethods(
                    prefsRepository = get(),
                    getClientHasCardOnFile = get<GetClientHasCardOnFile>(),
                    profileLocalRepository = get<ProfileLocalRepository>()
                )
            }
            // All four parameters are resolved by type. LogoutUser is its consumer here.
            single<ClearLocationData> {
                ClearLocationData(
                    geofencing = get(),
                    glassboxAgent = get(),
                    purgeGeofences = get(),
                    preferences = get()
                )
            }
            // paymentRepository is resolved by type. It shares ProfileLocalRepository with
            // GetSortedPaymentMethods.
            single<DeletePaymentMethod> {
                DeletePaymentMethod(
                    paymentRepository = get(),
                    profileLocalRepository = get<ProfileLocalRepository>()
                )
            }
            // Combines GetUserSites with PurchaseHistoryRepository.
            single<GetPurchaseHistory> {
                GetPurchaseHistory(
                    getUserSites = get<GetUserSites>(),
                    purchaseHistoryRepository = get<PurchaseHistoryRepository>()
                )
            }
            // Draws on card-on-file state, the primary subscriber client profile and the
            // subscriber client status.
            single<GetProfilePaymentMethodItems> {
                GetProfilePaymentMethodItems(
                    getClientHasCardOnFile = get<GetClientHasCardOnFile>(),
                    getPrimarySubscriberClientProfile = get<GetPrimarySubscriberClientProfile>(),
                    getSubscriberClientStatus = get<GetSubscriberClientStatus>()
                )
            }
            // Used by GetLiabilityWaiver, LiabilityWaiverViewModel and
            // EditSubscriberClientProfileViewModel, all with this one instance.
            single<GetUserRegion> {
                GetUserRegion(
                    getSelectedConnectUserProfile = get<GetSelectedConnectUserProfile>(),
                    getConnectUserProfile = get<GetConnectUserProfile>()
                )
            }
            // Needs only ClientsService. RemoteDataSource receives it as paymentRemoteApi.
            single<PaymentRemoteApi> {
                PaymentRemoteApi(clientService = get<ClientsService>())
            }
            // Holds ProfileLocalDataSource and also PassesDao and VisitCacheDao directly. These
            // are the same DAO singletons already inside that data source.
            single<ProfileLocalRepository> {
                ProfileLocalRepository(
                    context = androidContext(),
                    preferences = get(),
                    profileLocalDataSource = get<ProfileLocalDataSource>(),
                    passesDao = get<PassesDao>(),
                    visitCacheDao = get<VisitCacheDao>()
                )
            }
            // Reaches visits both through RemoteDataSource and ProfileLocalDataSource and through
            // the raw BillingSiteService, ClientsService and VisitCacheDao. It also holds the
            // shared GetVisitsRequestBuilder.
            single<VisitRepository> {
                VisitRepository(
                    context = androidContext(),
                    billingSiteService = get<BillingSiteService>(),
                    clientService = get<ClientsService>(),
                    remoteDataSource = get<RemoteDataSource>(),
                    localDataSource = get<ProfileLocalDataSource>(),
                    visitCacheDao = get<VisitCacheDao>(),
                    getVisitsRequestBuilder = get<GetVisitsRequestBuilder>()
                )
            }
            // Pairs the selected subscriber client profile with ClientsService.
            single<GetReferralTypes> {
                GetReferralTypes(
                    getSelectedSubscriberClientProfile = get<GetSelectedSubscriberClientProfile>(),
                    clientService = get<ClientsService>()
                )
            }
            // The getSelectedSubscriberClientId parameter receives
            // GetSelectedSubscriberClientCheckInId. videoConsultationService is resolved by type.
            single<ProfileReferralInteractor> {
                ProfileReferralInteractor(
                    getSelectedSubscriberClientId = get<GetSelectedSubscriberClientCheckInId>(),
                    getSelectedSubscriberClientProfile = get<GetSelectedSubscriberClientProfile>(),
                    videoConsultationService = get()
                )
            }
            // Used by three view models, which all receive this single instance.
            single<GetLiabilityWaiver> {
                GetLiabilityWaiver(
                    getSelectedSubscriberClientProfileUseCase = get<GetSelectedSubscriberClientProfile>(),
                    getUserRegion = get<GetUserRegion>(),
                    clientService = get<ClientsService>()
                )
            }
            // Takes ClientsService and the selected subscriber client profile use case.
            single<GetClientLiabilityWaiverAgreementState> {
                GetClientLiabilityWaiverAgreementState(
                    clientService = get<ClientsService>(),
                    getSelectedSubscriberClientProfileUseCase = get<GetSelectedSubscriberClientProfile>()
                )
            }
            // Receives both GetSubscriberClientCheckInId and GetSelectedSubscriberClientCheckInId,
            // in its parameters getSubscriberClientCheckInId and getSelectedSubscriberClientId.
            single<UploadSubscriberClientLiabilityWaiverSignature> {
                UploadSubscriberClientLiabilityWaiverSignature(
                    getSubscriberClientCheckInId = get<GetSubscriberClientCheckInId>(),
                    getSelectedSubscriberClientId = get<GetSelectedSubscriberClientCheckInId>(),
                    clientService = get<ClientsService>()
                )
            }
            // accountMetadataRepository and connectPendingProfileInformationService are resolved
            // by type. GetSubscriberClientProfile, ProfileIdentityInteractor and
            // SubmitPendingProfileChangeIntention share this one instance.
            single<SubscriberClientProfilePendingUpdateRepository> {
                SubscriberClientProfilePendingUpdateRepository(
                    accountMetadataRepository = get(),
                    clientCache = get<ClientCache2>(),
                    connectPendingProfileInformationService = get()
                )
            }
            // zaplyfierService is resolved by parameter type. SubmitPendingProfileChangeIntention
            // consumes it.
            single<ProfileUpdateInteractor> {
                ProfileUpdateInteractor(
                    zaplyfierService = get()
                )
            }
            // Its pendingProfileInformationRepository parameter is the shared pending-update
            // repository. clientMapper is resolved by type.
            single<GetSubscriberClientProfile> {
                GetSubscriberClientProfile(
                    clientCache = get<ClientCache2>(),
                    clientMapper = get(),
                    clientService = get<ClientsService>(),
                    getFallbackGenderOption = get<GetFallbackGenderOption>(),
                    pendingProfileInformationRepository = get<SubscriberClientProfilePendingUpdateRepository>()
                )
            }
            // Built from ClientCache2, GetConnectUserId and GetConnectUserProfile. It is among the
            // most widely injected use cases in this module.
            single<GetSelectedSubscriberClientProfile> {
                GetSelectedSubscriberClientProfile(
                    clientCache = get<ClientCache2>(),
                    getConnectUserId = get<GetConnectUserId>(),
                    getConnectUserProfile = get<GetConnectUserProfile>()
                )
            }
            // Mirrors GetPrimaryConnectUserProfile, taking the selected profile use case plus
            // GetSubscriberClientProfile.
            single<GetPrimarySubscriberClientProfile> {
                GetPrimarySubscriberClientProfile(
                    clientCache = get<ClientCache2>(),
                    getSelectedSubscriberClientProfile = get<GetSelectedSubscriberClientProfile>(),
                    getSubscriberClientProfile = get<GetSubscriberClientProfile>()
                )
            }
            // getAllowedSubscriberFields, getFeatureFlag and getFieldEditability are resolved by
            // type.
            single<GetSelectedSubscriberClientProfileEditorState> {
                GetSelectedSubscriberClientProfileEditorState(
                    getAllowedSubscriberFields = get(),
                    getFeatureFlag = get(),
                    getFieldEditability = get(),
                    getSelectedSubscriberClientProfile = get<GetSelectedSubscriberClientProfile>()
                )
            }
            // Its getPendingUpdate parameter is the shared
            // SubscriberClientProfilePendingUpdateRepository.
            single<ProfileIdentityInteractor> {
                ProfileIdentityInteractor(
                    getAllowCreateSubscriberClientProfile = get<GetAllowCreateSubscriberClientProfileSetting>(),
                    getEditSubscriberClientProfileView = get<GetEditSubscriberClientProfileView>(),
                    getFallbackGenderOption = get<GetFallbackGenderOption>(),
                    getPendingUpdate = get<SubscriberClientProfilePendingUpdateRepository>()
                )
            }
            // instant is resolved by its declared parameter type like any other dependency, so
            // whatever definition supplies that type determines the value used here.
            single<GetSubscriberClientStatus> {
                GetSubscriberClientStatus(
                    clientCache = get<ClientCache2>(),
                    clientService = get<ClientsService>(),
                    getSubscriberClientProfileUseCase = get<GetSubscriberClientProfile>(),
                    instant = get()
                )
            }
            // Combines GetProvinces with GetRequiredSubscriberProfileFields.
            single<ProfileRequiredFieldsInteractor> {
                ProfileRequiredFieldsInteractor(
                    getProvinces = get<GetProvinces>(),
                    getRequiredFields = get<GetRequiredSubscriberProfileFields>()
                )
            }
            // This and GetPrimaryUserIdentityInfo both take UserIdentityRepository and
            // ClientCache2. They differ in using the selected, rather than the primary, profile
            // use cases.
            single<GetSelectedUserIdentityInfo> {
                GetSelectedUserIdentityInfo(
                    clientCache = get<ClientCache2>(),
                    getSelectedConnectUserProfile = get<GetSelectedConnectUserProfile>(),
                    getSelectedSubscriberClientProfile = get<GetSelectedSubscriberClientProfile>(),
                    userIdentityRepository = get<UserIdentityRepository>()
                )
            }
            // ProfileWalletViewModel is its consumer in this module.
            single<GetPrimaryUserIdentityInfo> {
                GetPrimaryUserIdentityInfo(
                    clientCache = get<ClientCache2>(),
                    getPrimaryConnectUserProfile = get<GetPrimaryConnectUserProfile>(),
                    getPrimarySubscriberClientProfile = get<GetPrimarySubscriberClientProfile>(),
                    userIdentityRepository = get<UserIdentityRepository>()
                )
            }
            // getAllowedSubscriberFields is resolved by type.
            single<GetRequiredSubscriberProfileFields> {
                GetRequiredSubscriberProfileFields(
                    getAllowedSubscriberFields = get(),
                    getFallbackGenderOption = get<GetFallbackGenderOption>()
                )
            }
            // Needs only the Android context.
            single<ProfileEditorValidator> {
                ProfileEditorValidator(context = androidContext())
            }
            // Registers a factory object as a single, not the actor itself. remoteRepository
            // receives ProfileRepository, and mapper, clearPendingProfileUpdate and
            // getPendingProfileUpdate are resolved by type.
            single<PendingProfileUpdateActor.Factory> {
                PendingProfileUpdateActor.Factory(
                    remoteRepository = get<ProfileRepository>(),
                    localRepository = get<ProfileLocalRepository>(),
                    mapper = get(),
                    clearPendingProfileUpdate = get(),
                    getPendingProfileUpdate = get()
                )
            }
            // setPendingProfileInformation is resolved by type. The other three parameters are
            // shared singletons from this module.
            single<SubmitPendingProfileChangeIntention> {
                SubmitPendingProfileChangeIntention(
                    getSelectedConnectUserProfile = get<GetSelectedConnectUserProfile>(),
                    pendingProfileUpdateRepository = get<SubscriberClientProfilePendingUpdateRepository>(),
                    profileUpdateInteractor = get<ProfileUpdateInteractor>(),
                    setPendingProfileInformation = get()
                )
            }
            // Has ten dependencies. dashboardFeatureConfigRepository, clientMapper and
            // setPendingProfileInformation are resolved by type.
            single<UpdateSubscriberClientProfile> {
                UpdateSubscriberClientProfile(
                    getAllowCreateSubscriberClientProfile = get<GetAllowCreateSubscriberClientProfileSetting>(),
                    getConnectUserId = get<GetConnectUserId>(),
                    clientService = get<ClientsService>(),
                    clientCache = get<ClientCache2>(),
                    dashboardFeatureConfigRepository = get(),
                    getSelectedSubscriberClientProfileUseCase = get<GetSelectedSubscriberClientProfile>(),
                    getPrimarySubscriberClientProfile = get<GetPrimarySubscriberClientProfile>(),
                    getConnectUserProfile = get<GetConnectUserProfile>(),
                    clientMapper = get(),
                    setPendingProfileInformation = get()
                )
            }
            // getAllowedSubscriberFields and getFeatureFlag are resolved by type.
            // ProfileIdentityInteractor and UpdateSubscriberClientProfile share this instance.
            single<GetAllowCreateSubscriberClientProfileSetting> {
                GetAllowCreateSubscriberClientProfileSetting(
                    getAllowedSubscriberFields = get(),
                    getFeatureFlag = get()
                )
            }
            // Depends only on getFeatureFlag, resolved by type.
            single<GetEditSubscriberClientProfileView> {
                GetEditSubscriberClientProfileView(getFeatureFlag = get())
            }
            // This and GetAppointmentsWithMetricsDetails take identical dependency lists.
            // appointmentRepository, fitMetricsService and clientService are all resolved by
            // parameter type rather than named explicitly.
            single<GetAppointmentsWithMetrics> {
                GetAppointmentsWithMetrics(
                    appointmentRepository = get(),
                    getUserLoginStatus = get<GetUserLoginStatus>(),
                    getConnectUserId = get<GetConnectUserId>(),
                    fitMetricsService = get(),
                    clientService = get(),
                    context = androidContext()
                )
            }
            // Same wiring as GetAppointmentsWithMetrics, but registered as a separate single.
            // ProfileMetricsViewModel receives both.
            single<GetAppointmentsWithMetricsDetails> {
                GetAppointmentsWithMetricsDetails(
                    appointmentRepository = get(),
                    getUserLoginStatus = get<GetUserLoginStatus>(),
                    getConnectUserId = get<GetConnectUserId>(),
                    fitMetricsService = get(),
                    clientService = get(),
                    context = androidContext()
                )
            }
            // Its getSelectedConnectUserProfileUseCase parameter is the shared
            // GetSelectedConnectUserProfile. clientMapper is resolved by type.
            single<SubscriberClientProfileRepository> {
                SubscriberClientProfileRepository(
                    clientCache = get<ClientCache2>(),
                    clientMapper = get(),
                    clientService = get<ClientsService>(),
                    getSelectedConnectUserProfileUseCase = get<GetSelectedConnectUserProfile>()
                )
            }
            // getInfoBySubscriberIdUseCase and getClientInformationUseCase are resolved by type.
            single<SubscriberClientCheckInIdRepository> {
                SubscriberClientCheckInIdRepository(
                    clientCache = get<ClientCache2>(),
                    getInfoBySubscriberIdUseCase = get(),
                    getClientInformationUseCase = get()
                )
            }
            // This and the next two check-in id use cases share ClientCache2. Each pairs a connect
            // profile use case with a subscriber profile use case.
            single<GetSubscriberClientCheckInId> {
                GetSubscriberClientCheckInId(
                    clientCache = get<ClientCache2>(),
                    getSelectedConnectUserProfile = get<GetSelectedConnectUserProfile>(),
                    getSubscriberClientProfile = get<GetSubscriberClientProfile>()
                )
            }
            // Uses the primary variants of both profile use cases.
            single<GetPrimarySubscriberClientCheckInId> {
                GetPrimarySubscriberClientCheckInId(
                    clientCache = get<ClientCache2>(),
                    getPrimaryConnectUserProfile = get<GetPrimaryConnectUserProfile>(),
                    getPrimarySubscriberClientProfile = get<GetPrimarySubscriberClientProfile>()
                )
            }
            // Uses the selected variants of both profile use cases. ProfileReferralInteractor and
            // the waiver signature upload receive it.
            single<GetSelectedSubscriberClientCheckInId> {
                GetSelectedSubscriberClientCheckInId(
                    clientCache = get<ClientCache2>(),
                    getSelectedConnectUserProfile = get<GetSelectedConnectUserProfile>(),
                    getSelectedSubscriberClientProfile = get<GetSelectedSubscriberClientProfile>()
                )
            }
            // isOnline is resolved by type.
            single<StoreOrUploadPendingLiabilityWaiverSignature> {
                StoreOrUploadPendingLiabilityWaiverSignature(isOnline = get())
            }
            // Koin's viewModel definitions are created through the Android ViewModel machinery,
            // one per ViewModelStoreOwner. The use cases they receive are the singletons above, so
            // view models on different screens share them.
            viewModel<LiabilityWaiverViewModel> {
                LiabilityWaiverViewModel(
                    getSelectedSubscriberClientProfileUseCase = get<GetSelectedSubscriberClientProfile>(),
                    getUserRegion = get<GetUserRegion>(),
                    getLiabilityWaiver = get<GetLiabilityWaiver>(),
                    uploadSubscriberClientLiabilityWaiverSignature = get<UploadSubscriberClientLiabilityWaiverSignature>()
                )
            }
            // Receives isOnline as well as the store-or-upload use case, which itself takes
            // isOnline. Both resolve to whatever single definition supplies that type.
            viewModel<LiabilityWaiverSignatureViewModel> {
                LiabilityWaiverSignatureViewModel(
                    storeOrUploadPendingLiabilityWaiverSignatureUseCase = get<StoreOrUploadPendingLiabilityWaiverSignature>(),
                    isOnline = get()
                )
            }
            // A factory: each request builds a new ProfileEditViewModelFactory from the Android
            // context.
            factory<ProfileEditViewModelFactory> {
                ProfileEditViewModelFactory(context = androidContext())
            }
            // Holds the subscriber client profile use case and the two liability-waiver use cases.
            viewModel<SubscriberClientProfileViewModel> {
                SubscriberClientProfileViewModel(
                    getSubscriberClientProfileUseCase = get<GetSubscriberClientProfile>(),
                    getLiabilityWaiver = get<GetLiabilityWaiver>(),
                    getClientLiabilityWaiverAgreementState = get<GetClientLiabilityWaiverAgreementState>()
                )
            }
            // Takes the Android context plus three shared use cases.
            viewModel<ProfileScheduleViewModel> {
                ProfileScheduleViewModel(
                    context = androidContext(),
                    getConnectUserIdUseCase = get<GetConnectUserId>(),
                    getProfileScheduleVisits = get<GetProfileScheduleVisits>(),
                    getSubscriberClientProfileUseCase = get<GetSubscriberClientProfile>()
                )
            }
            // Holds both GetSortedPaymentMethods and DeletePaymentMethod, which go through the
            // same ProfileLocalRepository.
            viewModel<ProfileWalletViewModel> {
                ProfileWalletViewModel(
                    getPrimaryUserIdentityInfo = get<GetPrimaryUserIdentityInfo>(),
                    getSubscriberClientStatusUseCase = get<GetSubscriberClientStatus>(),
                    getPrimarySubscriberClientProfileUseCase = get<GetPrimarySubscriberClientProfile>(),
                    getSortedPaymentMethods = get<GetSortedPaymentMethods>(),
                    deletePaymentMethod = get<DeletePaymentMethod>()
                )
            }
            // Holds UserPassesRepository directly, alongside the two pass use cases built on it.
            viewModel<PassesListViewModel> {
                PassesListViewModel(
                    getActivePasses = get<GetActivePasses>(),
                    getInactivePasses = get<GetInactivePasses>(),
                    passesRepository = get<UserPassesRepository>()
                )
            }
            // scheduleGetSubscriberClientProfileUseCase and cancelPendingProfileRequest are
            // resolved by parameter type. The other seven parameters are named explicitly.
            viewModel<EditSubscriberClientProfileViewModel> {
                EditSubscriberClientProfileViewModel(
                    getLiabilityWaiver = get<GetLiabilityWaiver>(),
                    getSelectedSubscriberClientProfileUseCase = get<GetSelectedSubscriberClientProfile>(),
                    getSelectedSubscriberClientProfileEditorState = get<GetSelectedSubscriberClientProfileEditorState>(),
                    getSubscriberClientProfileUseCase = get<GetSubscriberClientProfile>(),
                    getUserRegion = get<GetUserRegion>(),
                    scheduleGetSubscriberClientProfileUseCase = get(),
                    updateSubscriberClientProfileUseCase = get<UpdateSubscriberClientProfile>(),
                    cancelPendingProfileRequest = get(),
                    profileEditorValidator = get<ProfileEditorValidator>()
                )
            }
            // Receives both appointment-metrics use cases and GetConnectUserId, all shared
            // singletons.
            viewModel<ProfileMetricsViewModel> {
                ProfileMetricsViewModel(
                    getConnectUserId = get<GetConnectUserId>(),
                    getAppointmentsWithMetricsDetailsUseCase = get<GetAppointmentsWithMetricsDetails>(),
                    getAppointmentsWithMetricsUseCase = get<GetAppointmentsWithMetrics>()
                )
            }
        }
    }
}
