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
import video.VirtualWellnessRepository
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
import com.weldaza.fma.feature.location.domain.interactor.GetLocationFlow
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymInfo
import com.weldaza.fma.feature.login.LoginViewModel
import com.weldaza.fma.feature.login.domain.interactor.CredentialsValidator
import com.weldaza.fma.feature.login.domain.interactor.RequestVerificationEmailSent
import com.weldaza.fma.feature.login.domain.interactor.SubmitLogin
import com.weldaza.fma.feature.login.domain.interactor.ValidateSubmitLogin
import repository.UserBusinessLinkRepository
import com.weldaza.fma.feature.familyaccounts.domain.interactor.FamilyAppointmentGateway
import com.weldaza.fma.feature.familyaccounts.domain.interactor.RelatedUserIdentityInfoUpdater
import com.weldaza.fma.feature.familyaccounts.domain.interactor.SetSelectedConnectUserProfile
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import com.weldaza.fma.feature.book.BookViewModel
import com.weldaza.fma.feature.book.classes.domain.interactor.GetClasses
import com.weldaza.fma.feature.book.domain.interactor.GetSubscriberTabs
import org.koin.core.module.Module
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
import com.weldaza.fma.feature.familyaccounts.domain.GetSelectedSubscriberClientId
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedRelatedIdentityUserId
import com.weldaza.fma.feature.familyaccounts.domain.interactor.HasRelatedUsers
import com.weldaza.fma.feature.location.domain.interactor.GetGymInfo2
import com.weldaza.fma.feature.navigation.domain.interactor.GetSubscriberClientHasRequiredInfo
import com.weldaza.fma.feature.profile.domain.interactor.CancelClass
import com.weldaza.fma.feature.profile.domain.interactor.GetIdentityUserFirstName
import com.weldaza.fma.feature.profile.domain.interactor.GetSubscriberClientCheckInId
import com.weldaza.fma.feature.video.domain.interactor.BuildUriWithNonce
import deeplink.DeepLinkRepository

// The modules createAppModules lists; a feature still left out of the build has an empty module until its issue.

fun applicationModule() = module {
    single { CredentialsManager.getInstance(androidContext()) }
}

fun splashModule() = module {
    viewModel { SplashViewModel(get(), get(), get(), get()) }
    single {
        InitializeApplicationData(
            get(), get(), get(), get(), get(), get(), get(), get(), get(gymIdStorageQualifier), get(), get(), get(),
            get(), get(), get(), get(), get(), get(),
        )
    }
    factory { RemoteConfigInteractor(get()) }
    factory { OwnerIdInteractor(get(ownerIdStorageQualifier)) }
}

fun navigationModule() = module {
    factory { LocationListInteractor(get(), get()) }
    factory { GetMasterLocationId(get(), get(), get()) }
    factory { GetWapLocationsV2(get(), get()) }
    factory { UpdateLocationFavoriteStatus(get(), get()) }
    factory { GetLocationMode(get(), get()) }
    factory { GetMoreTabItems(get(), get(), get(), get(), get(), get()) }
    factory { GetMoreUserState(get(), get(), get()) }
    viewModel { MoreViewModel(get(), get(), get(), get()) }
    viewModel { BottomNavigationViewModel(get(), get()) }
    viewModel { NavigationViewModel() }
}

fun familyAccountsModule() = module {
    viewModel { UserViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    factory { FamilyAppointmentGateway(get()) }
    factory { RelatedUserIdentityInfoUpdater(get()) }
    factory { SetSelectedConnectUserProfile(get()) }
    factory { GetRelatedUserIdentityInfo(get(), get()) }
    factory { FamilyAccountGateway(get()) }
    single<RelatedUserIdentityInfoRepository> { RelatedUserIdentityInfoRepositoryImpl(get()) }
    factory { GetSelectedUserBusinessLink(get(), get()) }
    factory { GetUserBusinessLink(get(), get()) }
    single<UserBusinessLinkRepository> { UserBusinessLinkRepositoryImpl(get()) }
}

fun profileModule() = module {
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
    factory {
        LogoutUser(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    }
    single<ConnectUserProfileRepository> { ConnectUserProfileRepositoryImpl(get()) }
    single { EngageGeoFence() }
    single { PaymentMethodDao() }
    single { PurchaseHistoryDao() }
    single { PassesDao() }
    single { ProfileLocalDataSource() }
    single { VirtualWellnessRepository() }
    single { MbAuth() }
}

fun homeModule() = module {
    factory { GetPromoGroups(get()) }
    factory { GetHomeModules(get(), get(), get(), get()) }
    single<HomeModuleRepository> { HomeModuleRepositoryImpl(HomeModuleCache(), get()) }
    factory { SignInClient(get(), get(), get()) }
    single<VisitsRepository> { VisitsRepositoryImpl(get()) }
    // the cards' view models, made by HomeViewModel for each module
    factory { NextVisitViewModel(get(), get()) }
    viewModel { PromosPagerViewModel(get()) }
}
fun reviewsModule() = module { } // left out of the build until its issue
fun staffModule() = module { } // left out of the build until its issue
fun bookModule() = module {
    factory { GetSubscriberTabs(get()) }
    viewModel { BookViewModel(get(), get(), get(), get()) }
    factory(definition = BookModuleBookModuleClosure1x36)
    factory { GetClasses(get(), get(), get()) }
    viewModel(definition = BookModuleBookModuleClosure1x41)
    viewModel(definition = BookModuleBookModuleClosure1x42)
    viewModel(definition = BookModuleBookModuleClosure1x50)
    // the class detail
    viewModel(definition = BookModuleBookModuleClosure1x40)
    factory { BookDataSource(get(), get(), androidContext()) }
    factory { GetClassDetails(get()) }
    factory { GetClassDetailsState(get()) }
    factory { GetGymInfo2(get()) }
    factory { GetNorvoRa(get(), get()) }
    factory { AddClientToClass(get(), get(), get(), get()) }
    factory { CancelClass(get(), get(), get()) }
    factory { GetVisitCancellationState(get(), get(), get()) }
    factory { GetUserCalendars(androidContext()) }
    factory { CalendarGateway(androidContext().getSharedPreferences("calendar", Context.MODE_PRIVATE)) }
    factory(definition = BookModuleBookModuleClosure1x8)
    factory { HasRelatedUsers(get()) }
    factory { GetIdentityUserFirstName(get()) }
    factory { GetSelectedRelatedIdentityUserId(get()) }
    factory { GetSelectedSubscriberClientId(get()) } // as on branch profile
    factory { GetSubscriberClientHasRequiredInfo(get(), get()) } // as on branch appointments
    factory { GetAppStoreLinks(get(), get()) }
    factory { DeepLinkRepository(get(), androidContext().packageName) }
    factory { GetSubscriberClientCheckInId() } // TEMP until profile's reaches main
    factory { BuildUriWithNonce() } // TEMP until video's reaches main
    // Pick-a-Spot (SyreNix)
    single(definition = BookModuleBookModuleClosure1x4)
    factory { ReservationUseCase(get(), get(authenticatedOkHttpClientQualifier)) }
    factory { IsSyreNixClass(get()) }
    factory { GetReservation(get()) }
    factory(definition = BookModuleBookModuleClosure1x38)
}
fun buyModule() = module {
    viewModel { BuyViewModel(get(), get(), get(), get()) }
    factory { GetCategoriesWithContracts(get(), get()) }
    factory { GetCategories(get()) }
}
fun videoModule() = module { } // left out of the build until its issue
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
    factory { StartThirdPartyLogIn(get(), get(), get(userStorageQualifier), get(), get()) }
    factory { GetThirdPartyAuthCode(get(), get()) }
    factory { GetAuthTokenForAuthCode(get(), get()) }
    factory { GetOpenIdAuthIntent(get(), CustomTabsIntentFactory(androidContext())) }
    factory {
        GetAuthorizationRequest(get(), get(), Uri.parse("${androidContext().packageName}:/oauth2redirect"),
            get<EnvironmentManager>().getEndpoint2().authScope, get())
    }
    factory { AuthServiceConfigFetcher(Uri.parse(get<EnvironmentManager>().getIdentityHttpUrl().toString()), get()) }
    // the identity server is reached over the setting's scheme (AppAuth's default builder takes https only)
    single { ConnectionBuilder { uri -> URL(uri.toString()).openConnection() as HttpURLConnection } }
    factory { AuthServiceFactory(androidContext(), AppAuthConfiguration.Builder().setConnectionBuilder(get()).build()) }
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
fun progressTrackingModule() = module { } // left out of the build until its issue
fun performanceMetricsModule() = module { } // left out of the build until its issue
fun messengerAiModule() = module { } // left out of the build until its issue

// The parts of coreModule and networkingCoreModule

fun Module.logModule() = Unit // no definitions in the build yet
fun Module.httpLoggingModule() = Unit // no definitions in the build yet
fun Module.overridesModule() = Unit // no definitions in the build yet
fun Module.workModule() = Unit // no definitions in the build yet
fun Module.fitMetrixModule() = Unit // left out of the build until its issue
fun appActionsModule(module: Module) = Unit // no definitions in the build yet

fun Module.androidModule() {
    single(tooltipsPreferencesQualifier, definition = KoinModulesCoreModuleClosure1x4)
    single(sharedPreferencesQualifier, definition = KoinModulesCoreModuleClosure1x5)
    single(userPreferencesQualifier, definition = KoinModulesCoreModuleClosure1x6)
    single(definition = KoinModulesCoreModuleClosure1x55)
}

fun Module.dataModule() {
    single(definition = KoinModulesCoreModuleClosure1x3)
    single(gymIdStorageQualifier, definition = KoinModulesCoreModuleClosure1x20)
    single(ownerIdStorageQualifier, definition = KoinModulesCoreModuleClosure1x21)
    single(definition = KoinModulesCoreModuleClosure1x31)
    single<LocationRepository> { LocationRepositoryImpl(get()) }
    single<SiteSettingsRepository> { SiteSettingsRepositoryImpl(get()) }
    single(definition = KoinModulesCoreModuleClosure1x49)
    single<SiteSettingsApi> {
        get<Retrofit.Builder>().baseUrl(get<HttpUrl>(restApiQualifier)).client(get<OkHttpClient>(noTokenOkHttpClientQualifier))
            .build().create(SiteSettingsApi::class.java)
    }
}

fun Module.miscellaneousModule() {
    single { DispatcherProvider(Dispatchers.Main, Dispatchers.IO, Dispatchers.Default) }
    single(definition = KoinModulesCoreModuleClosure1x38)
    single(definition = KoinModulesCoreModuleClosure1x7)
    single(definition = KoinModulesCoreModuleClosure1x8)
}

fun authModule(module: Module) = module.run {
    single { TokenService(get(userStorageQualifier), get(anonymousStorageQualifier)) }
    single { RefreshAccessToken(get()) }
    single<UserLogoutReportingService> { UserLogoutReportingServiceImpl(get()) }
}

fun monitoringModule(module: Module) = module.run {
    factory { MixpanelFlagInteractor(get()) }
    single { ReportForcedLogoutEvents(get(), get()) }
}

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
    single { FavoriteLocationIdRepository(get(sharedPreferencesQualifier)) }
    single<PlacesClient> {
        Places.initialize(androidContext(), androidContext().getString(R.string.google_maps_key))
        Places.createClient(androidContext())
    }
    viewModel { LocationPickerViewModel(get(), get(), get()) }
    viewModel { LocationPickerV2ViewModel(get(), get(), get(), get()) }
    viewModel { QuickPickerViewModel(get(), get(), get(), get()) }
    viewModel { LocationQuickPickerViewModel(get(), get(), get(), get()) }
    factory { GetSelectedGymInfo(get()) }
}

fun Module.networkingModule() {
    single(definition = KoinModulesNetworkingCoreModuleClosure1x2)
    // 1x5 also adds the error-result converter, which is still left out of the build
    single { Retrofit.Builder().addConverterFactory(GsonConverterFactory.create(get<Gson>())) }
    single(definition = KoinModulesNetworkingCoreModuleClosure1x6)
    // the hosts (the numbered closures 1x7 to 1x15 are missing from the tree)
    single(identityQualifier) { get<EnvironmentManager>().getIdentityHttpUrl() }
    single(gatewayQualifier) { get<EnvironmentManager>().getGatewayHttpUrl() }
    single(restApiQualifier) { get<EnvironmentManager>().getRestApiHttpUrl() }
    single(connectApiQualifier) { get<EnvironmentManager>().getConnectApiHttpUrl() }
    single(wapApiQualifier) { get<EnvironmentManager>().getWapApiUrl() }
    factory(baseOkHttpClientQualifier, definition = KoinModulesNetworkingCoreModuleClosure1x17)
    single(noTokenOkHttpClientQualifier, definition = KoinModulesNetworkingCoreModuleClosure1x35)
    single(definition = KoinModulesNetworkingCoreModuleClosure1x25)
    single(definition = KoinModulesNetworkingCoreModuleClosure1x29)
    single(definition = KoinModulesNetworkingCoreModuleClosure1x27)
    single(definition = KoinModulesNetworkingCoreModuleClosure1x39)
    single(anonymousOkHttpClientQualifier, definition = KoinModulesNetworkingCoreModuleClosure1x36)
    single(authenticatedOkHttpClientQualifier, definition = KoinModulesNetworkingCoreModuleClosure1x37)
    single(userGatewayQualifier) { get<EnvironmentManager>().userGatewayUrl() }
    single(definition = KoinModulesNetworkingCoreModuleClosure1x26)
    single(definition = KoinModulesNetworkingCoreModuleClosure1x42)
    single(definition = KoinModulesNetworkingCoreModuleClosure1x47)
    single<BusinessLinksApi> {
        get<Retrofit.Builder>().baseUrl(get<EnvironmentManager>().businessLinksUrl()).client(get(authenticatedOkHttpClientQualifier))
            .build().create(BusinessLinksApi::class.java)
    }
    single(definition = KoinModulesNetworkingCoreModuleClosure1x41)
    single(definition = KoinModulesNetworkingCoreModuleClosure1x45)
    single<ConnectUserService> {
        get<Retrofit.Builder>().baseUrl(get<HttpUrl>(connectApiQualifier)).client(get(authenticatedOkHttpClientQualifier))
            .build().create(ConnectUserService::class.java)
    }
}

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
    single { provideClientConfiguration(get()) }
    single(anonTokenParamQualifier, definition = KoinModulesNetworkingCoreModuleClosure1x22)
    single(authenticatedTokenParamQualifier, definition = KoinModulesNetworkingCoreModuleClosure1x24)
}
