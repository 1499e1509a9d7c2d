/*
 * Stand-in for the maker's com.mindbodyonline.android.views.ImageUtils (image helpers of its views library), which
 * cannot be had: only the member the app calls.
 */
package com.mindbodyonline.android.views

import android.graphics.Bitmap
import java.io.File

object ImageUtils {
    /** Writes [bitmap] to [dir]/[name] (PNG when [png], else JPEG of [quality]) and gives the file. */
    @JvmStatic
    fun saveBitmapToFile(name: String, dir: File, bitmap: Bitmap, png: Boolean, quality: Int): File {
        val file = File(dir, name)
        file.outputStream().use {
            bitmap.compress(if (png) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, quality, it)
        }
        return file
    }
}
