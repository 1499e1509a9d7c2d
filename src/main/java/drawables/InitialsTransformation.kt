/*
 * Draws the given initials in white, centred on a filled circle in the theme's brandColor, sized
 * to the drawable's bounds.
 */
package drawables

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import app.ui.util.getThemeColor
import com.weldaza.infinitefitnesspeninsula.R

/** A person's initials in a circle of the brand's colour, drawn where their picture is missing. */
class InitialsTransformation(context: Context, private val initials: String) : Drawable() {
    private val circle = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = context.getThemeColor(R.attr.brandColor) }
    private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = android.graphics.Color.WHITE
        textAlign = Paint.Align.CENTER
    }

    override fun draw(canvas: Canvas) {
        // The radius is half the shorter side, so the circle fits the bounds. Bounds of 100 by 60
        // give radius 30 and text size 24.
        val radius = minOf(bounds.width(), bounds.height()) / 2f
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, circle)
        text.textSize = radius * 0.8f
        // Ascent is negative, so subtracting half of descent plus ascent lowers the baseline until
        // the glyphs sit centred on the circle.
        canvas.drawText(initials, bounds.exactCenterX(), bounds.exactCenterY() - (text.descent() + text.ascent()) / 2, text)
    }

    override fun setAlpha(alpha: Int) {
        circle.alpha = alpha
        text.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // Only the circle takes the filter; the initials stay white.
        circle.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
