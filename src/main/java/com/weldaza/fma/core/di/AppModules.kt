package com.weldaza.fma.core.di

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
import com.weldaza.fma.feature.navigation.domain.interactor.GetMasterLocationId
import com.weldaza.fma.feature.navigation.domain.interactor.LocationListInteractor
import com.weldaza.fma.feature.splash.SplashViewModel
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData
import com.weldaza.fma.feature.splash.domain.interactor.OwnerIdInteractor
import com.weldaza.fma.feature.splash.domain.interactor.RemoteConfigInteractor
import credentials.CredentialsManager
import kotlinx.coroutines.Dispatchers
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit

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
}

fun familyAccountsModule() = module { } // left out of the build until its issue
fun homeModule() = module { } // left out of the build until its issue
fun profileModule() = module { } // left out of the build until its issue
fun reviewsModule() = module { } // left out of the build until its issue
fun staffModule() = module { } // left out of the build until its issue
fun bookModule() = module { } // left out of the build until its issue
fun buyModule() = module { } // left out of the build until its issue
fun videoModule() = module { } // left out of the build until its issue
fun authenticationModule() = module { } // left out of the build until its issue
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
    single<SiteSettingsApi> {
        get<Retrofit.Builder>().baseUrl(get<HttpUrl>(restApiQualifier)).client(get<OkHttpClient>(noTokenOkHttpClientQualifier))
            .build().create(SiteSettingsApi::class.java)
    }
}

fun Module.miscellaneousModule() {
    single { DispatcherProvider(Dispatchers.Main, Dispatchers.IO, Dispatchers.Default) }
    single(definition = KoinModulesCoreModuleClosure1x38)
}

fun authModule(module: Module) = Unit

fun monitoringModule(module: Module) = module.run {
    factory { MixpanelFlagInteractor(get()) }
}

fun location(module: Module) = module.run {
    factory { GetLocationById(get(), get()) }
    factory { GetGymInfo(get(), get(), get(), get()) }
    factory { GetSiteSettings(get(), get(), get()) }
    factory { GetSelectedLocationSubscriberId(get()) }
}

fun Module.networkingModule() = Unit

fun Module.sessionModule() = Unit
