package com.weldaza.fma.core.di

import android.content.Context
import app.tokenstorage.SharedPrefTokenSerializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.weldaza.fma.core.data.remote.EnvironmentManager
import com.weldaza.fma.core.data.remote.service.EndpointProviderImpl
import com.weldaza.fma.core.feature.auth.data.cache.service.TokenStorage

/** SharedPreferences file of the stored tokens. */
private const val TOKEN_PREFERENCES = "bma.token.storage"

internal fun provideGson(): Gson = GsonBuilder().create()

/** The environment in use is the one of ApiUrls, whatever the context. */
internal fun environmentManager(context: Context): EnvironmentManager = EndpointProviderImpl()

/** A token storage keeping its token under [keyPrefix] in the app's token preferences. */
internal fun provideTokenStorage(context: Context, gson: Gson, keyPrefix: String): TokenStorage =
    TokenStorage(
        context.getSharedPreferences(TOKEN_PREFERENCES, Context.MODE_PRIVATE),
        keyPrefix,
        SharedPrefTokenSerializer(gson)
    )
