/*
 * Tints drawables with a theme colour and renders a drawable into a map bitmap descriptor;
 * toBitmap passes the drawable's intrinsic size on to toBitmapOfSize.
 */
package ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable

import androidx.annotation.AttrRes

import app.ui.util.getThemeColor

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

fun Array<Drawable?>.tintAll(context: Context, @AttrRes colorAttribute: Int) =
    filterNotNull().forEach {
        it.setTint(context.getThemeColor(colorAttribute))
    }

fun Drawable.toBitmap(): BitmapDescriptor = toBitmapOfSize(intrinsicWidth, intrinsicHeight)

fun Drawable.toBitmapOfSize(width: Int, height: Int): BitmapDescriptor {
    val canvas = Canvas()
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    canvas.setBitmap(bitmap)
    // Draw only paints within the bounds, so they must match the bitmap; this leaves the
    // drawable's own bounds changed.
    setBounds(0, 0, width, height)

    draw(canvas)

    return BitmapDescriptorFactory.fromBitmap(bitmap)
}
