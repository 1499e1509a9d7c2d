/*
 * Colors a line chart by y range, both its line and its entry circles. drawLinear walks the
 * visible entries two at a time and cuts each segment wherever it crosses a threshold in xValues.
 * It strokes each piece with the color findRangeColor looks up in rangeColorMap. drawCircles draws
 * each visible entry's circle into a bitmap held by a per-data-set CircleBitmapCache, then draws
 * that bitmap centered on the point. Both paths share mRenderPaint and set its style and color
 * just before drawing.
 */
package com.weldaza.fma.feature.performancemetrics.presentation

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.Range
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.IDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * Callers fill rangeColorMap and xValues before the chart draws. Both start empty, and while empty
 * no segment is split and every piece and circle is white.
 */
internal class GradientLineChartRenderer(
    private val chart: LineDataProvider,
    private val animator: ChartAnimator,
    private val viewPortHandler: ViewPortHandler,
) :
    LineChartRenderer(chart, animator, viewPortHandler) {

    /**
     * Keys are half-open ranges [lower, upper) mapped to color ints. They are checked in HashMap
     * order, so where ranges overlap any matching one may win.
     */
    var rangeColorMap: HashMap<Range<Float>, Int> = HashMap()
    /**
     * Holds y thresholds, not x positions. A piece only changes color at these values, so a range
     * bound with no matching threshold leaves a piece colored by its lower end.
     */
    val xValues: MutableList<Float> = mutableListOf()

    private val bitmapCaches: HashMap<IDataSet<*>, CircleBitmapCache> = HashMap()
    private val pointBuffer: FloatArray = FloatArray(2)

    /**
     * Passing maxY clamps y to at most maxY, so calling with a piece's start and end colors it by
     * the lower of the two, and the default -1f means no clamp. Example: with ranges [60,80) and
     * [80,100), a piece from 90 to 80 takes min 80 and gets the [80,100) color.
     */
    private fun findRangeColor(yValue: Float, maxY: Float = -1f): Int {
        val clampedY = if (maxY == -1f) yValue else yValue.coerceAtMost(maxY)

        return rangeColorMap.keys
            .firstOrNull { clampedY >= it.lower && clampedY < it.upper }
            ?.let(rangeColorMap::get)
            ?: Color.WHITE
    }

    // Draws the entry circles, each colored by the range its value falls into.
    override fun drawCircles(c: Canvas?) {
        // Holds mCirclePaintInner. Giving it the hole color here lets renderCircleBitmap paint
        // opaque holes with it.
        val curveDataSet = this.mCirclePaintInner

        this.mRenderPaint.setStyle(Paint.Style.FILL)

        val phaseY = mAnimator.phaseY

        pointBuffer[0] = 0f
        pointBuffer[1] = 0f

        val dataSets = this.mChart.getLineData().dataSets

        for (i in 0 until dataSets.size) {
            val set = dataSets[i]

            if (set.isVisible && set.isDrawCirclesEnabled && set.entryCount != 0) {
                curveDataSet.color = set.circleHoleColor

                val trans = this.mChart.getTransformer(set.axisDependency)

                this.mXBounds.set(this.mChart, set)

                val radius = set.circleRadius
                val circleHoleRadius = set.circleHoleRadius
                val drawCircleHole =
                    (set.isDrawCircleHoleEnabled && circleHoleRadius < radius) && circleHoleRadius > 0F
                // 0x00112233 stands for "no circle hole color"
                val drawTransparentCircleHole = drawCircleHole && set.circleHoleColor == 0x00112233

                val circleBitmapCache =
                    bitmapCaches.getOrPut(set) { CircleBitmapCache() }

                // Reallocates empty slots whenever the entry count changes, so slot j belongs to
                // entry j.
                circleBitmapCache.updateBitmapSlots(set)

                var j = mXBounds.min
                val high = mXBounds.range + j
                while (j <= high) {
                    val e = set.getEntryForIndex(j) ?: break

                    pointBuffer[0] = (e.x)
                    pointBuffer[1] = (e.y * phaseY)

                    // Uses the raw y rather than the animated one, so circles keep their final
                    // color while they move.
                    val circleColor = findRangeColor(e.y)

                    // Rebuilds this entry's bitmap on every draw, before the bounds checks, so
                    // each slot holds the latest color.
                    circleBitmapCache.renderCircleBitmap(
                        set,
                        drawCircleHole,
                        drawTransparentCircleHole,
                        circleColor,
                        j
                    )
                    trans.pointValuesToPixel(pointBuffer)

                    // Assuming entries are in x order as the chart library expects, no later entry
                    // can be visible once one lies past the right edge.
                    if (!viewPortHandler.isInBoundsRight(pointBuffer[0])) break

                    if (viewPortHandler.isInBoundsLeft(pointBuffer[0]) && viewPortHandler.isInBoundsY(pointBuffer[1])) {
                        val iconBitmap = circleBitmapCache.getBitmap(j)
                        if (iconBitmap != null) {
                            // The circle sits at (radius, radius) inside its bitmap, so offsetting
                            // by radius centers it on the point.
                            c!!.drawBitmap(
                                iconBitmap,
                                pointBuffer[0] - radius,
                                pointBuffer[1] - radius,
                                null
                            )
                        }
                    }

                    j += 1
                }
            }
        }
    }

    // Draws the line segment by segment, splitting each segment at the y thresholds
    // in xValues so that every part gets the color of its range.
    override fun drawLinear(c: Canvas?, dataSet: ILineDataSet?) {
        if (dataSet == null) return

        // Dashed lines go to the chart's bitmap canvas, and if that canvas is null nothing is
        // drawn.
        val targetCanvas = (if (dataSet.isDashedLineEnabled) mBitmapCanvas else c) ?: return

        val entryCount = dataSet.entryCount
        val pts = FloatArray(4) // start and end point of the current segment

        val trans = chart.getTransformer(dataSet.axisDependency)

        val phaseY = mAnimator.phaseY

        this.mRenderPaint.setStyle(Paint.Style.STROKE)

        this.mXBounds.set(this.mChart, dataSet)

        if (dataSet.isDrawFilledEnabled && entryCount > 0) {
            drawLinearFill(c, dataSet, trans, mXBounds)
        }

        var j = mXBounds.min
        val high = mXBounds.range + j
        while (j <= high) {
            val e1 = dataSet.getEntryForIndex(j)
            if (e1 != null) {
                pts[0] = e1.x
                pts[1] = e1.y * phaseY

                // The last visible entry has no successor, so its segment collapses to a single
                // point.
                if (j < mXBounds.max) {
                    val e2 = dataSet.getEntryForIndex(j + 1) ?: break
                    pts[2] = e2.x
                    pts[3] = e2.y * phaseY
                } else {
                    pts[2] = pts[0]
                    pts[3] = pts[1]
                }

                val lowerY = pts[1]
                val upperY = pts[3]

                // Thresholds are ordered along the direction of travel, so each cut starts where
                // the previous one ended. Example: from (0,70) to (2,110) with xValues [100, 80],
                // the cuts run 80, then 100.
                val yIntersections: List<Float> = if (lowerY < upperY) {
                    xValues.filter { it in lowerY..upperY }.sorted()
                } else {
                    xValues.filter { it in upperY..lowerY }.sortedDescending()
                }

                if (yIntersections.isNotEmpty()) {
                    val linePartPts = pts.copyOf()

                    yIntersections.forEach {
                        val lineStartX = linePartPts[0]
                        val lineStartY = linePartPts[1]
                        val lineEndX = linePartPts[2]
                        val lineEndY = linePartPts[3]

                        // A vertical segment crosses every threshold at its own x, which also
                        // avoids dividing by zero.
                        val interceptX = if (lineStartX == lineEndX) {
                            lineEndX
                        } else {
                            // Solves the line from start to end for y equal to the threshold.
                            // Continuing the example: the slope is 20, so 80 gives x 0.5, and then
                            // from (0.5,80) 100 gives x 1.5. The pieces are (0,70)-(0.5,80),
                            // (0.5,80)-(1.5,100) and (1.5,100)-(2,110).
                            lineStartX + (it - lineStartY) / ((lineEndY - lineStartY) / (lineEndX - lineStartX))
                        }

                        linePartPts[0] = lineStartX
                        linePartPts[1] = lineStartY
                        linePartPts[2] = interceptX
                        linePartPts[3] = it

                        this.mRenderPaint.color = findRangeColor(lineStartY, it)

                        // pointValuesToPixel converts the array in place, which is why the next
                        // piece is rebuilt from the saved value-space locals and not read back
                        // from linePartPts.
                        trans.pointValuesToPixel(linePartPts)
                        targetCanvas.drawLines(linePartPts, 0, 4, this.mRenderPaint)

                        linePartPts[0] = interceptX
                        linePartPts[1] = it
                        linePartPts[2] = lineEndX
                        linePartPts[3] = lineEndY
                    }

                    this.mRenderPaint.color = findRangeColor(linePartPts[1], linePartPts[3])

                    trans.pointValuesToPixel(linePartPts)
                    targetCanvas.drawLines(linePartPts, 0, 4, this.mRenderPaint)
                } else {
                    this.mRenderPaint.color = findRangeColor(pts[1], pts[3])
                    trans.pointValuesToPixel(pts)
                    targetCanvas.drawLines(pts, 0, 4, this.mRenderPaint)
                }
            }

            j += 1
        }

        this.mRenderPaint.setPathEffect(null)
    }

    /**
     * Holds one bitmap slot per entry of a data set. drawCircles calls updateBitmapSlots before
     * renderCircleBitmap, because rendering into a null array draws the bitmap but stores nothing.
     */
    private inner class CircleBitmapCache {
        private var bitmaps: Array<Bitmap?>? = null

        // Reusable path for transparent circle hole.
        private val circlePath = Path()

        fun renderCircleBitmap(
            set: ILineDataSet,
            drawCircleHole: Boolean,
            drawTransparentCircleHole: Boolean,
            circleColor: Int,
            index: Int,
        ) {
            val circleRadius = set.circleRadius
            val holeRadius = set.circleHoleRadius
            val config = Bitmap.Config.ARGB_8888

            // The side is 2.1 times the radius, truncated: a radius of 4 gives 8.4, so an 8-pixel
            // square.
            val bitmap = Bitmap.createBitmap(
                (2 * 1.05 * circleRadius).toInt(),
                (2 * 1.05 * circleRadius).toInt(),
                config
            )

            val canvas = Canvas(bitmap).also {
                bitmaps?.set(index, bitmap)
            }

            mRenderPaint.color = circleColor

            // The outer circle runs clockwise and the inner one counter-clockwise, so under the
            // path's default winding fill the hole stays unpainted.
            if (drawTransparentCircleHole) {
                circlePath.reset()
                circlePath.addCircle(
                    circleRadius.toFloat(),
                    circleRadius.toFloat(),
                    circleRadius.toFloat(),
                    Path.Direction.CW
                )
                circlePath.addCircle(
                    circleRadius.toFloat(),
                    circleRadius.toFloat(),
                    holeRadius,
                    Path.Direction.CCW
                )
                canvas.drawPath(circlePath, mRenderPaint)
            } else {
                canvas.drawCircle(
                    circleRadius.toFloat(),
                    circleRadius.toFloat(),
                    circleRadius.toFloat(),
                    mRenderPaint
                )

                if (drawCircleHole) {
                    canvas.drawCircle(
                        circleRadius.toFloat(),
                        circleRadius.toFloat(),
                        holeRadius,
                        mCirclePaintInner
                    )
                }
            }
        }

        fun getBitmap(index: Int): Bitmap? {
            val bitmapArraySize = bitmaps?.size ?: return null

            // Always use modulo to cycle through the bitmap array.
            return bitmaps?.get(index % bitmapArraySize)
        }

        /**
         * Returns true when slots were allocated or reallocated, which drops every stored bitmap.
         */
        fun updateBitmapSlots(set: ILineDataSet): Boolean {
            val size = set.entryCount
            return when {
                bitmaps == null -> {
                    bitmaps = arrayOfNulls(size)
                    true
                }

                bitmaps?.size != size -> {
                    bitmaps = arrayOfNulls(size)
                    true
                }

                else -> {
                    false
                }
            }
        }
    }
}
