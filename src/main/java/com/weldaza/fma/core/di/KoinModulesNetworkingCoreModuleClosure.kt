/*
 * Registers the app's networking object graph into a Koin module: a shared Gson, coroutine
 * dispatchers, base URLs derived from the environment, token storage and auth parameters, OkHttp
 * clients, and Retrofit service proxies. Base URLs come from EnvironmentManager as HttpUrl beans
 * told apart by qualifier. Each service definition takes the one shared Retrofit.Builder, sets the
 * base URL it needs and builds a proxy. Koin runs these lambdas lazily, on first resolution, so
 * their order inside the block does not matter. Every qualified or typed get() must still match
 * some definition in a loaded module when it is resolved.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.BuildConfig
import com.weldaza.fma.core.data.remote.EnvironmentManager
import com.weldaza.fma.core.data.remote.IdentityAuthService
import com.weldaza.fma.core.data.remote.model.gsonadapter.JsonParser
import com.weldaza.fma.core.data.remote.service.AuthService
import com.weldaza.fma.core.data.remote.service.ClassApiService
import com.weldaza.fma.core.data.remote.service.ClassService
import com.weldaza.fma.core.data.remote.service.ContractApiService
import com.weldaza.fma.core.data.remote.service.GymApi
import com.weldaza.fma.core.data.remote.service.IdentityUserApi
import com.weldaza.fma.core.data.remote.service.ReviewReportApi
import com.weldaza.fma.core.data.remote.service.SubscriberApi
import com.weldaza.fma.core.data.remote.service.SubscriptionCategoryApi
import com.weldaza.fma.core.data.remote.service.UserLookupApi
import com.weldaza.fma.core.data.remote.service.VisitApi
import com.weldaza.fma.core.data.remote.service.WorldRegionApi
import com.weldaza.fma.core.feature.auth.data.cache.service.TokenStorage
import com.weldaza.fma.core.functional.CoroutineDispatchers
import com.weldaza.fma.feature.authentication.domain.interactor.GetAnonymousToken
import com.weldaza.fma.feature.login.domain.interactor.RefreshAccessToken
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.mindbodyonline.android.api.identity.BusinessLinksApi
import com.mindbodyonline.android.api.identity.LegacyGatewayApi
import com.mindbodyonline.android.api.identity.UserGatewayApi
import com.mindbodyonline.android.auth.okhttp.domain.interactor.param.AuthClientParam
import com.mindbodyonline.android.auth.okhttp.domain.interactor.param.AuthRequestParam
import com.mindbodyonline.videoplayer.di.videoApiBaseUrlQualifier
import com.mindbodyonline.videoplayer.di.videoApiLocaleQualifier
import com.mindbodyonline.videoplayer.di.videoOkHttpClientBuilderQualifier
import app.connect.ConnectUserService
import content.ContentService
import gateway.AuthenticatedApi
import gateway.LocationService
import app.api2.NetworkManager
import progress.ProgressTrackingDataSource
import progress.ProgressTrackingService
import classes.api.ClassApi
import app.repository.ApplicationState
import session.MetricsSettings
import app.repository.PasswordAuthorizationRepository

import java.util.Locale

import kotlinx.coroutines.Dispatchers

import okhttp3.HttpUrl
import okhttp3.OkHttpClient

import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Implementing (Module) -> Unit lets the object be called like a function on a Module, so a module
 * declaration can apply all of these definitions in one call.
 */
internal object KoinModulesNetworkingCoreModuleClosure : (Module) -> Unit {

    /**
     * Adds the networking bean definitions to the given module.
     *
     * @param module the container into which to add bean definitions
     */
    override fun invoke(module: Module) {
        // run makes the Module the receiver, so each single and factory call below registers its
        // definition on this module.
        module.run {

            // The single constructor argument is resolved by type from the graph when
            // ApplicationState is first requested.
            single {
                ApplicationState(
                    get()
                )
            }

            // One Gson with default settings is shared by the Retrofit converter and JsonParser,
            // so both serialize JSON the same way.
            single<Gson> {
                GsonBuilder()
                    .create()
            }

            single {
                JsonParser(get<Gson>())
            }

            // Exposing Main, IO and Default through one bean lets consumers receive dispatchers by
            // type instead of referring to Dispatchers directly.
            single {
                CoroutineDispatchers(
                    main = Dispatchers.Main,
                    io = Dispatchers.IO,
                    computation = Dispatchers.Default)
            }
            // This builder is a single shared instance and Retrofit.Builder is mutable. Each
            // service below calls baseUrl and then build on it, so the URL left by one definition
            // is overwritten before the next build. Keep that step in every new service
            // definition.
            single<Retrofit.Builder> {
                Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create(get<Gson>()))
            }

            // Every qualified HttpUrl bean below reads from this one EnvironmentManager, so all
            // hosts follow whatever environment it reports.
            single {
                EnvironmentManager(
                    get()
                )
            }
            // The URLs all share the HttpUrl type, so each is registered under its own qualifier,
            // and callers must pass the matching qualifier to get() to receive the right host.
            single<HttpUrl>(BEAN_IDENTITY) { get<EnvironmentManager>().getIdentityHttpUrl() }
            single<HttpUrl>(BEAN_GATEWAY) { get<EnvironmentManager>().getGatewayHttpUrl() }
            single<HttpUrl>(BEAN_REST_API) { get<EnvironmentManager>().getRestApiHttpUrl() }
            single<HttpUrl>(BEAN_CONNECT_API) { get<EnvironmentManager>().getConnectApiHttpUrl() }
            // Despite the qualifier's name, this bean holds an HttpUrl, not a client.
            // MetricsSettings reads it as its base URL.
            single<HttpUrl>(
                qualifier = FITMETRIX_OKHTTPCLIENT
            ) { get<EnvironmentManager>().getFitmetrixHttpUrl() }
            // The video module asks for a plain String, so the HttpUrl is converted with toString.
            single<String>(
                qualifier = videoApiBaseUrlQualifier
            ) { get<EnvironmentManager>().getVodHttpUrl().toString() }
            // Because this is a single, the language tag (for example "en-US") is captured on
            // first resolution, and a later change of the default locale is not picked up.
            single<String>(
                qualifier = videoApiLocaleQualifier
            ) { Locale.getDefault().toLanguageTag() }

            single<HttpUrl>(WAP_API) { get<EnvironmentManager>().getWapApiUrl() }
            single<HttpUrl>(WAP_V5_API) { get<EnvironmentManager>().getWapV5ApiUrl() }

            /**
             * Get the non-authenticated okhttp builder instance
             * */
            factory<OkHttpClient.Builder>(qualifier = BASE_OKHTTPCLIENT) {
                // As a factory this returns a new builder on every request, so interceptors or
                // timeouts added by one consumer never leak into another client.
                OkHttpClient.Builder()
            }
            // Delegating to the base factory gives the video module its own fresh builder on each
            // resolution.
            factory<OkHttpClient.Builder>(qualifier = videoOkHttpClientBuilderQualifier) {
                get(BASE_OKHTTPCLIENT)
            }

            // The user and anonymous storages are separate instances built from the same
            // Application and kept apart only by their qualifiers.
            single<TokenStorage>(qualifier = userStorageQualifier) {
                TokenStorage(androidApplication())
            }
            // Pairs the gateway URL with the user token storage.
            single<AuthRequestParam>(qualifier = userStorageQualifier) {
                AuthRequestParam.Builder()
                    .client(get(BEAN_GATEWAY))
                    .tokenStorage(get(userStorageQualifier))
                    .build()
            }

            single<TokenStorage>(qualifier = anonStorageQualifier) {
                TokenStorage(androidApplication())
            }

            single<AuthRequestParam>(qualifier = anonStorageQualifier) {
                AuthRequestParam.Builder()
                    .client(get(BEAN_GATEWAY))
                    .tokenStorage(get(anonStorageQualifier))
                    .build()
            }

            // Built from build-time constants, with null as the final argument.
            single<AuthClientParam>(qualifier = anonymousTokenParamQualifier) {
                AuthClientParam(
                    BuildConfig.PLATFORM,
                    BuildConfig.CONFIGURATION,
                    BuildConfig.FACILITY_ID,
                    null
                )
            }

            // Same inputs as the user-qualified AuthRequestParam, but a separate singleton. Both
            // share the user TokenStorage, so tokens written through either one are stored in the
            // same place.
            single<AuthRequestParam>(qualifier = authenticatedTokenParamQualifier) {
                AuthRequestParam.Builder()
                    .client(get(BEAN_GATEWAY))
                    .tokenStorage(get(userStorageQualifier))
                    .build()
            }

            // Identical values to the anonymous client parameters, kept as a distinct bean so the
            // two can be changed independently.
            single<AuthClientParam>(qualifier = authenticatedClientParamQualifier) {
                AuthClientParam(
                    BuildConfig.PLATFORM,
                    BuildConfig.CONFIGURATION,
                    BuildConfig.FACILITY_ID,
                    null
                )
            }

            // The object body is empty, so this bean behaves exactly as the NetworkManager base
            // class.
            single<NetworkManager> {
                object : NetworkManager() {}
            }

            // Identity-host services use BEAN_IDENTITY, while the REST and gateway services below
            // use BEAN_REST_API or BEAN_GATEWAY.
            single<IdentityUserApi> {
                get<Retrofit.Builder>()
                    .baseUrl(get<HttpUrl>(BEAN_IDENTITY))
                    .build()
                    .create(IdentityUserApi::class.java)
            }

            single<WorldRegionApi> {
                get<Retrofit.Builder>()
                    .baseUrl(get<HttpUrl>(BEAN_REST_API))
                    .build()
                    .create(WorldRegionApi::class.java)
            }
            single<ClassApiService> {
                get<Retrofit.Builder>()
                    .baseUrl(get<HttpUrl>(BEAN_REST_API))
                    .build()
                    .create(ClassApiService::class.java)
            }

            // Unlike the surrounding singles, this is a factory, so each resolution builds a new
            // Retrofit instance and proxy. A singleton consumer such as ClassService still keeps
            // the one GymApi it received.
            factory<GymApi> {
                get<Retrofit.Builder>()
                    .baseUrl(get<HttpUrl>(BEAN_REST_API))
                    .build()
                    .create(GymApi::class.java)
            }

            single<ContractApiService> {
                get<Retrofit.Builder>()
                    .baseUrl(get<HttpUrl>(BEAN_REST_API))
                    .build()
                    .create(ContractApiService::class.java)
            }

            single<IdentityAuthService> {
                get<Retrofit.Builder>()
                    .baseUrl(get<HttpUrl>(BEAN_IDENTITY))
                    .build()
                    .create(IdentityAuthService::class.java)
            }

            // All three arguments are resolved by type, so exactly one matching definition of each
            // type must exist among the loaded modules.
            single<PasswordAuthorizationRepository> {
                PasswordAuthorizationRepository(
                    authService = get(),
                    networkCall = get(),
                    dispatchers = get()
                )
            }
            // This shares the PasswordAuthorizationRepository singleton above.
            single<RefreshAccessToken> {
                RefreshAccessToken(
                    authorizationRepository = get(),
                    dispatcher = get()
                )
            }

            // The base URL is the Fitmetrix HttpUrl, resolved through the FITMETRIX_OKHTTPCLIENT
            // qualifier.
            single<MetricsSettings> {
                MetricsSettings(
                    baseUrl = get(FITMETRIX_OKHTTPCLIENT)
                )
            }
            // The identity, anonymous and authenticated clients each build from their own fresh
            // base builder, so they are three distinct OkHttpClient instances. No interceptors are
            // added to any of them here.
            single<OkHttpClient>(qualifier = identityOkHttpClientQualifier) {
                get<OkHttpClient.Builder>(BASE_OKHTTPCLIENT).build()
            }

            single<OkHttpClient>(qualifier = anonymousOkHttpClientQualifier) {
                get<OkHttpClient.Builder>(BASE_OKHTTPCLIENT).build()
            }

            single<OkHttpClient>(qualifier = authenticatedOkHttpClientQualifier) {
                get<OkHttpClient.Builder>(BASE_OKHTTPCLIENT).build()
            }

            // Uses the anonymous client parameters, while the dispatcher and repository are
            // resolved by type.
            single<GetAnonymousToken> {
                GetAnonymousToken(
                    param = get(anonymousTokenParamQualifier),
                    dispatcher = get(),
                    repository = get()
                )
            }

            single<UserLookupApi> {
                get<Retrofit.Builder>()
                    .baseUrl(get<HttpUrl>(BEAN_REST_API))
                    .build()
                    .create(UserLookupApi::class.java)
            }

            // Created once, it captures GymApi, VisitApi, ClassApi, the JSON helper and the
            // dispatchers at that moment.
            single<ClassService> {
                    ClassService(
                        gymApi = get(),
                        visitApi = get(),
                        classApi = get(),
                        json = get(),
                        dispatchers = get()
                    )
            }
            single<VisitApi> {
                get<Retrofit.Builder>()
                    .baseUrl(get<HttpUrl>(BEAN_REST_API))
                    .build()
                    .create(VisitApi::class.java)
            }
            single<ClassApi> {
                get<Retrofit.Builder>()
                    .baseUrl(get<HttpUrl>(BEAN_REST_API))
                    .build()
                    .create(ClassApi::class.java)
            }
            // LocationService and the services that follow, except ReviewReportApi, all target the
            // gateway host.
            single<LocationService> {
                get<Retrofit.Builder>()
                    .baseUrl(get<HttpUrl>(BEAN_GATEWAY))
                    .build()
                    .create(LocationService::class.java)
            }

            single<AuthenticatedApi> {
                get<Retrofit.Builder>()
                    .baseUrl(get<HttpUrl>(BEAN_GATEWAY))
                    .build()
                    .create(AuthenticatedApi::class.java)
            }
            single<AuthService> {
                get<Retrofit.Builder>()
                    .baseUrl(get<HttpUrl>(BEAN_GATEWAY))
                    .build()
                    .create(AuthService::class.java)
            }
            single<SubscriberApi> {
                get<Retrofit.Builder>()
                    .baseUrl(get<HttpUrl>(BEAN_GATEWAY))
                    .build()
                    .create(SubscriberApi::class.java)
            }

            single<SubscriptionCategoryApi> {
                get<Retrofit.Builder>()
                    .baseUrl(get<HttpUrl>(BEAN_GATEWAY))
                    .build()
                    .create(SubscriptionCategoryApi::class.java)
            }

            // Its single dependency is resolved by type.
            single<ContentService> {
                    ContentService(
                        get()
                    )
            }

            // ReviewReportApi is the one service in this stretch that uses the REST API host
            // rather than the gateway.
            single<ReviewReportApi> {
                get<Retrofit.Builder>()
                    .baseUrl(get<HttpUrl>(BEAN_REST_API))
                    .build()
                    .create(ReviewReportApi::class.java)
            }

            // The identity library's gateway interfaces are built the same way as the app's own
            // services, against the gateway host.
            single<UserGatewayApi> {
                get<Retrofit.Builder>()
                    .baseUrl(get<HttpUrl>(BEAN_GATEWAY))
                    .build()
                    .create(UserGatewayApi::class.java)
            }

            single<LegacyGatewayApi> {
                get<Retrofit.Builder>()
                    .baseUrl(get<HttpUrl>(BEAN_GATEWAY))
                    .build()
                    .create(LegacyGatewayApi::class.java)
            }

            single<BusinessLinksApi> {
                get<Retrofit.Builder>()
                    .baseUrl(get<HttpUrl>(BEAN_GATEWAY))
                    .build()
                    .create(BusinessLinksApi::class.java)
            }

            // The second argument is the Connect API HttpUrl, while the first is resolved by type.
            single<ConnectUserService> {
                    ConnectUserService(
                        get(),
                        get(BEAN_CONNECT_API))
            }

            // The Connect API URL is passed as the middle argument, and the other two are resolved
            // by type.
            single<ProgressTrackingService> {
                ProgressTrackingService(get(), get(BEAN_CONNECT_API), get())
            }

            // This wraps whatever single dependency of the required type the graph provides.
            single<ProgressTrackingDataSource> {
                ProgressTrackingDataSource(get())
            }
        }
    }
}
