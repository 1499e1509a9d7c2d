/*
 * Glide first crops the bitmap to a circle, and a stroke is then drawn onto that same bitmap. The
 * cache key, equals and hashCode all depend on both the width and the color, so two transforms
 * that differ in either are cached apart.
 */
package com.weldaza.fma.imaging

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/** Crops a picture to a circle and rings it with a border of [borderWidth] pixels in [borderColor]. */
class CircleBorderTransformation(private val borderWidth: Float, private val borderColor: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = borderWidth
            color = borderColor
        }
        // A stroke straddles its path, so the radius is pulled in by half the width. For 100 px
        // and a width of 4, the radius is 48 and the ring spans 46 to 50.
        val radius = (minOf(circle.width, circle.height) - borderWidth) / 2f
        Canvas(circle).drawCircle(circle.width / 2f, circle.height / 2f, radius, paint)
        return circle
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key must change whenever equals would, or Glide's disk cache could return a bitmap
        // with the wrong border.
        messageDigest.update("CircleBorderTransformation($borderWidth,$borderColor)".toByteArray())
    }

    override fun equals(other: Any?) =
        other is CircleBorderTransformation && other.borderWidth == borderWidth && other.borderColor == borderColor

    /**
     * Built from the same two fields as equals, so equal transforms hash alike.
     */
    override fun hashCode() = 31 * borderWidth.hashCode() + borderColor
}
