package ui

import android.graphics.Color

import kotlin.math.min

fun Int.brightenColor(percentage: Float): Int {
    val hsvColor: FloatArray = floatArrayOf(0f, 0f, 0f)
    Color.colorToHSV(this, hsvColor)

    val brightenedColor = hsvColor.brightenHsv(percentage)

    return Color.HSVToColor(brightenedColor)
}

// Raises the value (brightness) component of an HSV copy, capped at 1
fun FloatArray.brightenHsv(percentage: Float): FloatArray = this.copyOf().also {
    it[2] = min(percentage + it[2], 1f)
}
