package com.weldaza.fma.imaging

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.weldaza.fma.core.di.noTokenOkHttpClientQualifier
import okhttp3.OkHttpClient
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.io.InputStream

/**
 * Application Glide module used to hook in a custom OKHttp client for image loading
 */
@GlideModule
class AppGlideModule : com.bumptech.glide.module.AppGlideModule(), KoinComponent {

    /**
     * Koin must already be started when Glide first initializes, or get() fails.
     */
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // Glide fetches GlideUrl models through the OkHttp client registered under this qualifier.
        val client = get<OkHttpClient>(noTokenOkHttpClientQualifier)
        // replace drops Glide's default GlideUrl loaders, so every GlideUrl image goes through
        // this OkHttp client rather than being appended as one option.
        registry.replace(
            GlideUrl::class.java,
            InputStream::class.java,
            OkHttpUrlLoader.Factory(client)
        )
    }

    /**
     * Manifest-declared Glide modules are ignored, so only this annotated module is applied.
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
