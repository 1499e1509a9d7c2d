/*
 * Stand-in for the maker's video-player library's Koin modules (com.mindbodyonline.videoplayer.di), which cannot be
 * had: the modules and the qualifiers the app hands its definitions under. The library's own definitions come with
 * the video library's issue; until then the modules hold none.
 */
package com.mindbodyonline.videoplayer.di

import androidx.annotation.StringRes
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module

val videoApiBaseUrlQualifier = named("videoplayer.api.base_url")
val videoApiLocaleQualifier = named("videoplayer.api.locale")
val videoOkHttpClientBuilderQualifier = named("videoplayer.okhttpclient.builder")

fun videoPlayerModule(@StringRes appName: Int): Module = module { }

fun videoApiModule(okHttpClientQualifier: Qualifier): Module = module { }

fun videoDomainModule(): Module = module { }
