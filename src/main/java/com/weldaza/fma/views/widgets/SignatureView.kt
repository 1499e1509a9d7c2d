/*
 * Keeps every finger stroke in one path, drawn on screen and, on request, onto a new white bitmap
 * with the same paint. Each lift of the finger counts a stroke and calls onStroke, so hasSignature
 * turns true after the first finished stroke.
 */
package com.weldaza.fma.views.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/** A pad to sign on with a finger: the strokes drawn, as a [signatureBitmap] on white. */
class SignatureView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : View(context, attrs) {

    val bitmapConfig: Bitmap.Config = Bitmap.Config.ARGB_8888
    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = STROKE_WIDTH
    }
    /**
     * Counts only finished strokes, so a stroke still being drawn does not make hasSignature true.
     */
    private var strokes = 0

    /** Runs after each stroke. */
    var onStroke: (() -> Unit)? = null

    fun hasSignature(): Boolean = strokes > 0

    /** The signature drawn on white. */
    val signatureBitmap: Bitmap
        get() = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), bitmapConfig).also {
            // Width and height are kept at 1 or more because createBitmap rejects a size of 0, as
            // before layout.
            Canvas(it).apply {
                drawColor(Color.WHITE)
                drawPath(path, paint)
            }
        }

    override fun onDraw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }

    /**
     * Returning true for ACTION_DOWN keeps the move and up events coming. Other actions, such as a
     * cancel, return false with no redraw.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> path.moveTo(event.x, event.y)
            MotionEvent.ACTION_MOVE -> path.lineTo(event.x, event.y)
            MotionEvent.ACTION_UP -> {
                path.lineTo(event.x, event.y)
                strokes++
                onStroke?.invoke()
            }
            else -> return false
        }
        invalidate()
        return true
    }

    companion object {
        private const val STROKE_WIDTH = 6f
    }
}
