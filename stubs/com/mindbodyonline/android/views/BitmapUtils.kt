/*
 * Stand-in for the maker's com.mindbodyonline.android.views.BitmapUtils (bitmap helpers of its views library), which
 * cannot be had: only the members the app calls, drawn with android.graphics.
 */
package com.mindbodyonline.android.views

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint

object BitmapUtils {
    /** [source] scaled to [width], its height in proportion. */
    @JvmStatic
    fun scaleToWidth(source: Bitmap, width: Int, config: Bitmap.Config): Bitmap {
        val height = (source.height.toLong() * width / source.width.coerceAtLeast(1)).toInt().coerceAtLeast(1)
        return Bitmap.createScaledBitmap(source, width, height, true).copy(config, true)
    }

    /** A strip [width] wide holding [text] in [textColor] on [backgroundColor]. */
    @JvmStatic
    fun createTextBitmap(text: String, textColor: Int, backgroundColor: Int, width: Int, textSize: Int, config: Bitmap.Config): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = textColor
            this.textSize = textSize.toFloat()
        }
        val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), (textSize * 2).coerceAtLeast(1), config)
        Canvas(bitmap).apply {
            drawColor(backgroundColor)
            drawText(text, textSize / 2f, textSize * 1.5f, paint)
        }
        return bitmap
    }

    /** [top] above [bottom] in one bitmap. */
    @JvmStatic
    fun stackBitmaps(top: Bitmap, bottom: Bitmap, config: Bitmap.Config): Bitmap {
        val bitmap = Bitmap.createBitmap(maxOf(top.width, bottom.width), top.height + bottom.height, config)
        Canvas(bitmap).apply {
            drawBitmap(top, 0f, 0f, null)
            drawBitmap(bottom, 0f, top.height.toFloat(), null)
        }
        return bitmap
    }
}
