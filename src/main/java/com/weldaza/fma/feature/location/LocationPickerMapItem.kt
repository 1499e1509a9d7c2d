/*
 * Renders one location card for the map picker: a rounded, surface-colored box that focuses the
 * location when tapped, with a text column (name, address, distance and a details button) beside a
 * favorite toggle. All data comes from a single LocationPickerItemModel, and each interaction is
 * passed back through a callback carrying item.location. The details and favorite callbacks also
 * receive AnalyticsParams.defaultScreen(). The composable holds no state, so the favorite icon
 * changes only when the caller supplies an item whose isFavorite differs.
 */
package com.weldaza.fma.feature.location

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.IconButton
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.model.Location3 as Location
import analytics.AnalyticsParams
import analytics.ScreenView
import location.picker.LocationPickerItemModel
import com.weldaza.fma.core.compose.theme.ThemeColors
import com.weldaza.fma.util.usesMetricUnits
import com.weldaza.infinitefitnesspeninsula.R
import java.util.Locale

/**
 * Location picker item for use in the map view.
 */
@Composable
fun LocationPickerMapItem(
    item: LocationPickerItemModel,
    onFocusLocation: (Location) -> Unit = {},
    onFavoriteClick: (Location, ScreenView) -> Unit = { _, _ -> },
    onItemClick: (Location, ScreenView) -> Unit = { _, _ -> }
) {
    // The clip comes before background and clickable, so both the surface color and the tap ripple
    // stay inside the 10dp rounded corners.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(RoundedCornerShape(10.dp))
            .background(MaterialTheme.colors.surface)
            .clickable { onFocusLocation(item.location) },
        contentAlignment = Alignment.TopStart
    ) {
        // SpaceBetween, together with the weighted text column, keeps the favorite button pinned
        // to the right edge of the card.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // weight(1f) gives the text column only the width left after the favorite column is
            // measured, so long text is cut with an ellipsis instead of pushing the heart icon out
            // of the card.
            Column(
                modifier = Modifier
                    .padding(16.dp)
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Name and address are limited to one line each, so the card's height does not
                // grow with long values.
                Text(
                    text = item.location.name,
                    style = MaterialTheme.typography.body1.copy(
                        color = ThemeColors.textPrimary(),
                        fontWeight = FontWeight.Medium
                    ),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Text(
                    text = item.location.address,
                    style = MaterialTheme.typography.body1.copy(color = ThemeColors.textSecondary()),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // Only the unit wording follows the default locale; distanceLabel is inserted
                // unchanged into whichever string is chosen.
                val nearYouDistance = if (Locale.getDefault().usesMetricUnits) {
                    R.string.kilometers_near_you
                } else {
                    R.string.miles_near_you
                }
                // The string is formatted even when distanceLabel is empty, so this line always
                // takes its full height and cards with and without a distance line up.
                Text(
                    text = stringResource(id = nearYouDistance, item.distanceLabel),
                    // Hidden but still taking space when there is no distance to show
                    modifier = Modifier.alpha(if (item.distanceLabel.isNotEmpty()) 1f else 0f),
                    style = MaterialTheme.typography.body1.copy(color = ThemeColors.textSecondary()),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // This button handles its own tap, so pressing it calls onItemClick rather than
                // the enclosing box's onFocusLocation.
                OutlinedButton(
                    onClick = { onItemClick(item.location, AnalyticsParams.defaultScreen()) },
                    modifier = Modifier.padding(top = 12.dp),
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = ThemeColors.textPrimary())
                ) {
                    Text(
                        text = stringResource(id = R.string.view_locations_and_hours),
                        style = MaterialTheme.typography.button
                    )
                }
            }
            Column {
                // The tap is only reported to the caller; the icon below keeps reading
                // item.location.isFavorite until a new item arrives.
                IconButton(onClick = { onFavoriteClick(item.location, AnalyticsParams.defaultScreen()) }) {
                    // Icon and tint both depend on isFavorite: a filled heart in the favorite
                    // color when true, and an outlined heart in the primary text color when false.
                    Icon(
                        imageVector = if (item.location.isFavorite) {
                            Icons.Filled.Favorite
                        } else {
                            Icons.Filled.FavoriteBorder
                        },
                        contentDescription = "",
                        modifier = Modifier
                            .padding(16.dp)
                            .size(24.dp),
                        tint = if (item.location.isFavorite) {
                            ThemeColors.favorite()
                        } else {
                            ThemeColors.textPrimary()
                        }
                    )
                }
            }
        }
    }
}
