/*
 * Fills the top of the view with a vertical gradient whose lower edge dips into a curve.
 * onSizeChanged derives the edge heights from the view height and builds the shader. onDraw
 * rebuilds the path from those heights on every draw, so a draw before the first size change uses
 * zero heights and no shader.
 */
package com.weldaza.fma.views.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import app.ui.util.getThemeColor
import com.weldaza.infinitefitnesspeninsula.R
import ui.brightenColor

/**
 * Background view for the Profile screen: a brand-colored gradient header with a curved lower edge.
 */
class ProfileBackgroundView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint: Paint = Paint()
    private val path = Path()
    private var sideY: Float = 0f
    private var curveY: Float = 0f
    private val adjustedBrandColor: Int

    init {
        paint.style = Paint.Style.FILL
        val brandColor = context.getThemeColor(R.attr.brandColor)
        paint.color = brandColor
        // The theme brand color, passed through brightenColor with 0.20, becomes the bottom color
        // of the gradient.
        adjustedBrandColor = brandColor.brightenColor(DEFAULT_BRIGHTNESS)
    }

    override fun onDraw(canvas: Canvas) {
        path.apply {
            reset()
            moveTo(0f, sideY)
            // The first control point equals the start point, so the bend comes only from the
            // mid-width point at curveY; a 200px tall view gives both edges at 60 and that control
            // point at 140.
            cubicTo(0f, sideY, width / 2f, curveY, width.toFloat(), sideY)
            lineTo(width.toFloat(), 0f)
            lineTo(0f, 0f)
            lineTo(0f, sideY)
        }
        canvas.drawPath(path, paint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        sideY = height * SIDE_HEIGHT_FRACTION
        curveY = height * CONTROL_POINT_HEIGHT_FRACTION
        // The gradient runs over the full new height, from the brand color at the top to the
        // adjusted color at the bottom; CLAMP repeats the end colors outside that span.
        paint.shader = LinearGradient(0f, 0f, 0f, h.toFloat(), paint.color, adjustedBrandColor, Shader.TileMode.CLAMP)
    }

    companion object {
        private const val SIDE_HEIGHT_FRACTION = 0.3f
        private const val CONTROL_POINT_HEIGHT_FRACTION = 0.7f
        private const val DEFAULT_BRIGHTNESS = 0.20f
    }
}
