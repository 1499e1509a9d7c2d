/*
 * Declares the named qualifiers that tell apart several Koin bindings of one type, such as the
 * different SharedPreferences, storages, OkHttp clients and APIs, and builds the application's
 * module list. createAppModules returns the base modules in a fixed order and spreads whatever
 * overrideModules supplies onto the end, so those modules always load after every base module.
 * coreModule and networkingCoreModule each gather several helper registrations into one module.
 */
package com.weldaza.fma.core.di

import com.weldaza.infinitefitnesspeninsula.R
import com.mindbodyonline.videoplayer.di.videoApiModule
import com.mindbodyonline.videoplayer.di.videoDomainModule
import com.mindbodyonline.videoplayer.di.videoPlayerModule
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Each qualifier wraps its own string, and lookups match on that text. Two qualifiers given the
 * same text would therefore point at the same binding.
 */
val tooltipsPreferencesQualifier = named("brandedapp.preferences.tooltips")
val sharedPreferencesQualifier = named("brandedapp.preferences.shared")
val userPreferencesQualifier = named("brandedapp.preferences.user")
val userStorageQualifier = named("bma.user.storage")
val anonymousStorageQualifier = named("bma.anonymous.storage")
val anonymousTokenStorageQualifier = named("user.anonymous.token.storage")
val ownerIdStorageQualifier = named("bma.owner_id.storage")
val gymIdStorageQualifier = named("bma.gym_id.storage")
val gatewayQualifier = named("brandedapp.gateway")
val userGatewayQualifier = named("brandedapp.user_gateway")
val identityQualifier = named("brandedapp.identity")
val connectApiQualifier = named("brandedapp.connect_api")
val restApiQualifier = named("brandedapp.rest_api")
val wapApiQualifier = named("brandedapp.wap_api")
val baseOkHttpClientQualifier = named("com.mindbodyonline.fma.okhttpclient.base")
val anonymousOkHttpClientQualifier = named("com.mindbodyonline.fma.okhttpclient.anonymous")
val authenticatedOkHttpClientQualifier = named("com.mindbodyonline.fma.okhttpclient.authenticated")
val noTokenOkHttpClientQualifier = named("com.mindbodyonline.fma.okhttpclient.notoken")
val anonTokenParamQualifier = named("brandedapp.anon.token.param")
val authenticatedTokenParamQualifier = named("brandedapp.authenticated.token.param")
val fitmetrixApiQualifier = named("brandedapp.fitmetrix_api")
val contentApiQualifier = named("brandedapp.content_api")

/**
 * Creates the base list of Koin modules for the application.
 *
 * @param overrideModules A lambda that returns an array of additional modules to be appended.
 */
fun createAppModules(
    overrideModules: () -> Array<Module>
): List<Module> = listOf(
    applicationModule(),
    networkingCoreModule(),
    coreModule(),
    splashModule(),
    familyAccountsModule(),
    homeModule(),
    profileModule(),
    navigationModule(),
    reviewsModule(),
    staffModule(),
    bookModule(),
    buyModule(),
    videoPlayerModule(R.string.bma_app_name),
    videoApiModule(authenticatedOkHttpClientQualifier),
    videoDomainModule(),
    videoModule(),
    authenticationModule(),
    progressTrackingModule(),
    performanceMetricsModule(),
    messengerAiModule(),
    *overrideModules(),
)

/**
 * Runs the helper registration functions inside one module block, so all their definitions belong
 * to this single module. appActionsModule, authModule, monitoringModule and location also receive
 * the module explicitly as this.
 */
fun coreModule() = module {
    logModule()
    httpLoggingModule()
    overridesModule()
    workModule()
    appActionsModule(this)
    androidModule()
    dataModule()
    miscellaneousModule()
    fitMetrixModule()
    authModule(this)
    monitoringModule(this)
    location(this)
}

/**
 * Groups the networking and session registrations into their own module, which createAppModules
 * places just before coreModule.
 */
fun networkingCoreModule() = module {
    networkingModule()
    sessionModule()
}
