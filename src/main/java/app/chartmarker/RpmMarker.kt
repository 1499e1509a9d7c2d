/*
 * Builds an RpmLineChartMarker from the context and layout, passing null and zeros for the other
 * constructor arguments.
 */
package app.chartmarker

import android.content.Context
import androidx.annotation.LayoutRes
import com.weldaza.fma.feature.performancemetrics.presentation.chartmarker.RpmLineChartMarker

fun createRpmMarker(
    context: Context,
    @LayoutRes layoutId: Int
) = RpmLineChartMarker(
    context,
    null,
    0,
    0,
    layoutId
)
