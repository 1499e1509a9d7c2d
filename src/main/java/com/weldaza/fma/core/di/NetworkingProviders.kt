package com.weldaza.fma.core.di

import android.content.Context
import androidx.preference.PreferenceManager
import com.mindbodyonline.connect.utils.Endpoint
import com.weldaza.infinitefitnesspeninsula.R
import app.tokenstorage.SharedPrefTokenSerializer
import com.google.gson.Gson
import com.weldaza.fma.core.data.remote.model.gsonadapter.GsonParser
import com.weldaza.fma.core.data.remote.model.gsonadapter.JsonParser
import com.google.gson.GsonBuilder
import com.weldaza.fma.core.data.remote.EnvironmentManager
import com.weldaza.fma.core.data.remote.service.EndpointProviderImpl
import com.weldaza.fma.core.feature.auth.data.cache.service.TokenStorage
import okhttp3.OkHttpClient
import app.repository.UserLogoutReportingService
import auth.okhttp.withTokenAuth
import com.mindbodyonline.android.auth.okhttp.domain.interactor.param.AuthClientParam
import com.mindbodyonline.android.auth.okhttp.domain.interactor.param.AuthRequestParam
import com.mindbodyonline.android.auth.okhttp.domain.model.ClientConfiguration
import com.weldaza.fma.core.data.OAuthTokenParamFactory
import com.weldaza.fma.feature.authentication.domain.interactor.GetAnonymousToken
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking

/** SharedPreferences file of the stored tokens. */
private const val TOKEN_PREFERENCES = "bma.token.storage"

internal fun provideGson(): Gson = GsonBuilder().create()

internal fun provideJsonParser(gson: Gson): JsonParser = GsonParser(gson)

/**
 * The environment in use: every host on the server the app's setting names (the preference
 * [ENVIRONMENT_SERVER_URL], else the resource of that name), set on ApiUrls' endpoint.
 */
internal fun environmentManager(context: Context): EnvironmentManager {
    val server = PreferenceManager.getDefaultSharedPreferences(context).getString(ENVIRONMENT_SERVER_URL, null)
        ?: context.getString(R.string.environment_server_url)
    Endpoint.setServer(server)
    return EndpointProviderImpl()
}

const val ENVIRONMENT_SERVER_URL = "environment_server_url"

/** A token storage keeping its token under [keyPrefix] in the app's token preferences. */
internal fun provideTokenStorage(context: Context, gson: Gson, keyPrefix: String): TokenStorage =
    TokenStorage(
        context.getSharedPreferences(TOKEN_PREFERENCES, Context.MODE_PRIVATE),
        keyPrefix,
        SharedPrefTokenSerializer(gson)
    )

/** The OkHttp client builder every client of the app starts from. */
internal fun provideOkHttpClientBuilder(): OkHttpClient.Builder = OkHttpClient.Builder()

/** The app's OAuth client at the identity server, with the server's token endpoint ({identity}connect/token). */
internal fun provideClientConfiguration(environmentManager: EnvironmentManager): ClientConfiguration =
    environmentManager.getEndpoint().let {
        ClientConfiguration(it.clientId, it.clientSecret, environmentManager.getIdentityHttpUrl().resolve("connect/token")!!)
    }

/**
 * The anonymous client's parameters: it sends the anonymous token kept in [authRequestParamAnonymous], renewed with
 * the client credentials grant; when the server refuses it, a new one is fetched with [getAnonymousToken].
 */
internal fun provideAuthClientParam(
    environmentManager: EnvironmentManager,
    getAnonymousToken: GetAnonymousToken,
    authRequestParamAnonymous: AuthRequestParam,
): AuthClientParam = AuthClientParam(
    clientConfiguration = provideClientConfiguration(environmentManager),
    anonymousUserTokenParam = authRequestParamAnonymous,
    tokenDroppedListener = { runBlocking { runCatching { getAnonymousToken() } } },
)

/**
 * The authenticated client's token handling: the user's token (else the anonymous one), renewed 60 seconds before it
 * expires, with a forced logout when the user's token is refused and cannot be renewed.
 */
internal fun createAuthClientParamBuilder(
    configuration: ClientConfiguration,
    anonymousAuthRequestParam: AuthRequestParam,
    tokenRefresher: GetAnonymousToken,
    tokenParam: AuthRequestParam,
    tokenStorage: TokenStorage,
    userLogoutReportingService: UserLogoutReportingService,
) = OAuthTokenParamFactory(
    configuration, anonymousAuthRequestParam, 60, TimeUnit.SECONDS, userLogoutReportingService, tokenRefresher,
    tokenParam, tokenStorage,
)

/** A client from [builder] that sends the token of [param]. */
internal fun applyAuthClientParam(builder: OkHttpClient.Builder, param: AuthClientParam): OkHttpClient =
    builder.build().withTokenAuth(param)

internal fun buildAuthenticatedClient(builder: OkHttpClient.Builder, param: AuthClientParam) =
    applyAuthClientParam(builder, param)
