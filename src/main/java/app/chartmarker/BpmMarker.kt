/*
 * Builds a BpmLineChartMarker from the context and layout, passing null and zeros for the other
 * constructor arguments.
 */
package app.chartmarker

import android.content.Context
import androidx.annotation.LayoutRes
import com.weldaza.fma.feature.performancemetrics.presentation.chartmarker.BpmLineChartMarker

fun createBpmMarker(
    context: Context,
    @LayoutRes layoutId: Int
) = BpmLineChartMarker(
    context,
    null,
    0,
    0,
    layoutId
)
