/*
 * Converts dp to whole pixels by screen density, rounding: 10 dp at density 2.625 gives 26.25,
 * which becomes 26.
 */
package util

import android.util.DisplayMetrics
import kotlin.math.roundToInt

fun DisplayMetrics.dpToPx(dp: Int): Int {
    return (dp * this.density).roundToInt()
}
