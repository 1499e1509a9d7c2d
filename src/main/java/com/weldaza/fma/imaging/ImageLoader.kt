package com.weldaza.fma.imaging

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager

/**
 * The app's Glide API, as Glide's annotation processor generates it for [AppGlideModule]: Glide's requests with the
 * options of [ProfileImageOptions].
 */
object ImageLoader {
    fun with(context: Context): RequestManager = Glide.with(context)
}

@Suppress("UNCHECKED_CAST")
fun RequestBuilder<Drawable>.applyInitialsPlaceholder(context: Context, initials: String): RequestBuilder<Drawable> =
    ProfileImageOptions.applyInitialsPlaceholder(this, context, initials) as RequestBuilder<Drawable>
