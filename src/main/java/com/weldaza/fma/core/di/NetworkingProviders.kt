package com.weldaza.fma.core.di

import android.content.Context
import androidx.preference.PreferenceManager
import com.mindbodyonline.connect.utils.Endpoint
import com.weldaza.infinitefitnesspeninsula.R
import app.tokenstorage.SharedPrefTokenSerializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.weldaza.fma.core.data.remote.EnvironmentManager
import com.weldaza.fma.core.data.remote.service.EndpointProviderImpl
import com.weldaza.fma.core.feature.auth.data.cache.service.TokenStorage
import okhttp3.OkHttpClient

/** SharedPreferences file of the stored tokens. */
private const val TOKEN_PREFERENCES = "bma.token.storage"

internal fun provideGson(): Gson = GsonBuilder().create()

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
