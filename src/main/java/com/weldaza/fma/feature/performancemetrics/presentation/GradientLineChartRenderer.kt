package com.weldaza.fma.feature.performancemetrics.presentation

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.Range
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.renderer.f_2
import com.github.mikephil.charting.utils.ViewPortHandler
import g6.g_2
import h6.e_2

internal class GradientLineChartRenderer(
    private val chart: g_2,
    private val animator: ChartAnimator,
    private val viewPortHandler: ViewPortHandler,
) :
    f_2(chart, animator, viewPortHandler) {

    var rangeColorMap: HashMap<Range<Float>, Int> = HashMap()
    val xValues: MutableList<Float> = mutableListOf()

    private val bitmapCaches: HashMap<h6.d_2<*>, CircleBitmapCache> = HashMap()
    private val pointBuffer: FloatArray = FloatArray(2)

    private fun findRangeColor(yValue: Float, maxY: Float = -1f): Int {
        val clampedY = if (maxY == -1f) yValue else yValue.coerceAtMost(maxY)

        return rangeColorMap.keys
            .firstOrNull { clampedY >= it.lower && clampedY < it.upper }
            ?.let(rangeColorMap::get)
            ?: Color.WHITE
    }

    // Draws the entry circles, each colored by the range its value falls into.
    override fun n(c: Canvas?) {
        val curveDataSet = this.j

        this.c.setStyle(Paint.Style.FILL)

        val phaseY = b.i()

        pointBuffer[0] = 0f
        pointBuffer[1] = 0f

        val dataSets = this.i.getLineData().i()

        for (i in 0 until dataSets.size) {
            val set = dataSets[i]

            if (set.isVisible && set.M0() && set.K0() != 0) {
                curveDataSet.color = set.k()

                val trans = this.i.getTransformer(set.K())

                this.g.a(this.i, set)

                val radius = set.m0()
                val circleHoleRadius = set.O0()
                val drawCircleHole =
                    (set.S0() && circleHoleRadius < radius) && circleHoleRadius > 0F
                // 0x00112233 stands for "no circle hole color"
                val drawTransparentCircleHole = drawCircleHole && set.k() == 0x00112233

                val circleBitmapCache =
                    bitmapCaches.getOrPut(set) { CircleBitmapCache() }

                circleBitmapCache.updateBitmapSlots(set)

                var j = g.a
                val high = g.c + j
                while (j <= high) {
                    val e = set.r(j) ?: break

                    pointBuffer[0] = (e.o())
                    pointBuffer[1] = (e.e() * phaseY)

                    val circleColor = findRangeColor(e.e())

                    circleBitmapCache.renderCircleBitmap(
                        set,
                        drawCircleHole,
                        drawTransparentCircleHole,
                        circleColor,
                        j
                    )
                    trans.k(pointBuffer)

                    if (!viewPortHandler.C(pointBuffer[0])) break

                    if (viewPortHandler.B(pointBuffer[0]) && viewPortHandler.F(pointBuffer[1])) {
                        val iconBitmap = circleBitmapCache.getBitmap(j)
                        if (iconBitmap != null) {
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
    override fun s(c: Canvas?, dataSet: e_2?) {
        if (dataSet == null) return

        val targetCanvas = (if (dataSet.i()) l else c) ?: return

        val entryCount = dataSet.K0()
        val pts = FloatArray(4) // start and end point of the current segment

        val trans = chart.getTransformer(dataSet.K())

        val phaseY = b.i()

        this.c.setStyle(Paint.Style.STROKE)

        this.g.a(this.i, dataSet)

        if (dataSet.n0() && entryCount > 0) {
            t(c, dataSet, trans, g)
        }

        var j = g.a
        val high = g.c + j
        while (j <= high) {
            val e1 = dataSet.r(j)
            if (e1 != null) {
                pts[0] = e1.o()
                pts[1] = e1.e() * phaseY

                if (j < g.b) {
                    val e2 = dataSet.r(j + 1) ?: break
                    pts[2] = e2.o()
                    pts[3] = e2.e() * phaseY
                } else {
                    pts[2] = pts[0]
                    pts[3] = pts[1]
                }

                val lowerY = pts[1]
                val upperY = pts[3]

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

                        val interceptX = if (lineStartX == lineEndX) {
                            lineEndX
                        } else {
                            lineStartX + (it - lineStartY) / ((lineEndY - lineStartY) / (lineEndX - lineStartX))
                        }

                        linePartPts[0] = lineStartX
                        linePartPts[1] = lineStartY
                        linePartPts[2] = interceptX
                        linePartPts[3] = it

                        this.c.color = findRangeColor(lineStartY, it)

                        trans.k(linePartPts)
                        targetCanvas.drawLines(linePartPts, 0, 4, this.c)

                        linePartPts[0] = interceptX
                        linePartPts[1] = it
                        linePartPts[2] = lineEndX
                        linePartPts[3] = lineEndY
                    }

                    this.c.color = findRangeColor(linePartPts[1], linePartPts[3])

                    trans.k(linePartPts)
                    targetCanvas.drawLines(linePartPts, 0, 4, this.c)
                } else {
                    this.c.color = findRangeColor(pts[1], pts[3])
                    trans.k(pts)
                    targetCanvas.drawLines(pts, 0, 4, this.c)
                }
            }

            j += 1
        }

        this.c.setPathEffect(null)
    }

    private inner class CircleBitmapCache {
        private var bitmaps: Array<Bitmap?>? = null

        // Reusable path for transparent circle hole.
        private val circlePath = Path()

        fun renderCircleBitmap(
            set: e_2,
            drawCircleHole: Boolean,
            drawTransparentCircleHole: Boolean,
            circleColor: Int,
            index: Int,
        ) {
            val circleRadius = set.m0()
            val holeRadius = set.O0()
            val config = Bitmap.Config.ARGB_8888

            val bitmap = Bitmap.createBitmap(
                (2 * 1.05 * circleRadius).toInt(),
                (2 * 1.05 * circleRadius).toInt(),
                config
            )

            val canvas = Canvas(bitmap).also {
                bitmaps?.set(index, bitmap)
            }

            c.color = circleColor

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
                canvas.drawPath(circlePath, c)
            } else {
                canvas.drawCircle(
                    circleRadius.toFloat(),
                    circleRadius.toFloat(),
                    circleRadius.toFloat(),
                    c
                )

                if (drawCircleHole) {
                    canvas.drawCircle(
                        circleRadius.toFloat(),
                        circleRadius.toFloat(),
                        holeRadius,
                        j
                    )
                }
            }
        }

        fun getBitmap(index: Int): Bitmap? {
            val bitmapArraySize = bitmaps?.size ?: return null

            // Always use modulo to cycle through the bitmap array.
            return bitmaps?.get(index % bitmapArraySize)
        }

        fun updateBitmapSlots(set: e_2): Boolean {
            val size = set.K0()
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
