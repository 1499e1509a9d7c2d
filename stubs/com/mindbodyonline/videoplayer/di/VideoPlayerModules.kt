/*
 * Stand-in for the maker's video-player library's Koin modules (com.mindbodyonline.videoplayer.di), which cannot be
 * had: the qualifiers the app hands its definitions under, the player (ExoPlayer) with its disk cache, the video API
 * on the app's server setting and the video library repository.
 */
package com.mindbodyonline.videoplayer.di

import androidx.annotation.StringRes
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import video.VirtualWellnessRepository
import video2.AuthApi
import video2.VideoApi
import java.io.File

val videoApiBaseUrlQualifier = named("videoplayer.api.base_url")
val videoApiLocaleQualifier = named("videoplayer.api.locale")
val videoOkHttpClientBuilderQualifier = named("videoplayer.okhttpclient.builder")
private val videoRetrofitQualifier = named("videoplayer.api.retrofit")

fun videoPlayerModule(@StringRes appName: Int): Module = module {
    // the app's interactors read the player from their own threads: it warns instead of throwing
    single<ExoPlayer> { SimpleExoPlayer.Builder(androidContext()).build().apply { setThrowsWhenUsingWrongThread(false) } }
    single {
        val context = androidContext()
        CacheDataSource.Factory()
            .setCache(SimpleCache(File(context.cacheDir, "videos"), LeastRecentlyUsedCacheEvictor(50L shl 20), ExoDatabaseProvider(context)))
            .setUpstreamDataSourceFactory(DefaultDataSourceFactory(context, Util.getUserAgent(context, context.getString(appName))))
    }
}

fun videoApiModule(okHttpClientQualifier: Qualifier): Module = module {
    single(videoRetrofitQualifier) {
        Retrofit.Builder().baseUrl(get<String>(videoApiBaseUrlQualifier)).client(get<OkHttpClient>(okHttpClientQualifier))
            .addConverterFactory(GsonConverterFactory.create()).build()
    }
    single { get<Retrofit>(videoRetrofitQualifier).create(VideoApi::class.java) }
    single { get<Retrofit>(videoRetrofitQualifier).create(AuthApi::class.java) }
}

fun videoDomainModule(): Module = module {
    single { VirtualWellnessRepository(get(), get(), get()) }
}
