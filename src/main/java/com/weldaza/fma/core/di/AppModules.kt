/*
 * Builds the app's Koin dependency graph. Each `xxxModule()` function returns its own module,
 * while each `Module.xxx` extension (and each function taking a `Module`) adds definitions to a
 * module its caller owns. `single` keeps one instance per Koin container, made on its first `get`.
 * `factory` makes a new instance on every `get`. `viewModel` makes an Android ViewModel kept by
 * its owner's ViewModelStore. Each `get()` resolves a constructor argument by its inferred type,
 * and a qualifier picks among several definitions of one type (hosts as `HttpUrl`, OkHttp clients,
 * storages). Definitions may refer to ones in other modules, since lookup happens only when `get`
 * runs, but every module must be loaded by then.
 */
package com.weldaza.fma.core.di

import android.net.Uri
import app.repository.ApplicationState
import com.weldaza.fma.core.data.remote.service.AuthServiceFactory
import com.weldaza.fma.core.functional.CustomTabsIntentFactory
import com.weldaza.fma.feature.login.ThirdPartyAuthViewModel
import com.weldaza.fma.feature.buy.BuyViewModel
import com.weldaza.fma.feature.familyaccounts.domain.interactor.FamilyAccountGateway
import com.weldaza.fma.feature.buy.domain.interactor.GetCategories
import com.weldaza.fma.feature.buy.domain.interactor.GetCategoriesWithContracts
import com.weldaza.fma.feature.login.domain.interactor.AuthServiceConfigFetcher
import com.weldaza.fma.feature.login.domain.interactor.GetAuthTokenForAuthCode
import com.weldaza.fma.feature.login.domain.interactor.GetAuthorizationRequest
import com.weldaza.fma.feature.login.domain.interactor.GetOpenIdAuthIntent
import com.weldaza.fma.feature.login.domain.interactor.GetThirdPartyAuthCode
import com.weldaza.fma.feature.login.domain.interactor.StartThirdPartyLogIn
import java.net.HttpURLConnection
import java.net.URL
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.connectivity.ConnectionBuilder
import com.weldaza.fma.core.data.WorldRegionsRepositoryImpl
import com.weldaza.fma.core.feature.auth.domain.service.PasswordValidator
import com.weldaza.fma.feature.authentication.CreateAccountViewModel
import com.weldaza.fma.feature.authentication.domain.interactor.CreateAccount
import com.weldaza.fma.feature.authentication.domain.interactor.CreateAccountFormValidator
import com.weldaza.fma.feature.authentication.domain.interactor.DoesUserExists
import com.weldaza.fma.feature.authentication.domain.interactor.EmailValidator
import com.weldaza.fma.feature.login.LoginRoutingViewModel
import com.weldaza.fma.feature.login.domain.interactor.GetCountries
import repository.WorldRegionsRepository
import app.connect.ConnectUserService
import app.connect.ConnectEnrollmentService
import app.repository.EnrollmentRepository
import com.weldaza.fma.core.data.EnrollmentRepositoryImpl
import com.weldaza.fma.core.data.cache.CacheStore
import com.weldaza.fma.feature.familyaccounts.domain.interactor.BookEnrollment
import app.repository.ConnectUserProfileRepository
import app.repository.RelatedUserIdentityInfoRepository
import app.repository.SelectedUserConnectProfileRepository
import com.weldaza.fma.core.data.SelectedUserConnectProfileRepositoryImpl
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedConnectUserProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedUserIdentityInfo
import app.repository.UserLogoutReportingService
import com.google.gson.Gson
import com.mindbodyonline.data.services.MbAuth
import com.mindbodyonline.data.services.TokenService
import com.weldaza.fma.core.data.ConnectUserProfileRepositoryImpl
import com.weldaza.fma.core.data.RelatedUserIdentityInfoRepositoryImpl
import com.weldaza.fma.core.data.UserLogoutReportingServiceImpl
import com.weldaza.fma.core.data.cache.PassesDao
import com.weldaza.fma.core.data.cache.PaymentMethodDao
import com.weldaza.fma.core.data.cache.ProfileLocalDataSource
import com.weldaza.fma.core.data.cache.PurchaseHistoryDao
import com.weldaza.fma.core.data.remote.EnvironmentManager
import com.weldaza.fma.core.domain.interactor.ReportForcedLogoutEvents
import com.weldaza.fma.feature.authentication.domain.interactor.FrictionlessLoginEnabled
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetRelatedUserIdentityInfo
import com.weldaza.fma.feature.login.domain.interactor.RefreshAccessToken
import com.weldaza.fma.feature.login.domain.interactor.StoreLegacyInfo
import com.weldaza.fma.feature.profile.domain.interactor.GetConnectUserProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.feature.profile.domain.interactor.GetLegacyLocations
import com.weldaza.fma.feature.profile.domain.interactor.GetPrimaryConnectUserProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetPrimaryUserIdentityInfo
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.feature.profile.domain.interactor.LogoutUser
import com.weldaza.fma.feature.profile.domain.interactor.PurgePaymentMethods
import geofence.EngageGeoFence
import retrofit2.converter.gson.GsonConverterFactory
import com.mindbodyonline.videoplayer.di.videoApiBaseUrlQualifier
import com.weldaza.fma.feature.video.VideoCategoriesViewModel
import com.weldaza.fma.feature.video.VideoCategoryViewModel
import com.weldaza.fma.feature.video.VideoDetailViewModel
import com.weldaza.fma.feature.video.VideoPlayerViewModel
import com.weldaza.fma.feature.video.domain.GetVideoDetails
import com.weldaza.fma.feature.video.domain.interactor.BuildUriWithNonce
import com.weldaza.fma.feature.video.domain.interactor.GetCategoryInformationAndVideosPagedList
import com.weldaza.fma.feature.video.domain.interactor.GetCategoryVideosPagedList
import com.weldaza.fma.feature.video.domain.interactor.GetCurrentDateTime
import com.weldaza.fma.feature.video.domain.interactor.GetLastKnownVideoState
import com.weldaza.fma.feature.video.domain.interactor.GetNewVideosCollection
import com.weldaza.fma.feature.video.domain.interactor.GetVideoCategory
import com.weldaza.fma.feature.video.domain.interactor.GetVideoCollectionPagedList
import com.weldaza.fma.feature.video.domain.interactor.GetVideoPlayerPositionFlow
import com.weldaza.fma.feature.video.domain.interactor.GetVideoPlayerStateFlow
import com.weldaza.fma.feature.video.domain.interactor.ReloadVideoCollection
import com.weldaza.fma.feature.video.domain.interactor.ReloadVideosInCategory
import com.weldaza.fma.feature.video.domain.interactor.SendVideoEvent
import com.weldaza.fma.feature.video.domain.interactor.StillWatchingIntervalCalculator
import com.weldaza.fma.feature.video.domain.interactor.TrackVideoEvents
import com.weldaza.fma.feature.video.domain.interactor.UpdateLastKnownVideoState
import playback.GetCurrentVideoPositionMillis
import playback.GetPlaybackState
import app.repository.LocationRepository
import app.repository.SiteSettingsRepository
import com.weldaza.fma.core.data.LocationRepositoryImpl
import com.weldaza.fma.core.data.SiteSettingsRepositoryImpl
import com.weldaza.fma.core.data.remote.service.SiteSettingsApi
import com.weldaza.fma.core.domain.interactor.MixpanelFlagInteractor
import com.weldaza.fma.core.functional.DispatcherProvider
import com.weldaza.fma.feature.location.domain.interactor.GetGymInfo
import com.weldaza.fma.feature.location.domain.interactor.GetLocationById
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import com.weldaza.fma.feature.location.domain.interactor.IsV2LocationSelectionEnabled
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationPickerV2ViewModel
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationPickerViewModel
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import com.weldaza.fma.feature.navigation.domain.interactor.GetWapLocationsV2
import com.weldaza.fma.feature.navigation.domain.interactor.UpdateLocationFavoriteStatus
import com.weldaza.fma.feature.profile.domain.interactor.ClearLocationData
import com.weldaza.fma.views.fragments.dialogs.viewmodels.QuickPickerViewModel
import com.weldaza.infinitefitnesspeninsula.R
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.net.PlacesClient
import repository.FavoriteLocationIdRepository
import com.weldaza.fma.feature.navigation.domain.interactor.GetMasterLocationId
import com.weldaza.fma.feature.navigation.domain.interactor.GetLocationMode
import com.weldaza.fma.feature.navigation.domain.interactor.GetMoreTabItems
import com.weldaza.fma.feature.navigation.domain.interactor.GetMoreUserState
import com.weldaza.fma.feature.navigation.MoreViewModel
import com.weldaza.fma.feature.navigation.BottomNavigationViewModel
import com.weldaza.fma.feature.navigation.NavigationViewModel
import com.weldaza.fma.feature.home.domain.interactor.GetPromoGroups
import app.repository.HomeModuleRepository
import com.weldaza.fma.core.data.HomeModuleRepositoryImpl
import com.weldaza.fma.core.data.VisitsRepositoryImpl
import com.weldaza.fma.core.data.cache.HomeModuleCache
import com.weldaza.fma.feature.book.domain.interactor.SignInClient
import com.weldaza.fma.feature.home.domain.interactor.GetHomeModules
import com.weldaza.fma.feature.home.presentation.viewmodel.HomeViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.LastVisitViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.NextVisitViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.PromosPagerViewModel
import repository.VisitsRepository
import com.weldaza.fma.feature.navigation.domain.interactor.LocationListInteractor
import com.weldaza.fma.feature.splash.SplashViewModel
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData
import com.weldaza.fma.feature.splash.domain.interactor.OwnerIdInteractor
import com.weldaza.fma.feature.splash.domain.interactor.RemoteConfigInteractor
import credentials.CredentialsManager
import kotlinx.coroutines.Dispatchers
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import app.repository.UserGatewayRepository
import com.mindbodyonline.android.api.identity.BusinessLinksApi
import com.weldaza.fma.core.data.UserBusinessLinkRepositoryImpl
import com.weldaza.fma.core.data.UserGatewayRepositoryImpl
import com.weldaza.fma.feature.authentication.AuthenticationRouter
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedUserBusinessLink
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetUserBusinessLink
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetPrimaryUserBusinessLink
import com.weldaza.fma.feature.location.domain.interactor.GetLocationFlow
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymInfo
import com.weldaza.fma.feature.login.LoginViewModel
import com.weldaza.fma.feature.login.domain.interactor.CredentialsValidator
import com.weldaza.fma.feature.login.domain.interactor.RequestVerificationEmailSent
import com.weldaza.fma.feature.login.domain.interactor.SubmitLogin
import com.weldaza.fma.feature.login.domain.interactor.ValidateSubmitLogin
import repository.UserBusinessLinkRepository
import app.profile.ClientProfileSource
import app.repository.SubscriberClientCheckInIdRepository
import app.repository2.ClassDataSource
import com.weldaza.fma.core.data.SubscriberClientCheckInIdRepositoryImpl
import com.weldaza.fma.core.data.cache.ClientCache2
import com.weldaza.fma.core.data.remote.ClientsService
import com.weldaza.fma.feature.performancemetrics.data.PerformanceMetricsRepositoryImpl
import com.weldaza.fma.feature.performancemetrics.domain.interactor.GetAppointmentsWithMetrics
import com.weldaza.fma.feature.performancemetrics.domain.interactor.GetAppointmentsWithMetricsDetails
import com.weldaza.fma.feature.performancemetrics.domain.interactor.GetPerformanceMetrics
import com.weldaza.fma.feature.performancemetrics.presentation.PerformanceMetricsClassesViewModel
import com.weldaza.fma.feature.performancemetrics.presentation.PerformanceMetricsViewModel
import com.weldaza.fma.feature.profile.ProfileMetricsViewModel
import com.weldaza.fma.feature.profile.data.remote.ClientRanksRepositoryImpl
import com.weldaza.fma.feature.profile.domain.interactor.GetClientRanks
import com.weldaza.fma.feature.profile.domain.interactor.GetSubscriberClientCheckInId
import metrics.InMemoryMetricsStore
import metrics.MetricsStore
import metricsv1.ContentService
import metricsv2.PerformanceMetricsService
import tracking.ProgressTrackingService
import app.repository.BookingService
import com.weldaza.fma.core.data.AppointmentRepositoryImpl
import com.weldaza.fma.core.data.remote.service.AppointmentApiService
import com.weldaza.fma.core.data.remote.service.AppointmentGatewayService
import com.weldaza.fma.core.data.remote.service.AppointmentRestService
import com.weldaza.fma.feature.book.appointment.domain.interactor.GetBookableTimes
import com.weldaza.fma.feature.book.domain.interactor.CancelAppointment
import com.weldaza.fma.feature.book.domain.interactor.GetActiveSessionTimes
import com.weldaza.fma.feature.book.domain.interactor.GetAppointment
import com.weldaza.fma.feature.book.domain.interactor.GetSessionLength
import com.weldaza.fma.feature.book.domain.interactor.IsAppointmentDetailV2Enabled
import com.weldaza.fma.feature.familyaccounts.domain.interactor.BookAppointment
import com.weldaza.fma.feature.familyaccounts.domain.interactor.FamilyAppointmentGateway
import com.weldaza.fma.feature.profile.domain.interactor.CancelAppointmentFlow
import com.weldaza.fma.feature.book.presentation.viewmodel.AppointmentDetailViewModel
import com.weldaza.fma.feature.book.presentation.viewmodel.AppointmentDetailViewModelLegacy
import com.weldaza.fma.feature.navigation.domain.interactor.GetSubscriberClientHasRequiredInfo
import com.weldaza.fma.feature.staff.domain.interactor.GetAllStaff
import com.weldaza.fma.feature.familyaccounts.domain.interactor.RelatedUserIdentityInfoUpdater
import com.weldaza.fma.feature.familyaccounts.domain.interactor.SetSelectedConnectUserProfile
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import app.repository.StaffScheduleService
import com.weldaza.fma.core.data.StaffRepositoryImpl
import com.weldaza.fma.core.data.cache.CacheStaffService
import com.weldaza.fma.feature.staff.StaffDetailViewModel
import com.weldaza.fma.feature.staff.domain.interactor.GetStaff
import app.repository.SubscriberClientProfileRepository
import com.weldaza.fma.core.data.SubscriberClientProfileRepositoryImpl
import com.weldaza.fma.feature.familyaccounts.domain.GetSelectedSubscriberClientId
import com.weldaza.fma.feature.profile.domain.interactor.GetPrimarySubscriberClientProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedSubscriberClientCheckInId
import com.weldaza.fma.feature.profile.domain.interactor.GetPrimarySubscriberClientCheckInId
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedSubscriberClientProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetSubscriberClientProfile
import app.repository.UserPassesRepository
import app.repository.UserSitesRepository
import app.repository.PurchaseHistoryRepository
import com.weldaza.fma.core.data.UserPassesRepositoryImpl
import com.weldaza.fma.core.data.UserSitesRepositoryImpl
import com.weldaza.fma.core.data.PurchaseHistoryRepositoryImpl
import com.weldaza.fma.feature.profile.PassesListViewModel
import com.weldaza.fma.feature.profile.domain.interactor.GetActivePasses
import com.weldaza.fma.feature.profile.domain.interactor.GetInactivePasses
import com.weldaza.fma.feature.profile.domain.interactor.GetUniqueAppSiteIds
import com.weldaza.fma.feature.profile.domain.interactor.GetUserSiteIds
import com.weldaza.fma.feature.profile.domain.interactor.GetUserSites
import app.core.ResponseErrorConverter
import app.core.ResponseErrorMapper
import com.weldaza.fma.core.data.GenderOptionsRepositoryImpl
import com.weldaza.fma.core.data.remote.service.ClientSettingsApi
import com.weldaza.fma.feature.login.domain.interactor.GetProvinces
import app.model.AutoCompleteItem
import app.model.CountryEntity
import params3.GetProvincesParam
import com.weldaza.fma.feature.profile.EditSubscriberClientProfileViewModel
import com.weldaza.fma.feature.profile.domain.PendingProfileUpdateActor
import com.weldaza.fma.feature.profile.domain.SubscriberClientProfilePendingUpdateRepository
import com.weldaza.fma.feature.profile.domain.SubscriberClientProfilePendingUpdateRepositoryImpl
import com.weldaza.fma.feature.profile.domain.interactor.GetAllowCreateSubscriberClientProfileSetting
import com.weldaza.fma.feature.profile.domain.interactor.GetEditSubscriberClientProfileView
import com.weldaza.fma.feature.profile.domain.interactor.GetFallbackGenderOption
import com.weldaza.fma.feature.profile.domain.interactor.GetGenderOptions
import com.weldaza.fma.feature.profile.domain.interactor.GetLiabilityWaiver
import com.weldaza.fma.feature.profile.domain.interactor.GetReferralTypes
import com.weldaza.fma.feature.profile.domain.interactor.GetRequiredSubscriberProfileFields
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedSubscriberClientProfileEditorState
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedUserProfileType
import com.weldaza.fma.feature.profile.domain.interactor.GetUserRegion
import com.weldaza.fma.feature.profile.domain.interactor.ProfileReferralInteractor
import com.weldaza.fma.feature.profile.domain.interactor.ProfileUpdateInteractor
import com.weldaza.fma.feature.profile.domain.interactor.ProfileFieldValidator
import com.weldaza.fma.feature.profile.domain.interactor.RequiredFieldValidator
import com.weldaza.fma.feature.profile.domain.interactor.SubmitPendingProfileChangeIntention
import com.weldaza.fma.feature.profile.domain.interactor.UpdateSubscriberClientProfile
import com.weldaza.fma.feature.profile.domain.interactor.UploadSubscriberClientLiabilityWaiverSignature
import com.weldaza.fma.feature.profile.presentation.DateValidator
import com.weldaza.fma.feature.profile.presentation.ProfileEditorValidator
import repository.GenderOptionsRepository
import com.weldaza.fma.feature.profile.LiabilityWaiverSignatureViewModel
import com.weldaza.fma.feature.profile.domain.interactor.StoreOrUploadPendingLiabilityWaiverSignature
import com.weldaza.fma.feature.messengerai.MessengerAiViewModel
import com.weldaza.fma.feature.messengerai.domain.interactor.GetMessengerAiSnippet
import app.api2.NetworkManager
import app.repository.AbuseReportRepository
import com.weldaza.fma.core.data.AbuseReportRepositoryImpl
import com.weldaza.fma.core.data.cache.BlockedReviewDao
import com.weldaza.fma.core.data.remote.ProfileRemoteRepository
import com.weldaza.fma.core.data.remote.service.ReviewReportApi
import com.weldaza.fma.core.domain.interactor.ReportReviewAbuse
import com.weldaza.fma.feature.reviews.domain.interactor.GetLocationReviews
import com.weldaza.fma.feature.reviews.domain.interactor.GetReview
import com.weldaza.fma.feature.reviews.domain.interactor.GetUserRelationToReview
import com.weldaza.fma.feature.reviews.domain.interactor.ReviewVoteDown
import com.weldaza.fma.feature.reviews.domain.interactor.ReviewVoteUp
import com.weldaza.fma.feature.reviews.presentation.ReviewDetailsViewModel
import com.mindbodyonline.data.services.SiteService
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import com.weldaza.fma.feature.book.classes.domain.interactor.GetClasses
import com.weldaza.fma.feature.book.domain.interactor.GetSubscriberTabs
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module
import retrofit2.Retrofit
import android.content.Context
import app.repository.BookDataSource
import calendar.CalendarGateway
import com.mindbodyonline.syrenix.domain.usecase.ConfirmReservation
import com.mindbodyonline.syrenix.domain.usecase.GetReservation
import com.mindbodyonline.syrenix.domain.usecase.IsSyreNixClass
import com.mindbodyonline.syrenix.domain.usecase.ReservationUseCase
import com.weldaza.fma.feature.book.domain.interactor.AddClientToClass
import com.weldaza.fma.feature.book.domain.interactor.GetAppStoreLinks
import com.weldaza.fma.feature.book.domain.interactor.GetClassDetails
import com.weldaza.fma.feature.book.domain.interactor.GetClassDetailsState
import com.weldaza.fma.feature.book.domain.interactor.GetNorvoRa
import com.weldaza.fma.feature.book.domain.interactor.GetUserCalendars
import com.weldaza.fma.feature.book.domain.interactor.GetVisitCancellationState
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedRelatedIdentityUserId
import com.weldaza.fma.feature.familyaccounts.domain.interactor.HasRelatedUsers
import com.weldaza.fma.feature.location.domain.interactor.GetGymInfo2
import com.weldaza.fma.feature.profile.domain.interactor.CancelClass
import com.weldaza.fma.feature.profile.domain.interactor.GetIdentityUserFirstName
import deeplink.DeepLinkRepository
import app.repository.UserVisitsRepository
import com.weldaza.fma.core.data.UserVisitsRepositoryImpl
import com.weldaza.fma.core.data.remote.service.UserVisitsApi
import com.weldaza.fma.feature.profile.SubscriberClientProfileViewModel
import com.weldaza.fma.feature.profile.ProfileScheduleViewModel
import com.weldaza.fma.feature.profile.ProfileWalletViewModel
import com.weldaza.fma.feature.profile.domain.interactor.DeletePaymentMethod
import com.weldaza.fma.feature.profile.domain.interactor.GetProfilePaymentMethodItems
import com.weldaza.fma.feature.profile.domain.interactor.GetPurchaseHistory
import com.weldaza.fma.feature.profile.domain.interactor.GetSortedPaymentMethods
import com.weldaza.fma.feature.profile.domain.interactor.GetSubscriberCreditCard
import com.weldaza.fma.feature.book.domain.interactor.GetClientHasCardOnFile
import app.repository.ClientCreditCardRepository
import app.repository.PaymentMethodRepository
import com.weldaza.fma.core.data.ClientCreditCardRepositoryImpl
import com.weldaza.fma.core.data.PaymentMethodRepositoryImpl
import com.weldaza.fma.feature.profile.domain.interactor.CancelVisit
import com.weldaza.fma.feature.profile.domain.interactor.GetPreviousVisits
import com.weldaza.fma.feature.profile.domain.interactor.GetProfileScheduleVisits
import com.weldaza.fma.feature.profile.domain.interactor.GetReviews
import com.weldaza.fma.feature.profile.domain.interactor.GetUpcomingVisits
import com.weldaza.fma.feature.profile.domain.interactor.GetVisitsCountState
import com.weldaza.fma.feature.profile.domain.interactor.GetVisitsRequestBuilder

// The modules createAppModules lists; a feature still left out of the build has an empty module.

fun applicationModule() = module {
    // Koin keeps whatever `getInstance` returns for the application context. `SiteService` in
    // `miscellaneousModule` reads its `siteId` inside a lambda, so the id is taken each time that
    // lambda runs, not when this single is made.
    single { CredentialsManager.getInstance(androidContext()) }
}

/**
 * Splash screen: the view model, the one-off application data loader, and the interactors for
 * remote config and the owner id.
 */
fun splashModule() = module {
    // Four arguments, each resolved by the type of the constructor parameter at that position.
    // Swapping two parameters of one type in the constructor would compile and still resolve, with
    // the values crossed.
    viewModel { SplashViewModel(get(), get(), get(), get()) }
    single {
        // A single, so every class that asks for it shares one loader. The ninth argument is the
        // storage bound under `gymIdStorageQualifier` in `dataModule`. A plain `get()` there could
        // not choose between that storage and the one under `ownerIdStorageQualifier`.
        InitializeApplicationData(
            get(), get(), get(), get(), get(), get(), get(), get(), get(gymIdStorageQualifier), get(), get(), get(),
            get(), get(), get(), get(), get(), get(),
        )
    }
    factory { RemoteConfigInteractor(get()) }
    // Takes the owner-id storage by its qualifier, for the same reason the gym-id storage is
    // qualified in `InitializeApplicationData`.
    factory { OwnerIdInteractor(get(ownerIdStorageQualifier)) }
}

/**
 * Navigation: location lists and favorites, the More tab, and the bottom navigation. Interactors
 * are factories, so each view model gets fresh ones.
 */
fun navigationModule() = module {
    factory { LocationListInteractor(get(), get()) }
    factory { GetMasterLocationId(get(), get(), get()) }
    factory { GetWapLocationsV2(get(), get()) }
    factory { UpdateLocationFavoriteStatus(get(), get()) }
    factory { GetLocationMode(get(), get()) }
    // Seven dependencies, one per constructor parameter in order. Each type must have exactly one
    // unqualified definition among the loaded modules, or `get()` fails when this factory is asked
    // for.
    factory { GetMoreTabItems(get(), get(), get(), get(), get(), get(), get()) }
    // A profile interactor placed in the navigation module. Koin looks definitions up across all
    // loaded modules, so it resolves the same way as long as this module is loaded.
    factory { GetPrimarySubscriberClientCheckInId(get(), get()) }
    factory { GetPrimaryUserBusinessLink(get(), get(), get()) }
    factory { GetMoreUserState(get(), get(), get()) }
    viewModel { MoreViewModel(get(), get(), get(), get()) }
    viewModel { BottomNavigationViewModel(get(), get()) }
    // Has no dependencies, but is still declared as a `viewModel` so that its owner's
    // ViewModelStore keeps it across configuration changes.
    viewModel { NavigationViewModel() }
}

/**
 * Family accounts: the user switcher and the lookups of the selected or related user's identity,
 * profile and business link.
 */
fun familyAccountsModule() = module {
    // Nine constructor arguments, all resolved by type when its owner first asks for it.
    viewModel { UserViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    factory { FamilyAppointmentGateway(get()) }
    factory { RelatedUserIdentityInfoUpdater(get()) }
    factory { SetSelectedConnectUserProfile(get()) }
    factory { GetSelectedSubscriberClientId(get()) }
    factory { GetRelatedUserIdentityInfo(get(), get()) }
    factory { FamilyAccountGateway(get()) }
    // The repositories here are singles, so every interactor that reads related users or business
    // links shares one repository instance and whatever state it holds.
    single<RelatedUserIdentityInfoRepository> { RelatedUserIdentityInfoRepositoryImpl(get()) }
    factory { GetSelectedUserBusinessLink(get(), get()) }
    factory { GetUserBusinessLink(get(), get()) }
    single<UserBusinessLinkRepository> { UserBusinessLinkRepositoryImpl(get()) }
}

/**
 * Profile: the client profile and its check-in id, passes, schedule and visits, wallet and
 * purchase history, the profile editor with its validators and waiver, logout, and the in-memory
 * caches.
 */
fun profileModule() = module {
    single<SubscriberClientProfileRepository> { SubscriberClientProfileRepositoryImpl(get(), get(), get()) }
    single<SubscriberClientCheckInIdRepository> { SubscriberClientCheckInIdRepositoryImpl(get(), get()) }
    // One shared client cache, so a check-in id saved by one part of the app is seen by every
    // other reader in the same container.
    single { ClientCache2() }
    factory { GetSubscriberClientProfile(get(), get(), get(), get()) }
    factory { GetSelectedSubscriberClientProfile(get(), get(), get()) }
    factory { GetPrimarySubscriberClientProfile(get(), get(), get()) }
    factory { GetSubscriberClientCheckInId(get(), get()) }
    factory { GetSelectedSubscriberClientCheckInId(get(), get()) }
    viewModel { PassesListViewModel(get(), get(), get(), get(), get()) }
    factory { GetActivePasses(get(), get(), get()) }
    factory { GetInactivePasses(get(), get(), get()) }
    factory { GetUserSiteIds(get(), get()) }
    factory { GetUserSites(get()) }
    factory { GetUniqueAppSiteIds(get()) }
    single<UserPassesRepository> { UserPassesRepositoryImpl(get()) }
    viewModel { SubscriberClientProfileViewModel(get(), get(), get(), get(), get(), get()) }
    // Counts for the profile's visit tabs. It is a factory, so `SubscriberClientProfileViewModel`
    // and any other user each get their own instance.
    factory { GetVisitsCountState(get(), get(), get()) }
    viewModel { ProfileScheduleViewModel(get(), get(), get(), get(), get(), get(), get()) }
    factory { GetProfileScheduleVisits(get(), get(), get(), get(), get(), get()) }
    factory { GetUpcomingVisits(get(), get(), get()) }
    factory { GetPreviousVisits(get(), get()) }
    // The review service comes from `NetworkManager.getInstance()`, read each time this factory
    // runs. It is not resolved through Koin, so a Koin override of the review service does not
    // reach `GetReviews`.
    factory { GetReviews(NetworkManager.getInstance().reviewService) }
    factory { CancelVisit(get(), get()) }
    factory { GetVisitsRequestBuilder(get(), get(), get()) }
    viewModel { ProfileWalletViewModel(get(), get(), get(), get(), get(), get()) }
    factory { GetProfilePaymentMethodItems(get(), get(), get()) }
    factory { GetSortedPaymentMethods(get()) }
    factory { GetPurchaseHistory(get(), get()) }
    // Purchase history is read and written through a single repository. Its DAO is the single
    // `PurchaseHistoryDao` declared below, so all screens observe the same cached rows.
    single<PurchaseHistoryRepository> { PurchaseHistoryRepositoryImpl(get(), get()) }
    factory { GetSubscriberCreditCard(get(), get()) }
    factory { GetClientHasCardOnFile(get(), get(), get()) }
    factory { DeletePaymentMethod(get()) }
    single<PaymentMethodRepository> { PaymentMethodRepositoryImpl(get()) }
    single<ClientCreditCardRepository> { ClientCreditCardRepositoryImpl() }
    single<UserVisitsRepository> { UserVisitsRepositoryImpl(get()) }
    // Visits are fetched from the REST host with the client that carries the user's token. The
    // service's relative paths are resolved against that base URL.
    single<UserVisitsApi> {
        get<Retrofit.Builder>().baseUrl(get<HttpUrl>(restApiQualifier)).client(get(authenticatedOkHttpClientQualifier))
            .build().create(UserVisitsApi::class.java)
    }
    single<UserSitesRepository> { UserSitesRepositoryImpl(get(), get()) }
    viewModel { EditSubscriberClientProfileViewModel(get(), get(), get(), get()) }
    factory { ProfileReferralInteractor() }
    factory { SubmitPendingProfileChangeIntention(get()) }
    // Registers the factory object, not the actor itself. Each `get` gives a new
    // `PendingProfileUpdateActor.Factory` holding seven resolved dependencies.
    factory { PendingProfileUpdateActor.Factory(get(), get(), get(), get(), get(), get(), get()) }
    single<SubscriberClientProfilePendingUpdateRepository> { SubscriberClientProfilePendingUpdateRepositoryImpl(get(), get()) }
    // Twelve dependencies, resolved by type in constructor order. This interactor draws on many of
    // the profile interactors declared in this module.
    factory { GetEditSubscriberClientProfileView(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    factory { GetSelectedSubscriberClientProfileEditorState(get(), get(), get(), get()) }
    factory { GetSelectedUserProfileType(get()) }
    factory { ProfileUpdateInteractor(get()) }
    factory { UpdateSubscriberClientProfile(get(), get(), get(), get()) }
    factory { UploadSubscriberClientLiabilityWaiverSignature(get()) }
    factory { GetAllowCreateSubscriberClientProfileSetting(get(), get()) }
    factory { GetUserRegion(get(), get(), get()) }
    factory { GetProvinces(get()) }
    factory { GetGenderOptions(get(), get(), get(), get(), get()) }
    factory { GetFallbackGenderOption(androidContext()) }
    factory { GetReferralTypes(get(), get()) }
    factory { GetLiabilityWaiver(get(), get()) }
    // Unlike the interactors around it, this is a single. `profileEditorValidator` calls it from
    // many field validators, and the validators and the other users all share this one instance.
    single { GetRequiredSubscriberProfileFields(get(), get()) }
    single<GenderOptionsRepository> { GenderOptionsRepositoryImpl(get(), get()) }
    // Binds the `ResponseErrorMapper` object itself, with no constructor call, as the
    // `ResponseErrorConverter` every class here gets.
    single<ResponseErrorConverter> { ResponseErrorMapper }
    // The studio's client settings come from the gateway host with the authenticated client. Each
    // call names its studio through the `SiteId` header the interface adds.
    single<ClientSettingsApi> {
        get<Retrofit.Builder>().baseUrl(get<HttpUrl>(gatewayQualifier)).client(get(authenticatedOkHttpClientQualifier))
            .build().create(ClientSettingsApi::class.java)
    }
    // A new validator set on each `get`. Its three arguments are the required-fields single, the
    // liability waiver interactor and the provinces interactor, resolved by type.
    factory { profileEditorValidator(get(), get(), get()) }
    viewModel { LiabilityWaiverSignatureViewModel(get(), get(), get()) }
    // The sixth argument is the app's private files directory from the Android context, passed as
    // a plain value rather than resolved from the graph.
    factory { StoreOrUploadPendingLiabilityWaiverSignature(get(), get(), get(), get(), get(), androidContext().filesDir) }
    factory { GetUserLoginStatus(get()) }
    factory { GetPrimaryUserIdentityInfo(get()) }
    factory { GetPrimaryConnectUserProfile(get(), get()) }
    factory { GetConnectUserProfile(get(), get()) }
    factory { GetGymSettings(get()) }
    factory { GetSelectedConnectUserProfile(get(), get(), get()) }
    factory { GetSelectedUserIdentityInfo(get(), get(), get()) }
    factory { GetSelectedIdentityUserId(get()) }
    single<SelectedUserConnectProfileRepository> { SelectedUserConnectProfileRepositoryImpl(get(), get(), get()) }
    factory { GetLegacyLocations(get(), get()) }
    factory { PurgePaymentMethods(get()) }
    // Logout takes thirteen dependencies, resolved by type in constructor order. A new instance is
    // made each time logout is requested.
    factory {
        LogoutUser(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    }
    single<ConnectUserProfileRepository> { ConnectUserProfileRepositoryImpl(get()) }
    single { EngageGeoFence() }
    // The DAOs keep their rows in instance fields, so they must be singles. A factory would give
    // each user an empty cache of its own, and a `deleteAll` by one user would not clear what
    // another reads.
    single { PaymentMethodDao() }
    single { PurchaseHistoryDao() }
    single { PassesDao() }
    // The profile cache is keyed by identity user id and site id. Like the DAOs above, it lives as
    // long as the Koin container unless something calls `deleteAll`.
    single { ProfileLocalDataSource() }
    single { MbAuth() }
}

/** The client profile form's validators: each field as the studio requires it; the waiver once the studio offers it. */
internal fun profileEditorValidator(required: GetRequiredSubscriberProfileFields, getLiabilityWaiver: GetLiabilityWaiver, getProvinces: GetProvinces) =
    ProfileEditorValidator(
        liabilityWaiverValidator = RequiredFieldValidator({ getLiabilityWaiver().run { isEnabled && isEditable } }) { !it.isAgreed },
        cellPhoneValidator = RequiredFieldValidator({ required().mobilePhone }, String::isBlank),
        workPhoneValidator = RequiredFieldValidator({ required().workPhone }, String::isBlank),
        homePhoneValidator = RequiredFieldValidator({ required().homePhone }, String::isBlank),
        countryValidator = RequiredFieldValidator({ true }) { it == null },
        addressValidator = RequiredFieldValidator({ required().addressLine1 }, String::isBlank),
        cityValidator = RequiredFieldValidator({ required().city }, String::isBlank),
        // a state only where the chosen country has states to choose from, as the form's State field lists them
        stateValidator = ProfileFieldValidator { field, mode ->
            RequiredFieldValidator<Pair<CountryEntity?, AutoCompleteItem?>>({
                // The state field is required only if the studio requires a state and the chosen
                // country has provinces. `&&` short-circuits, so provinces are loaded only when
                // the studio requires a state. With no country chosen, `let` gives null and
                // `orEmpty()` an empty list, so the field is not required. A country with no
                // provinces likewise leaves it optional, even if the studio requires a state. A
                // new `RequiredFieldValidator` is built on each `validate` call, so this check
                // runs again every time.
                required().stateProvince && field.value.first?.let { getProvinces.loadProvinces(GetProvincesParam(it)) }.orEmpty().isNotEmpty()
            }) { it.second == null }.validate(field, mode)
        },
        zipValidator = RequiredFieldValidator({ required().postalCode }, String::isBlank),
        emergencyContactNameValidator = RequiredFieldValidator({ required().emergencyContact }, String::isBlank),
        emergencyContactRelationshipValidator = RequiredFieldValidator({ required().emergencyContact }, String::isBlank),
        emergencyContactPhoneValidator = RequiredFieldValidator({ required().emergencyContact }, String::isBlank),
        emergencyContactEmailValidator = RequiredFieldValidator({ required().emergencyContact }, String::isBlank),
        genderValidator = RequiredFieldValidator({ required().gender }) { it == null },
        referredByValidator = RequiredFieldValidator({ required().referredBy }) { it == null },
        firstNameValidator = RequiredFieldValidator({ true }, String::isBlank),
        middleNameValidator = RequiredFieldValidator({ required().middleName }, String::isBlank),
        lastNameValidator = RequiredFieldValidator({ true }, String::isBlank),
        emailOptInValidator = RequiredFieldValidator({ false }) { false },
        custodianBirthdateValidator = DateValidator({ required().birthDate }, minimumAge = CUSTODIAN_MINIMUM_AGE),
        dependentBirthdateValidator = DateValidator({ required().birthDate }, minimumAge = 0),
    )

/** A custodian (who acts for family members) is an adult. */
private const val CUSTODIAN_MINIMUM_AGE = 18L

/**
 * Home: promo groups and home modules, client sign-in, visits, and the view models of the home
 * cards.
 */
fun homeModule() = module {
    factory { GetPromoGroups(get()) }
    factory { GetHomeModules(get(), get(), get(), get()) }
    // `HomeModuleCache` is made inline rather than through Koin, so only this repository holds it.
    // Being a single, the repository keeps one cache for the whole container, and saved modules
    // stay until the cache is cleared.
    single<HomeModuleRepository> { HomeModuleRepositoryImpl(HomeModuleCache(), get()) }
    factory { SignInClient(get(), get(), get()) }
    single<VisitsRepository> { VisitsRepositoryImpl(get()) }
    // the cards' view models, made by HomeViewModel for each module
    factory { NextVisitViewModel(get(), get()) }
    // A factory, not a `viewModel`, so each `get` makes a new instance that is not kept by any
    // ViewModelStore. Whoever creates it decides how long it lives.
    factory { LastVisitViewModel(get(), get(), get()) }
    // Six dependencies, resolved by type. The card view models above are factories, so each one it
    // asks for is new.
    viewModel { HomeViewModel(get(), get(), get(), get(), get(), get()) }
    viewModel { PromosPagerViewModel(get()) }
}
/**
 * Reviews: review details, votes, the location's reviews, abuse reports and blocked reviews.
 */
fun reviewsModule() = module {
    viewModel { ReviewDetailsViewModel(get(), get(), get(), get(), get(), get()) }
    factory { GetReview(get()) }
    factory { GetUserRelationToReview(get()) }
    factory { ReviewVoteUp(get()) }
    factory { ReviewVoteDown(get()) }
    factory { GetLocationReviews(get(), get(), get(), get()) }
    factory { ReportReviewAbuse(get(), get(), get(), get()) }
    // As with `GetReviews`, the review service is taken from `NetworkManager` rather than from
    // Koin. It is read once, when this single is first made.
    single { ProfileRemoteRepository(NetworkManager.getInstance().reviewService) }
    single<AbuseReportRepository> { AbuseReportRepositoryImpl(get(), get(), androidContext()) }
    // One `BlockedReviewDao` for the whole app, so every reader sees the same blocked reviews.
    single { BlockedReviewDao() }
    single(definition = KoinModulesNetworkingCoreModuleClosure1x49)
}
/**
 * Staff: the staff detail, and the staff repository with its cache.
 */
fun staffModule() = module {
    viewModel { StaffDetailViewModel(get()) }
    factory { GetStaff(get()) }
    single<StaffScheduleService> { StaffRepositoryImpl(get(), get(), get()) }
    // The staff cache is a single, so the staff repository and any other reader share its
    // contents.
    single { CacheStaffService() }
}
/**
 * Booking: classes, appointments, class detail, calendars, deep links, the SyreNix reservation
 * flow and enrollments.
 */
fun bookModule() = module {
    factory { GetSubscriberTabs(get()) }
    viewModel(definition = BookModuleBookModuleClosure1x39)
    factory(definition = BookModuleBookModuleClosure1x36)
    factory { GetClasses(get(), get(), get()) }
    viewModel(definition = BookModuleBookModuleClosure1x41)
    viewModel(definition = BookModuleBookModuleClosure1x42)
    // Appointments: bookable times, appointment detail (v2 and legacy), book and cancel
    single<AppointmentApiService> {
        get<Retrofit.Builder>().baseUrl(get<HttpUrl>(connectApiQualifier)).client(get(authenticatedOkHttpClientQualifier))
            .build().create(AppointmentApiService::class.java)
    }
    single<AppointmentRestService> {
        get<Retrofit.Builder>().baseUrl(get<HttpUrl>(restApiQualifier)).client(get(authenticatedOkHttpClientQualifier))
            .build().create(AppointmentRestService::class.java)
    }
    // `getSessionLengths` resolves against this base. For example, site "5" and staff 7 give
    // `v1/sites/5/staff/7/sessionlengths` below the gateway URL, with the `sessionTypeIds` given
    // as query values.
    single<AppointmentGatewayService> {
        get<Retrofit.Builder>().baseUrl(get<HttpUrl>(gatewayQualifier)).client(get(authenticatedOkHttpClientQualifier))
            .build().create(AppointmentGatewayService::class.java)
    }
    // Appointment data goes through one repository with four dependencies. That includes, by type,
    // the three appointment services defined just above.
    single<BookingService> { AppointmentRepositoryImpl(get(), get(), get(), get()) }
    factory(definition = BookModuleBookModuleClosure1x32)
    factory { GetActiveSessionTimes(get()) }
    factory { GetSessionLength(get(), get()) }
    factory { GetAppointment(get(), get(), get()) }
    factory { CancelAppointment(get(), get(), get(), get()) }
    factory { CancelAppointmentFlow(get(), get(), get(), get()) }
    factory { BookAppointment(get(), get(), get(), get()) }
    factory { IsAppointmentDetailV2Enabled(get()) }
    factory(definition = BookModuleBookModuleClosure1x33)
    viewModel(definition = BookModuleBookModuleClosure1x49)
    viewModel(definition = BookModuleBookModuleClosure1x48)
    viewModel(definition = BookModuleBookModuleClosure1x50)
    viewModel(definition = BookModuleBookModuleClosure1x47)
    factory { GetAllStaff(get(), get()) }
    factory { GetSubscriberClientHasRequiredInfo(get(), get(), get(), get(), get(), get()) }
    viewModel(definition = BookModuleBookModuleClosure1x46)
    // the class detail
    viewModel(definition = BookModuleBookModuleClosure1x40)
    // A new `BookDataSource` on every `get`, built with the Android context from
    // `androidContext()`.
    factory { BookDataSource(get(), get(), androidContext()) }
    factory { GetClassDetails(get()) }
    factory { GetClassDetailsState(get()) }
    factory { GetGymInfo2(get()) }
    factory { GetNorvoRa(get(), get()) }
    factory { AddClientToClass(get(), get(), get(), get()) }
    factory { CancelClass(get(), get(), get()) }
    factory { GetVisitCancellationState(get(), get(), get()) }
    factory { GetUserCalendars(androidContext()) }
    // Every factory call builds a new gateway. `Context.getSharedPreferences` returns the same
    // preferences object for the name "calendar" within the process, so all gateways read and
    // write the same stored values.
    factory { CalendarGateway(androidContext().getSharedPreferences("calendar", Context.MODE_PRIVATE)) }
    factory(definition = BookModuleBookModuleClosure1x8)
    factory { HasRelatedUsers(get()) }
    factory { GetIdentityUserFirstName(get()) }
    factory { GetSelectedRelatedIdentityUserId(get()) }
    factory { GetAppStoreLinks(get(), get()) }
    // The deep-link repository is given the app's package name read from the Android context.
    factory { DeepLinkRepository(get(), androidContext().packageName) }
    // Pick-a-Spot (SyreNix)
    single(definition = BookModuleBookModuleClosure1x4)
    // SyreNix reservations use the authenticated OkHttp client, picked by its qualifier rather
    // than by type.
    factory { ReservationUseCase(get(), get(authenticatedOkHttpClientQualifier)) }
    factory { IsSyreNixClass(get()) }
    factory { GetReservation(get()) }
    factory(definition = BookModuleBookModuleClosure1x38)
    // the enrollment detail: book an enrollment
    single<ConnectEnrollmentService> {
        // Enrollments are booked through the Connect API host with the authenticated client.
        get<Retrofit.Builder>().baseUrl(get<HttpUrl>(connectApiQualifier)).client(get(authenticatedOkHttpClientQualifier))
            .build().create(ConnectEnrollmentService::class.java)
    }
    // A single, so the enrollment repository and every other reader share one `CacheStore` built
    // with the Android context.
    single { CacheStore(androidContext(), get()) }
    single<EnrollmentRepository> { EnrollmentRepositoryImpl(get(), get(), get()) }
    factory { BookEnrollment(get(), get(), get()) }
    viewModel(definition = BookModuleBookModuleClosure1x44)
}
/**
 * Buying: the Buy screen and its categories, the POS view models, and adding a payment card.
 */
fun buyModule() = module {
    viewModel { BuyViewModel(get(), get(), get(), get()) }
    factory { GetCategoriesWithContracts(get(), get()) }
    factory { GetCategories(get()) }
    viewModel { com.weldaza.fma.feature.buy.PosServicesViewModel(get()) }
    viewModel { com.weldaza.fma.feature.book.presentation.viewmodel.POSViewModel(get(), get(), get()) }
    viewModel { com.weldaza.fma.feature.buy.PosCheckoutViewModel(get(), get()) }
    // Eight dependencies, resolved by type. Like the POS view models above it, it is referenced by
    // its full package name.
    viewModel { com.weldaza.fma.feature.buy.AddPaymentCardViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
    factory(definition = BookModuleBookModuleClosure1x34)
}
/**
 * Video on demand: the API base URL, collections and categories, video details, the player state
 * and position flows, and event tracking.
 */
fun videoModule() = module {
    // The VOD base URL is bound as a `String` under `videoApiBaseUrlQualifier`. It is read from
    // the endpoint once, on the first `get`.
    single(videoApiBaseUrlQualifier) { get<EnvironmentManager>().getVodHttpUrl().toString() }
    single(definition = KoinModulesCoreModuleClosure1x39)
    factory(definition = KoinModulesCoreModuleClosure1x53)
    factory { BuildUriWithNonce(get()) }
    factory { GetNewVideosCollection(get(), get()) }
    factory { GetVideoCollectionPagedList(get()) }
    factory { ReloadVideoCollection(get()) }
    factory { GetVideoCategory(get()) }
    factory { GetCategoryVideosPagedList(get()) }
    factory { GetCategoryInformationAndVideosPagedList(get(), get()) }
    factory { ReloadVideosInCategory(get()) }
    factory { GetVideoDetails(get()) }
    factory { GetLastKnownVideoState(get()) }
    factory { UpdateLastKnownVideoState(get()) }
    factory { GetVideoPlayerStateFlow(get()) }
    // Builds a new `StillWatchingIntervalCalculator` directly for each flow, so it is not shared
    // and cannot be swapped through the graph.
    factory { GetVideoPlayerPositionFlow(get(), get(), StillWatchingIntervalCalculator()) }
    factory { SendVideoEvent(get()) }
    factory { GetCurrentDateTime() }
    factory { GetCurrentVideoPositionMillis(get()) }
    factory { GetPlaybackState(get()) }
    factory { TrackVideoEvents(get(), get(), get(), get(), get(), get()) }
    viewModel { VideoCategoriesViewModel(get(), get(), get(), get(), get(), get()) }
    // The category id is not in the graph. The caller must pass it with `parametersOf` when asking
    // for the view model, and the other two arguments resolve by type.
    viewModel { (categoryId: String) -> VideoCategoryViewModel(categoryId, get(), get()) }
    viewModel { VideoDetailViewModel(get()) }
    // The video id comes the same way, as the first parameter from the caller. The nine arguments
    // after it are resolved from the graph.
    viewModel { (videoId: String) -> VideoPlayerViewModel(videoId, get(), get(), get(), get(), get(), get(), get(), get(), get()) }
}
/**
 * Authentication: the login routing, account creation, third-party (OpenID) login through AppAuth,
 * password login and the user gateway.
 */
fun authenticationModule() = module {
    factory { FrictionlessLoginEnabled(get()) }
    viewModel { LoginRoutingViewModel(get(), get()) }
    viewModel { CreateAccountViewModel(get(), get(), get(), get(), get()) }
    factory { CreateAccount(get(), get(), get()) }
    factory { DoesUserExists(get()) }
    factory { EmailValidator() }
    factory { CreateAccountFormValidator(PasswordValidator()) }
    factory { GetCountries(get()) }
    single<WorldRegionsRepository> { WorldRegionsRepositoryImpl(get()) }
    viewModel { ThirdPartyAuthViewModel(get()) }
    // The third argument is the user storage, picked by `userStorageQualifier`; `sessionModule`
    // also binds anonymous storage of its own.
    factory { StartThirdPartyLogIn(get(), get(), get(userStorageQualifier), get(), get()) }
    factory { GetThirdPartyAuthCode(get(), get()) }
    factory { GetAuthTokenForAuthCode(get(), get()) }
    factory { GetOpenIdAuthIntent(get(), CustomTabsIntentFactory(androidContext())) }
    factory {
        // The redirect URI is the package name used as a scheme. For example, package `a.b` gives
        // `a.b:/oauth2redirect`, and the identity server must accept this redirect for the
        // authorization code to come back to the app. The scope comes from the current endpoint's
        // `authScope`, read each time this factory runs.
        GetAuthorizationRequest(get(), get(), Uri.parse("${androidContext().packageName}:/oauth2redirect"),
            get<EnvironmentManager>().getEndpoint().authScope, get())
    }
    // AppAuth's service configuration is fetched from the identity host, turned into an Android
    // `Uri`.
    factory { AuthServiceConfigFetcher(Uri.parse(get<EnvironmentManager>().getIdentityHttpUrl().toString()), get()) }
    // the identity server is reached over the setting's scheme (AppAuth's default builder takes https only)
    single { ConnectionBuilder { uri -> URL(uri.toString()).openConnection() as HttpURLConnection } }
    // Each factory call builds a new AppAuth configuration around the single connection builder
    // above.
    factory { AuthServiceFactory(androidContext(), AppAuthConfiguration.Builder().setConnectionBuilder(get()).build()) }
    // One `ApplicationState` per container, built with the Android context.
    single { ApplicationState(androidContext()) }
    factory { StoreLegacyInfo(get(), get(), get(), get()) }
    factory { CredentialsValidator() }
    factory { SubmitLogin(get()) }
    factory { ValidateSubmitLogin(get(), get(), get()) }
    factory { RequestVerificationEmailSent(get(), get()) }
    factory { AuthenticationRouter(get()) }
    single<UserGatewayRepository> { UserGatewayRepositoryImpl(get(), get()) }
    viewModel { LoginViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
}
/**
 * Progress tracking: the client's ranks.
 */
fun progressTrackingModule() = module {
    single<ClientProfileSource> { ClientRanksRepositoryImpl(get()) }
    factory { GetClientRanks(get()) }
}
/**
 * Performance metrics: the metrics store, the class data source, the metrics interactors and their
 * view models.
 */
fun performanceMetricsModule() = module {
    // The metrics store is in memory and a single, so metrics stay only as long as the Koin
    // container.
    single<MetricsStore> { InMemoryMetricsStore() }
    single<ClassDataSource> { PerformanceMetricsRepositoryImpl(get(), get(), get()) }
    factory { GetAppointmentsWithMetrics(get(), get(), get(), get()) }
    factory { GetAppointmentsWithMetricsDetails(get(), get(), get(), get()) }
    factory { GetPerformanceMetrics(get(), get(), get(), get()) }
    viewModel { ProfileMetricsViewModel(get()) }
    viewModel { PerformanceMetricsClassesViewModel(get()) }
    // `parameters.get()` takes the parameter the caller passed, by its type. The caller must
    // supply it when asking for the view model.
    viewModel { parameters -> PerformanceMetricsViewModel(parameters.get(), get()) }
}
/**
 * Messenger AI: its view model and the snippet it shows.
 */
fun messengerAiModule() = module {
    viewModel { MessengerAiViewModel(get()) }
    factory { GetMessengerAiSnippet(get()) }
}

// The parts of coreModule and networkingCoreModule

fun Module.logModule() = Unit // no definitions in the build yet
/**
 * Leaves the receiving module as it is.
 */
fun Module.httpLoggingModule() = Unit // no definitions in the build yet
fun Module.overridesModule() = Unit // no definitions in the build yet
fun Module.workModule() = Unit // no definitions in the build yet
/**
 * Adds the FitMetrix hosts and services to the receiving module. Both qualified URLs below come
 * from `getFitmetrixHttpUrl`, so consumers choose by qualifier, not by value.
 */
fun Module.fitMetrixModule() {
    single(fitmetrixApiQualifier) { get<EnvironmentManager>().getFitmetrixHttpUrl() }
    // the performance-metrics content API (v1) is on the FitMetrix host
    single(contentApiQualifier) { get<EnvironmentManager>().getFitmetrixHttpUrl() }
    single(definition = KoinModulesNetworkingCoreModuleClosure1x48)
    // Built with `fitMetrixRetrofit`, which reads the URL bound under `fitmetrixApiQualifier`. The
    // first definition in this function must therefore be in the same loaded graph.
    single<PerformanceMetricsService> { fitMetrixRetrofit().create(PerformanceMetricsService::class.java) }
    single(definition = KoinModulesNetworkingCoreModuleClosure1x54)
}

// the FitMetrix APIs (performance metrics, progress tracking), called with the user's token
private fun Scope.fitMetrixRetrofit(): Retrofit = get<Retrofit.Builder>().baseUrl(get<HttpUrl>(fitmetrixApiQualifier))
    .client(get(authenticatedOkHttpClientQualifier)).build()
/**
 * Takes a module and returns without adding anything to it.
 */
fun appActionsModule(module: Module) = Unit // no definitions in the build yet

/**
 * Android preferences and related singles, each preference store under its own qualifier so that
 * consumers can tell them apart.
 */
fun Module.androidModule() {
    single(tooltipsPreferencesQualifier, definition = KoinModulesCoreModuleClosure1x4)
    single(sharedPreferencesQualifier, definition = KoinModulesCoreModuleClosure1x5)
    single(userPreferencesQualifier, definition = KoinModulesCoreModuleClosure1x6)
    single(definition = KoinModulesCoreModuleClosure1x55)
}

/**
 * Data: the gym-id and owner-id storages, the location and site settings repositories, and the
 * site settings API.
 */
fun Module.dataModule() {
    single(definition = KoinModulesCoreModuleClosure1x3)
    single(gymIdStorageQualifier, definition = KoinModulesCoreModuleClosure1x20)
    single(ownerIdStorageQualifier, definition = KoinModulesCoreModuleClosure1x21)
    single(definition = KoinModulesCoreModuleClosure1x31)
    single<LocationRepository> { LocationRepositoryImpl(get()) }
    single<SiteSettingsRepository> { SiteSettingsRepositoryImpl(get()) }
    single(definition = KoinModulesCoreModuleClosure1x49)
    // Site settings come from the REST host with the no-token client, so these calls carry no user
    // token. The explicit `OkHttpClient` type argument makes the qualifier's type clear.
    single<SiteSettingsApi> {
        get<Retrofit.Builder>().baseUrl(get<HttpUrl>(restApiQualifier)).client(get<OkHttpClient>(noTokenOkHttpClientQualifier))
            .build().create(SiteSettingsApi::class.java)
    }
}

/**
 * Shared helpers: the coroutine dispatchers and the Perkville site service.
 */
fun Module.miscellaneousModule() {
    // The dispatchers are passed in the order main, IO, default. Tests can replace this single to
    // run on other dispatchers.
    single { DispatcherProvider(Dispatchers.Main, Dispatchers.IO, Dispatchers.Default) }
    single(definition = KoinModulesCoreModuleClosure1x38)
    single(definition = KoinModulesCoreModuleClosure1x7)
    single(definition = KoinModulesCoreModuleClosure1x8)
    single { SiteService { "${get<EnvironmentManager>().getEndpoint().connectServer}rest/site/${get<CredentialsManager>().siteId}/perkville/" } }
}

/**
 * Auth: the token service, token refresh and the reporting of user logouts.
 */
fun authModule(module: Module) = module.run {
    // The token service gets both storages, the user's and the anonymous one, each picked by its
    // qualifier.
    single { TokenService(get(userStorageQualifier), get(anonymousStorageQualifier)) }
    single { RefreshAccessToken(get()) }
    single<UserLogoutReportingService> { UserLogoutReportingServiceImpl(get()) }
}

/**
 * Monitoring: the Mixpanel flag lookup and the report of forced logouts.
 */
fun monitoringModule(module: Module) = module.run {
    factory { MixpanelFlagInteractor(get()) }
    // A single, so every forced-logout report goes through one instance.
    single { ReportForcedLogoutEvents(get(), get()) }
}

/**
 * Locations: lookups, gym info and site settings, favorites, the Google Places client, and the
 * location pickers.
 */
fun location(module: Module) = module.run {
    factory { GetLocationById(get(), get()) }
    factory { GetGymInfo(get(), get(), get(), get()) }
    factory { GetSiteSettings(get(), get(), get()) }
    factory { GetSelectedLocationSubscriberId(get()) }
    single(definition = KoinModulesCoreModuleClosure1x13)
    single(definition = KoinModulesCoreModuleClosure1x35)
    single(definition = KoinModulesCoreModuleClosure1x44)
    single(definition = KoinModulesCoreModuleClosure1x45)
    factory { IsV2LocationSelectionEnabled(get()) }
    factory { ClearLocationData() }
    // Favorite location ids are stored in the preferences bound under `sharedPreferencesQualifier`
    // in `androidModule`.
    single { FavoriteLocationIdRepository(get(sharedPreferencesQualifier)) }
    // `Places.initialize` must run before `createClient`. Being a single, both run once, on the
    // first `get` of `PlacesClient`, with the key from the string resources.
    single<PlacesClient> {
        Places.initialize(androidContext(), androidContext().getString(R.string.google_maps_key))
        Places.createClient(androidContext())
    }
    viewModel { LocationPickerViewModel(get(), get(), get()) }
    viewModel { LocationPickerV2ViewModel(get(), get(), get(), get()) }
    viewModel { QuickPickerViewModel(get(), get(), get(), get()) }
    // Four dependencies, resolved by type like the other location pickers above.
    viewModel { LocationQuickPickerViewModel(get(), get(), get(), get()) }
    factory { GetSelectedGymInfo(get()) }
}

/**
 * Networking: the Gson-backed Retrofit builder, the API hosts, the OkHttp clients, and the
 * Retrofit services for business links, clients and Connect users.
 */
fun Module.networkingModule() {
    single(definition = KoinModulesNetworkingCoreModuleClosure1x2)
    single(definition = KoinModulesNetworkingCoreModuleClosure1x3)
    // 1x5 also adds the error-result converter, which is still left out of the build
    single { Retrofit.Builder().addConverterFactory(GsonConverterFactory.create(get<Gson>())) }
    single(definition = KoinModulesNetworkingCoreModuleClosure1x6)
    // the hosts (the numbered closures 1x7 to 1x15 are missing from the tree)
    single(identityQualifier) { get<EnvironmentManager>().getIdentityHttpUrl() }
    single(gatewayQualifier) { get<EnvironmentManager>().getGatewayHttpUrl() }
    single(restApiQualifier) { get<EnvironmentManager>().getRestApiHttpUrl() }
    single(connectApiQualifier) { get<EnvironmentManager>().getConnectApiHttpUrl() }
    single(wapApiQualifier) { get<EnvironmentManager>().getWapApiUrl() }
    // A factory, so every `get` of the base OkHttp client builds a new one, unlike the qualified
    // clients bound as singles below.
    factory(baseOkHttpClientQualifier, definition = KoinModulesNetworkingCoreModuleClosure1x17)
    single(noTokenOkHttpClientQualifier, definition = KoinModulesNetworkingCoreModuleClosure1x35)
    single(definition = KoinModulesNetworkingCoreModuleClosure1x25)
    single(definition = KoinModulesNetworkingCoreModuleClosure1x29)
    single(definition = KoinModulesNetworkingCoreModuleClosure1x27)
    single(definition = KoinModulesNetworkingCoreModuleClosure1x39)
    single(anonymousOkHttpClientQualifier, definition = KoinModulesNetworkingCoreModuleClosure1x36)
    // The client that carries the user's token. Most services here and in the feature modules pick
    // it by this qualifier.
    single(authenticatedOkHttpClientQualifier, definition = KoinModulesNetworkingCoreModuleClosure1x37)
    single(userGatewayQualifier) { get<EnvironmentManager>().userGatewayUrl() }
    single(definition = KoinModulesNetworkingCoreModuleClosure1x26)
    single(definition = KoinModulesNetworkingCoreModuleClosure1x42)
    single(definition = KoinModulesNetworkingCoreModuleClosure1x43)
    single(definition = KoinModulesNetworkingCoreModuleClosure1x44)
    single(definition = KoinModulesNetworkingCoreModuleClosure1x47)
    // The business-links base URL is taken straight from `EnvironmentManager` rather than through
    // a qualified `HttpUrl`. It is read once, when this single is made.
    single<BusinessLinksApi> {
        get<Retrofit.Builder>().baseUrl(get<EnvironmentManager>().businessLinksUrl()).client(get(authenticatedOkHttpClientQualifier))
            .build().create(BusinessLinksApi::class.java)
    }
    single(definition = KoinModulesNetworkingCoreModuleClosure1x41)
    single(definition = KoinModulesNetworkingCoreModuleClosure1x45)
    // The client records API on the REST host. Its `getClient` posts to `rest/client/clients`
    // under that base, with the user's token.
    single<ClientsService> {
        get<Retrofit.Builder>().baseUrl(get<HttpUrl>(restApiQualifier)).client(get(authenticatedOkHttpClientQualifier))
            .build().create(ClientsService::class.java)
    }
    // Connect users are served from the Connect API host with the authenticated client.
    single<ConnectUserService> {
        get<Retrofit.Builder>().baseUrl(get<HttpUrl>(connectApiQualifier)).client(get(authenticatedOkHttpClientQualifier))
            .build().create(ConnectUserService::class.java)
    }
}

/**
 * Session: the user and anonymous storages, the token storage and token parameters under their
 * qualifiers, and the client configuration.
 */
fun Module.sessionModule() {
    single(userStorageQualifier, definition = KoinModulesNetworkingCoreModuleClosure1x18)
    single(userStorageQualifier, definition = KoinModulesNetworkingCoreModuleClosure1x19)
    single(anonymousStorageQualifier, definition = KoinModulesNetworkingCoreModuleClosure1x20)
    single(anonymousStorageQualifier, definition = KoinModulesNetworkingCoreModuleClosure1x21)
    single(definition = KoinModulesNetworkingCoreModuleClosure1x31)
    single(definition = KoinModulesNetworkingCoreModuleClosure1x32)
    single(definition = KoinModulesNetworkingCoreModuleClosure1x34)
    single(definition = KoinModulesNetworkingCoreModuleClosure1x38)
    single(anonymousTokenStorageQualifier, definition = KoinModulesNetworkingCoreModuleClosure1x23)
    // The client configuration is made once, from one dependency resolved by type.
    single { provideClientConfiguration(get()) }
    single(anonTokenParamQualifier, definition = KoinModulesNetworkingCoreModuleClosure1x22)
    // The user's token parameters, kept apart from the anonymous ones bound under
    // `anonTokenParamQualifier`.
    single(authenticatedTokenParamQualifier, definition = KoinModulesNetworkingCoreModuleClosure1x24)
}
