/*
 * Builds the metric row of a class tile as a single Row of tiles. Which tiles appear depends on
 * the activity type, and each tile gets a short visible value, a label and a longer spoken label.
 * Numbers go through the two shortening extensions below, which switch to thousands at 10,000.
 * Visible text uses the default thousands resource, while accessibility labels pass a separate
 * description resource.
 */
package com.weldaza.fma.feature.performancemetrics.presentation.compose

import android.content.res.Resources
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.weldaza.infinitefitnesspeninsula.R
import java.text.DecimalFormat

/**
 * Tiles appear in the order miles, calories, heart rate, watts, points. Calories and points are
 * always shown. An activityTypeId of 1 adds miles and watts, any id above 1 adds heart rate
 * instead, and an id of zero or below shows only calories and points.
 */
@Composable
fun ClassTileSummary(
    miles: Double,
    calories: Int,
    averageBpm: Int,
    maxBpm: Int,
    points: Int,
    activityTypeId: Int,
    averageWatts: Double,
    maxWatts: Double,
) {
    // Resources are read from the current context so that plural and format strings can be
    // resolved by the extensions and getQuantityString, outside stringResource.
    val context = LocalContext.current
    val resources = context.resources
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.Top
    ) {
        if (activityTypeId == 1) {
            ClassTileComponents(
                modifier = Modifier.testTag("tag_miles"),
                painter = painterResource(R.drawable.ic_miles),
                value = miles.formatDoubleShortened(resources),
                description = miles.toInt().let {
                    // The plural form comes from the truncated mile count, so 1.9 miles selects
                    // the form for 1 while the tile still shows "1.9".
                    resources.getQuantityString(
                        R.plurals.miles,
                        it
                    )
                },
                accessibilityLabel = "${
                    miles.formatDoubleShortened(
                        resources,
                        R.string.summary_thousands_description
                    )
                } ${miles.toInt().let { resources.getQuantityString(R.plurals.miles, it) }}"
            )
        }
        ClassTileComponents(
            modifier = Modifier.testTag("tag_calories"),
            painter = painterResource(R.drawable.ic_calories_new),
            value = calories.formatIntShortened(resources),
            description = stringResource(R.string.calories),
            accessibilityLabel = "${
                calories.formatIntShortened(
                    resources,
                    R.string.summary_thousands_description
                )
            } ${stringResource(R.string.calories)}"
        )
        // Heart rate is shown as average/max, e.g. "132/171", and its spoken label passes both raw
        // numbers to the bpm_description format.
        if (activityTypeId > 1) {
            ClassTileComponents(
                modifier = Modifier.testTag("tag_bpm"),
                painter = painterResource(R.drawable.ic_heart_new),
                value = "$averageBpm/$maxBpm",
                description = stringResource(R.string.bpm),
                accessibilityLabel = stringResource(R.string.bpm_description, averageBpm, maxBpm)
            )
        }
        if (activityTypeId == 1) {
            // The spoken forms are worked out once and passed as format arguments. Below 10,000
            // they equal the visible text, e.g. 250.0 becomes "250" in both.
            val averageWattsAccessible = averageWatts.formatDoubleShortened(
                resources,
                R.string.summary_thousands_description
            )
            val maxWattsAccessible = maxWatts.formatDoubleShortened(
                resources,
                R.string.summary_thousands_description
            )
            ClassTileComponents(
                modifier = Modifier.testTag("tag_watts"),
                painter = painterResource(R.drawable.ic_watts),
                value = "${averageWatts.formatDoubleShortened(resources)}/${
                    maxWatts.formatDoubleShortened(
                        resources
                    )
                }",
                description = resources.getString(R.string.watts),
                accessibilityLabel = stringResource(
                    R.string.watts_description, averageWattsAccessible, maxWattsAccessible
                )
            )
        }
        // The points plural is picked from the exact integer count, not from the shortened text,
        // so 12,000 points uses the form for 12000 while showing "12".
        ClassTileComponents(
            modifier = Modifier.testTag("tag_points"),
            painter = painterResource(R.drawable.ic_trophy_new),
            value = points.formatIntShortened(resources),
            description = resources.getQuantityString(R.plurals.points_label, points),
            accessibilityLabel = "${
                points.formatIntShortened(
                    resources,
                    R.string.summary_thousands_description
                )
            } ${resources.getQuantityString(R.plurals.points_label, points)}"
        )
    }
}

// Values of 10,000 and above are shown in thousands through the given string resource
fun Double.formatDoubleShortened(
    resources: Resources,
    @StringRes stringResourceId: Int = R.string.round_off_thousands,
): String {
    // The "0.#" pattern keeps at most one decimal and drops a trailing zero. For example, 12,345.0
    // becomes 12.345, is formatted as "12.3" and is then inserted into the resource, while 42.0
    // below the threshold becomes "42". DecimalFormat follows the default locale's separators.
    val roundedDouble: String =
        if (this >= 10_000.0) {
            val df = DecimalFormat("0.#")
            resources.getString(stringResourceId, df.format(this / 1000.0))
        } else {
            DecimalFormat("0.#").format(this)
        }
    return roundedDouble
}

// Values of 10,000 and above are shown in thousands through the given string resource
fun Int.formatIntShortened(
    resources: Resources,
    @StringRes stringResourceId: Int = R.string.round_off_thousands,
): String {
    // Below 10,000 the integer is returned as is, so 9,999 stays "9999" with no grouping, and
    // negative values also take this branch. 15,300 becomes 15.3 and is formatted as "15.3".
    val roundedInt: String =
        if (this >= 10_000) {
            val df = DecimalFormat("0.#")
            resources.getString(stringResourceId, df.format(this / 1000.0))
        } else {
            this.toString()
        }
    return roundedInt
}
