/*
 * Data binding adapters that load an image URL into an ImageView, choosing a scaling or crop mode
 * from a string attribute. loadImage converts the optional dp size to pixels, then hands off to
 * one of four loaders. The three Glide loaders share applyPlaceholder for the drawable shown while
 * loading and apply an optional size override before calling into(view). The initials mode goes
 * through ImageLoader instead, with an initials placeholder and a cross-fade.
 */
package com.weldaza.fma.imaging

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.weldaza.infinitefitnesspeninsula.R
import util.dpToPx

object ImageBindingAdapters {

    /**
     * With requireAll = false the adapter runs when any subset of the five attributes is bound,
     * and each missing one arrives as null.
     */
    @BindingAdapter(
        value = ["imageUrl", "imageInitials", "imageCropType", "imagePlaceholder", "imageSizeDp"],
        requireAll = false,
    )
    @JvmStatic
    fun ImageView.loadImage(
        url: String?,
        initials: String?,
        cropType: String?,
        placeholder: Drawable?,
        sizeDp: Int?,
    ) {
        // A null size leaves out the override, so the loader sizes the image to the view itself.
        val imageSize = sizeDp?.let { resources.displayMetrics.dpToPx(it) }
        // A null or unrecognised crop type falls back to centerCrop, the same as "centerCrop".
        when (cropType) {
            "centerCrop" -> loadCenterCrop(url, placeholder, imageSize)
            "centerInside" -> loadCenterInside(url, placeholder, imageSize)
            "circleCrop" -> loadCircleCrop(url, placeholder, imageSize)
            "profileInitials" -> loadInitials(url, initials, imageSize)
            else -> loadCenterCrop(url, placeholder, imageSize)
        }
    }

    private fun applyPlaceholder(
        builder: RequestBuilder<Drawable>,
        placeholder: Drawable?,
    ): RequestBuilder<Drawable> =
        if (placeholder == null) {
            // When the layout binds no placeholder, the default profile picture is shown while
            // loading.
            builder.placeholder(R.drawable.profile_picture_default)
        } else {
            builder.placeholder(placeholder)
        }

    @JvmStatic
    fun ImageView.loadCenterCrop(url: String?, placeholder: Drawable?, size: Int?) {
        applyPlaceholder(Glide.with(context).load(url).centerCrop(), placeholder)
            .apply {
                // The single-argument override sets both width and height to the same pixel size,
                // giving a square target.
                size?.let { override(it) }
            }
            .into(this)
    }

    @JvmStatic
    fun ImageView.loadCenterInside(url: String?, placeholder: Drawable?, size: Int?) {
        applyPlaceholder(Glide.with(context).load(url).centerInside(), placeholder)
            .apply {
                size?.let { override(it) }
            }
            .into(this)
    }

    @JvmStatic
    fun ImageView.loadCircleCrop(url: String?, placeholder: Drawable?, size: Int?) {
        applyPlaceholder(Glide.with(context).load(url).circleCrop(), placeholder)
            .apply {
                size?.let { override(it) }
            }
            .into(this)
    }

    @JvmStatic
    fun ImageView.loadInitials(url: String?, initials: String?, size: Int?) {
        // Null initials become an empty string before reaching applyInitialsPlaceholder, and the
        // size override is applied before the placeholder.
        ImageLoader.with(context)
            .load(url)
            .apply {
                size?.let { override(it) }
            }
            .applyInitialsPlaceholder(context, initials ?: "")
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(this)
    }
}
