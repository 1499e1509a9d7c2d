package com.weldaza.fma.imaging

import android.content.Context
import android.graphics.drawable.LayerDrawable
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.bumptech.glide.request.BaseRequestOptions
import com.weldaza.infinitefitnesspeninsula.R
import drawables.InitialsTransformation
import app.ui.util.getThemeColor

object ProfileImageOptions {

    /**
     * Applies a tinted profile silhouette placeholder and a circular border transformation
     * to the given [options].
     *
     * @return The updated [options]
     */
    @JvmStatic
    fun applyCircleBorder(
        options: BaseRequestOptions<*>,
        context: Context,
        @ColorRes borderColorRes: Int
    ): BaseRequestOptions<*> {
        return options.run {
            val defaultPlaceholder =
                ContextCompat.getDrawable(context, R.drawable.profile_silhouette) as LayerDrawable
            val backgroundLayer = defaultPlaceholder.findDrawableByLayerId(R.id.background)
            val borderColor = ContextCompat.getColor(context, borderColorRes)
            val borderWidth = context.resources.getDimension(R.dimen.photo_border_width)
            DrawableCompat.setTint(backgroundLayer, borderColor)
            transform(CircleBorderTransformation(borderWidth, borderColor))
                .placeholder(defaultPlaceholder)
        }
    }

    /**
     * Applies the default profile picture placeholder, an initials drawable as the error image
     * and a circular border transformation to the given [options].
     */
    @JvmStatic
    fun applyInitialsPlaceholder(
        options: BaseRequestOptions<*>,
        context: Context,
        initials: String
    ): BaseRequestOptions<*> {
        val borderColor = context.getThemeColor(R.attr.profilePicBorderColor)
        val borderWidth = context.resources.getDimension(R.dimen.photo_border_width)
        return options
            .placeholder(R.drawable.profile_picture_default)
            .error(InitialsTransformation(context, initials))
            .transform(CircleBorderTransformation(borderWidth, borderColor))
    }

    /**
     * Applies the video thumbnail placeholder as both the placeholder and the error image
     * for the given [options].
     *
     * @return The updated [options]
     */
    @JvmStatic
    fun applyVideoThumbnail(options: BaseRequestOptions<*>): BaseRequestOptions<*> {
        return options
            .placeholder(R.drawable.video_thumbnail_placeholder)
            .error(R.drawable.video_thumbnail_placeholder)
    }
}
