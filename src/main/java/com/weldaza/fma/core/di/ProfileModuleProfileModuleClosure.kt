package com.weldaza.fma.core.di

import app.api2.AppointmentServiceLegacy
import app.api2.BillingSiteService
import app.api2.ReviewService
import app.core.ResponseErrorConverter
import app.repository.ConnectUserProfileRepository
import repository.GenderOptionsRepository
import app.repository.PurchaseHistoryRepository
import app.repository.UserSitesRepository
import app.repository.SubscriberClientProfileRepository
import app.repository.SubscriberClientCheckInIdRepository
import app.repository.RelatedUserIdentityInfoRepository
import app.repository.UserLogoutReportingService
import app.repository.UserPassesRepository
import repository.ProfileRepository
import repository.ClientRepository
import app.repository.UserVisitsRepository
import app.repository.PasswordAuthorizationRepository
import com.weldaza.fma.Application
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
import com.weldaza.fma.feature.navigation.domain.interactor.GetSubscriberClientHasRequiredInfo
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
import geofence.EngageGeoFence
import app.api2.NetworkManager
import app.core.ResponseErrorMapper
import com.weldaza.fma.core.data.ConnectUserProfileRepositoryImpl
import com.weldaza.fma.core.data.GenderOptionsRepositoryImpl
import com.weldaza.fma.core.data.PasswordAuthorizationRepositoryImpl
import com.weldaza.fma.core.data.PurchaseHistoryRepositoryImpl
import com.weldaza.fma.core.data.RelatedUserIdentityInfoRepositoryImpl
import com.weldaza.fma.core.data.SubscriberClientCheckInIdRepositoryImpl
import com.weldaza.fma.core.data.SubscriberClientProfileRepositoryImpl
import com.weldaza.fma.core.data.UserLogoutReportingServiceImpl
import com.weldaza.fma.core.data.UserPassesRepositoryImpl
import com.weldaza.fma.core.data.UserSitesRepositoryImpl
import com.weldaza.fma.core.data.UserVisitsRepositoryImpl
import com.weldaza.fma.feature.profile.domain.SubscriberClientProfilePendingUpdateRepositoryImpl
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import retrofit2.Retrofit

internal object ProfileModuleProfileModuleClosure : (Module) -> Unit {
    override fun invoke(module: Module) {
        with(module) {
            single<EngageGeoFence> {
                EngageGeoFence()
            }

            single<BillingSiteService> {
                NetworkManager.getInstance().siteService
            }

            single<AppointmentServiceLegacy> {
                NetworkManager.getInstance().bookingService
            }
            single<ReviewService> {
                NetworkManager.getInstance().reviewService
            }
            single<PassRemoteApi> {
                PassRemoteApi(
                    billingSiteService = get<BillingSiteService>(),
                    clientService = get<ClientsService>(),
                    context = androidContext(),
                    staffService = get()
                )
            }
            single<ClientCacheDao> {
                get<Application>().cacheDb.clientCacheDao()
            }
            single<PassesDao> {
                get<Application>().cacheDb.passesDao()
            }
            single<PaymentMethodDao> {
                get<Application>().cacheDb.paymentMethodDao()
            }
            single<ProfileCacheDao> {
                get<Application>().cacheDb.profileCacheDao()
            }
            single<PurchaseHistoryDao> {
                get<Application>().cacheDb.purchaseHistoryDao()
            }
            single<VisitCacheDao> {
                get<Application>().cacheDb.visitCacheDao()
            }
            single<ProfileLocalDataSource> {
                ProfileLocalDataSource()
            }
            single<ClientDao> {
                get<Application>().cacheDb.clientDao()
            }
            single<ClientCache2> {
                ClientCache2()
            }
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
            single<ConnectUserProfileRepository> {
                ConnectUserProfileRepositoryImpl(connectUserService = get())
            }
            single<GetConnectUserId> {
                GetConnectUserId(
                    connectUserProfileRepository = get<ConnectUserProfileRepository>(),
                    getSelectedUserIdentityInfo = get()
                )
            }
            single<GetUniqueAppSiteIds> {
                GetUniqueAppSiteIds(getWapLocations = get())
            }
            single<UserSitesRepository> {
                UserSitesRepositoryImpl(
                    connectUserProfileRepository = get(),
                    passwordAuthorizationRepository = get()
                )
            }
            single<ClientsService> {
                get<Retrofit>().create(ClientsService::class.java)
            }
            single<AppointmentService> {
                get<Retrofit>().create(AppointmentService::class.java)
            }
            single<ProfileRemoteRepository> {
                ProfileRemoteRepository(reviewService = get())
            }
            single<VisitRemoteApi> {
                VisitRemoteApi(clientsService = get<ClientsService>())
            }
            single<UserPassesRepository> {
                UserPassesRepositoryImpl(connectUserService = get())
            }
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
            single<ClientRepository> {
                ClientRepository(
                    clientService = get<ClientsService>(),
                    clientCache = get<ClientCache2>(),
                    clientMapper = get(),
                    clientRemoteApi = get<ClientRemoteApi>()
                )
            }
            single<PurchaseHistoryRepository> {
                PurchaseHistoryRepositoryImpl(
                    connectUserService = get(),
                    cachedPurchaseHistoryService = get<PurchaseHistoryDao>()
                )
            }
            single<PurgePaymentMethods> {
                PurgePaymentMethods(paymentMethodDao = get<PaymentMethodDao>())
            }
            single<GenderOptionsRepository> {
                GenderOptionsRepositoryImpl(
                    api = get(),
                    getSelectedLocationSubscriberId = get()
                )
            }
            single<GetFallbackGenderOption> {
                GetFallbackGenderOption(context = androidContext())
            }
            single<ResponseErrorConverter> {
                ResponseErrorMapper
            }
            single<GetGenderOptions> {
                GetGenderOptions(
                    getSelectedLocation = get(),
                    genderOptionsRepository = get<GenderOptionsRepository>(),
                    getFallbackGenderOption = get<GetFallbackGenderOption>(),
                    volleyErrorParser = get<ResponseErrorConverter>(),
                    getRequiredFields = get()
                )
            }
            single<GetUserSites> {
                GetUserSites(userSitesRepository = get())
            }
            single<GetUserSiteIds> {
                GetUserSiteIds(
                    getUniqueAppSiteIds = get(),
                    getUserSites = get<GetUserSites>()
                )
            }
            single<GetVisitsRequestBuilder> {
                GetVisitsRequestBuilder(
                    getSelectedIdentityUserId = get(),
                    getOwnerId = get(),
                    getWapGlobalSettings = get()
                )
            }
            single<GetUpcomingVisits> {
                GetUpcomingVisits(
                    getUpcomingVisitsRequestBuilder = get<GetVisitsRequestBuilder>(),
                    userVisitsRepository = get(),
                    getSiteSettings = get()
                )
            }
            single<GetPreviousVisits> {
                GetPreviousVisits(
                    getVisitsRequestBuilder = get<GetVisitsRequestBuilder>(),
                    userVisitsRepository = get()
                )
            }
            single<GetVisitsCount> {
                GetVisitsCount(
                    getPreviousVisits = get<GetPreviousVisits>(),
                    getUpcomingVisits = get<GetUpcomingVisits>()
                )
            }
            single<GetVisitsCountState> {
                GetVisitsCountState(
                    getVisitsRequestBuilder = get(),
                    userVisitsRepository = get(),
                    getWapGlobalSettings = get()
                )
            }
            single<GetConnectUserProfile> {
                GetConnectUserProfile(
                    getGymSettings = get(),
                    connectUserProfileRepository = get<ConnectUserProfileRepository>()
                )
            }
            single<RelatedUserIdentityInfoRepository> {
                RelatedUserIdentityInfoRepositoryImpl(connectUserService = get())
            }
            single<SetSelectedConnectUserProfile> {
                SetSelectedConnectUserProfile(selectedUserConnectProfileRepository = get())
            }
            single<GetSelectedConnectUserProfile> {
                GetSelectedConnectUserProfile(
                    getConnectUserProfile = get<GetConnectUserProfile>(),
                    getSelectedUserIdentityInfo = get(),
                    selectedUserConnectProfileRepository = get()
                )
            }
            single<GetPrimaryConnectUserProfile> {
                GetPrimaryConnectUserProfile(
                    getConnectUserProfile = get(),
                    getPrimaryUserIdentityInfo = get()
                )
            }
            single<UserLogoutReportingService> {
                UserLogoutReportingServiceImpl(gson = get())
            }
            single<ReportForcedLogoutEvents> {
                ReportForcedLogoutEvents(
                    userLogoutReportingService = get<UserLogoutReportingService>(),
                    dispatchers = get()
                )
            }
            single<GetProvinces> {
                GetProvinces(worldRegionsRepository = get())
            }
            single<LogoutUser> {
                LogoutUser(
                    connectUserProfileRepository = get(),
                    relatedUserIdentityInfoRepository = get(),
                    engageGeoFence = get<EngageGeoFence>(),
                    purgePaymentMethods = get<PurgePaymentMethods>(),
                    purchaseHistoryDao = get(),
                    passwordAuthorizationRepository = get(),
                    passesDao = get(),
                    virtualWellnessRepository = get(),
                    credentialsManager = get(),
                    dispatchers = get(),
                    mbAuth = get(),
                    userLogoutReportingService = get(),
                    subscriberClientProfileDao = get()
                )
            }
            single<PasswordAuthorizationRepository> {
                PasswordAuthorizationRepositoryImpl(
                    tokenStorage = get(),
                    identityAuthService = get(),
                    environmentManager = get(),
                    gson = get()
                )
            }
            single<CardOnFileInteractor> {
                CardOnFileInteractor(
                    getOnFileCardInfo = get<GetSubscriberCreditCard>(),
                    getClientHasCardOnFile = get<GetClientHasCardOnFile>(),
                    getUserLoginStatus = get<GetUserLoginStatus>()
                )
            }
            single<GetSubscriberCreditCard> {
                GetSubscriberCreditCard(
                    clientCreditCardRepository = get(),
                    getSubscriberId = get()
                )
            }
            single<GetClientHasCardOnFile> {
                GetClientHasCardOnFile(
                    getSubscriberCreditCard = get<GetSubscriberCreditCard>(),
                    userLoginStatus = get(),
                    getSelectedSubscriberClientId = get()
                )
            }
            single<GetUserLoginStatus> {
                GetUserLoginStatus(passwordAuthorizationRepository = get())
            }
            single<CancelAppointmentFlow> {
                CancelAppointmentFlow(
                    appointmentRepository = get(),
                    homeModuleRepo = get(),
                    getSelectedUserIdentityInfo = get(),
                    getSiteId = get()
                )
            }
            single<CancelClass> {
                CancelClass(
                    getSelectedIdentityUserId = get(),
                    classRepo = get(),
                    homeModuleRepo = get()
                )
            }
            single<CancelVisit> {
                CancelVisit(
                    cancelClass = get(),
                    cancelAppointment = get()
                )
            }
            factory<SyreNixUseCase> {
                SyreNixUseCase(
                    billingSiteRepository = get(),
                    configManager = get(),
                    featureFlagsRepository = get(),
                    prefsRepository = get()
                )
            }
            single<GetReviews> {
                GetReviews(reviewService = get<ReviewService>())
            }
            single<GetProfileScheduleVisits> {
                GetProfileScheduleVisits(
                    getGymSettings = get(),
                    getUpcomingVisits = get(),
                    getPreviousVisits = get(),
                    getSelectedSubscriberClientId = get(),
                    getReservation = get(),
                    getReviews = get()
                )
            }
            single<GetActivePasses> {
                GetActivePasses(
                    getSelectedUserIdentityInfo = get(),
                    userPassesRepository = get<UserPassesRepository>(),
                    getUserSiteIds = get()
                )
            }
            single<GetInactivePasses> {
                GetInactivePasses(
                    getSelectedIdentityUserId = get(),
                    userPassesRepository = get<UserPassesRepository>(),
                    getUserSiteIds = get()
                )
            }
            single<PurgePasses> {
                PurgePasses(passesCache = get<PassesDao>())
            }
            single<RequestNewVerificationLink> {
                RequestNewVerificationLink(
                    getSelectedLocation = get(),
                    connectUserProfileRepository = get(),
                    getSelectedUserIdentityInfo = get()
                )
            }
            single<GetSortedPaymentMethods> {
                GetSortedPaymentMethods(paymentMethodRepository = get())
            }
            single<ClearLocationData> {
                ClearLocationData()
            }
            single<DeletePaymentMethod> {
                DeletePaymentMethod(paymentRepository = get())
            }
            single<GetPurchaseHistory> {
                GetPurchaseHistory(
                    getUserSites = get<GetUserSites>(),
                    connectUserService = get(),
                    getSelectedIdentityUserId = get()
                )
            }
            single<GetProfilePaymentMethodItems> {
                GetProfilePaymentMethodItems(
                    getSelectedGymInfo = get(),
                    getPaymentMethods = get(),
                    getPurchaseHistory = get()
                )
            }
            single<GetUserRegion> {
                GetUserRegion(
                    worldRegionsRepository = get(),
                    getSelectedSubscriberClientProfile = get(),
                    getRequiredSubscriberProfileFields = get()
                )
            }
            single<PaymentRemoteApi> {
                PaymentRemoteApi(clientService = get<ClientsService>())
            }
            single<ProfileLocalRepository> {
                ProfileLocalRepository(
                    context = androidContext(),
                    preferences = get(),
                    profileLocalDataSource = get<ProfileLocalDataSource>(),
                    passesDao = get<PassesDao>(),
                    visitCacheDao = get<VisitCacheDao>()
                )
            }
            single<UserVisitsRepository> {
                UserVisitsRepositoryImpl(api = get())
            }
            single<GetReferralTypes> {
                GetReferralTypes(
                    api = get(),
                    getSelectedLocationSubscriberId = get()
                )
            }
            single<ProfileReferralInteractor> {
                ProfileReferralInteractor()
            }
            single<GetLiabilityWaiver> {
                GetLiabilityWaiver(
                    api = get(),
                    getSelectedLocationSubscriberId = get()
                )
            }
            single<GetClientLiabilityWaiverAgreementState> {
                GetClientLiabilityWaiverAgreementState(
                    getSelectedSubscriberClientProfile = get<GetSelectedSubscriberClientProfile>()
                )
            }
            single<UploadSubscriberClientLiabilityWaiverSignature> {
                UploadSubscriberClientLiabilityWaiverSignature(repository = get())
            }
            single<SubscriberClientProfilePendingUpdateRepository> {
                SubscriberClientProfilePendingUpdateRepositoryImpl(
                    updateSubscriberClientProfile = get(),
                    uploadSubscriberClientLiabilityWaiverSignature = get()
                )
            }
            single<ProfileUpdateInteractor> {
                ProfileUpdateInteractor(repository = get())
            }
            single<GetSubscriberClientProfile> {
                GetSubscriberClientProfile(
                    repository = get(),
                    getUserBusinessLink = get(),
                    getConnectUserProfile = get(),
                    getSubscriberClientCheckInId = get()
                )
            }
            single<GetSelectedSubscriberClientProfile> {
                GetSelectedSubscriberClientProfile(
                    getSubscriberClientProfile = get(),
                    getSelectedIdentityUserId = get(),
                    getSelectedLocationSubscriberId = get()
                )
            }
            single<GetPrimarySubscriberClientProfile> {
                GetPrimarySubscriberClientProfile(
                    getSubscriberClientProfile = get<GetSubscriberClientProfile>(),
                    getPrimaryUserIdentityInfo = get(),
                    getSelectedLocationSubscriberId = get()
                )
            }
            single<GetSelectedSubscriberClientProfileEditorState> {
                GetSelectedSubscriberClientProfileEditorState(
                    getSelectedSubscriberClientProfile = get<GetSelectedSubscriberClientProfile>(),
                    getUserRegion = get(),
                    getGenderOptions = get(),
                    getReferralTypes = get()
                )
            }
            single<ProfileIdentityInteractor> {
                ProfileIdentityInteractor(
                    getAllowCreateSubscriberClientProfile = get<GetAllowCreateSubscriberClientProfileSetting>(),
                    getEditSubscriberClientProfileView = get<GetEditSubscriberClientProfileView>(),
                    getFallbackGenderOption = get<GetFallbackGenderOption>(),
                    getPendingUpdate = get<SubscriberClientProfilePendingUpdateRepository>()
                )
            }
            single<GetSubscriberClientHasRequiredInfo> {
                GetSubscriberClientHasRequiredInfo(
                    getSelectedUserBusinessLink = get(),
                    getSiteSettings = get()
                )
            }
            single<ProfileRequiredFieldsInteractor> {
                ProfileRequiredFieldsInteractor(
                    getProvinces = get<GetProvinces>(),
                    getRequiredFields = get<GetRequiredSubscriberProfileFields>()
                )
            }
            single<GetSelectedUserIdentityInfo> {
                GetSelectedUserIdentityInfo(
                    getPrimaryUserIdentityInfo = get(),
                    relatedUserIdentityInfoRepository = get(),
                    passwordAuthorizationRepository = get()
                )
            }
            single<GetPrimaryUserIdentityInfo> {
                GetPrimaryUserIdentityInfo(passwordAuthorizationRepository = get())
            }
            single<GetRequiredSubscriberProfileFields> {
                GetRequiredSubscriberProfileFields(
                    api = get(),
                    getSelectedLocationSubscriberId = get()
                )
            }
            single<ProfileEditorValidator> {
                profileEditorValidator(required = get(), getLiabilityWaiver = get())
            }
            single<PendingProfileUpdateActor.Factory> {
                PendingProfileUpdateActor.Factory(
                    repository = get(),
                    dispatcherProvider = get(),
                    validator = get(),
                    editorStateUseCase = get(),
                    userProfileTypeUseCase = get(),
                    selectedProfileUseCase = get(),
                    requiredFieldsUseCase = get()
                )
            }
            single<SubmitPendingProfileChangeIntention> {
                SubmitPendingProfileChangeIntention(pendingProfileUpdateActorFactory = get())
            }
            single<UpdateSubscriberClientProfile> {
                UpdateSubscriberClientProfile(
                    subscriberClientProfileRepository = get(),
                    getSelectedConnectUserProfile = get(),
                    getSubscriberId = get(),
                    getSubscriberClientProfile = get()
                )
            }
            single<GetAllowCreateSubscriberClientProfileSetting> {
                GetAllowCreateSubscriberClientProfileSetting(
                    getSiteSettings = get(),
                    getGymInfo = get()
                )
            }
            single<GetEditSubscriberClientProfileView> {
                GetEditSubscriberClientProfileView(
                    getSelectedSubscriberClientProfile = get(),
                    getRequiredFields = get(),
                    getCountries = get(),
                    getProvinces = get(),
                    getSelectedUserIdentityInfo = get(),
                    getLiabilityWaiver = get(),
                    getGymSettings = get(),
                    getUserRegion = get(),
                    getGenderOptions = get(),
                    getReferralTypes = get(),
                    getPendingSubscriberClientProfileUpdate = get(),
                    getAllowCreateSubscriberClientProfileSetting = get()
                )
            }
            single<GetAppointmentsWithMetrics> {
                GetAppointmentsWithMetrics(
                    repository = get(),
                    getSelectedUserBusinessLink = get(),
                    getSelectedLocation = get(),
                    getSubscriberClientCheckInId = get()
                )
            }
            single<GetAppointmentsWithMetricsDetails> {
                GetAppointmentsWithMetricsDetails(
                    repository = get(),
                    getSelectedUserBusinessLink = get(),
                    getSelectedLocation = get(),
                    getSubscriberClientCheckInId = get()
                )
            }
            single<SubscriberClientProfileRepository> {
                SubscriberClientProfileRepositoryImpl(
                    connectUserService = get(),
                    cache = get(),
                    mbLocationService = get()
                )
            }
            single<SubscriberClientCheckInIdRepository> {
                SubscriberClientCheckInIdRepositoryImpl(
                    clientsService = get(),
                    cache = get<ClientCache2>()
                )
            }
            single<GetSubscriberClientCheckInId> {
                GetSubscriberClientCheckInId(
                    checkInIdRepository = get(),
                    getSubscriberId = get()
                )
            }
            single<GetPrimarySubscriberClientCheckInId> {
                GetPrimarySubscriberClientCheckInId(
                    getSubscriberClientCheckInId = get(),
                    getPrimaryUserBusinessLink = get()
                )
            }
            single<GetSelectedSubscriberClientCheckInId> {
                GetSelectedSubscriberClientCheckInId(
                    getSubscriberClientCheckInId = get(),
                    getSelectedSubscriberClientId = get()
                )
            }
            single<StoreOrUploadPendingLiabilityWaiverSignature> {
                StoreOrUploadPendingLiabilityWaiverSignature(
                    subscriberClientProfilePendingUpdateRepository = get(),
                    getSelectedIdentityUserId = get(),
                    getSelectedLocationSubscriberId = get(),
                    getSelectedSubscriberClientId = get(),
                    uploadSubscriberClientLiabilityWaiverSignature = get(),
                    filesDir = androidContext().filesDir
                )
            }
            viewModel<LiabilityWaiverViewModel> {
                LiabilityWaiverViewModel(
                    getSelectedSubscriberClientProfileUseCase = get<GetSelectedSubscriberClientProfile>(),
                    getUserRegion = get<GetUserRegion>(),
                    getLiabilityWaiver = get<GetLiabilityWaiver>(),
                    uploadSubscriberClientLiabilityWaiverSignature = get<UploadSubscriberClientLiabilityWaiverSignature>()
                )
            }
            viewModel<LiabilityWaiverSignatureViewModel> {
                LiabilityWaiverSignatureViewModel(
                    getSelectedLocation = get(),
                    getLiabilityWaiver = get(),
                    storeOrUploadPendingLiabilityWaiverSignature = get<StoreOrUploadPendingLiabilityWaiverSignature>()
                )
            }
            factory<ProfileEditViewModelFactory> {
                ProfileEditViewModelFactory(context = androidContext())
            }
            viewModel<SubscriberClientProfileViewModel> {
                SubscriberClientProfileViewModel(
                    getVisitsCountState = get(),
                    getSiteSettings = get(),
                    getSelectedSubscriberClientProfile = get(),
                    getClientRanks = get(),
                    getSelectedSubscriberClientCheckInId = get(),
                    getWapGlobalSettings = get()
                )
            }
            viewModel<ProfileScheduleViewModel> {
                ProfileScheduleViewModel(
                    getUserLoginStatus = get(),
                    getProfileScheduleVisits = get<GetProfileScheduleVisits>(),
                    cancelVisit = get(),
                    buildUriWithNonce = get(),
                    getAppointmentsWithMetrics = get(),
                    getWapGlobalSettings = get(),
                    isNewAppointmentDetailEnabled = get()
                )
            }
            viewModel<ProfileWalletViewModel> {
                ProfileWalletViewModel(
                    getUserLoginStatus = get(),
                    getProfilePaymentMethodItems = get(),
                    deletePaymentMethod = get<DeletePaymentMethod>(),
                    getSubscriberClientHasRequiredInfo = get<GetSubscriberClientHasRequiredInfo>(),
                    getSelectedSubscriberClientId = get(),
                    getSubscriberCreditCard = get()
                )
            }
            viewModel<PassesListViewModel> {
                PassesListViewModel(
                    getUserLoginStatus = get(),
                    getActivePasses = get<GetActivePasses>(),
                    getInactivePasses = get<GetInactivePasses>(),
                    getGymSettings = get(),
                    deepLinkRepository = get()
                )
            }
            viewModel<EditSubscriberClientProfileViewModel> {
                EditSubscriberClientProfileViewModel(
                    getEditConnectUserProfileUri = get(),
                    submitPendingProfileChangeIntention = get(),
                    refreshToken = get(),
                    getEditSubscriberClientProfileView = get()
                )
            }
            viewModel<ProfileMetricsViewModel> {
                ProfileMetricsViewModel(
                    getAppointmentsWithMetricsDetails = get<GetAppointmentsWithMetricsDetails>()
                )
            }
        }
    }
}
