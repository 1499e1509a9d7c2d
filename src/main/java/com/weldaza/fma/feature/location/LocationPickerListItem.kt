/*
 * Renders one row of a location picker list from a LocationPickerItemModel, showing the location's
 * name, address and distance text, a select button and a favorite heart. The row holds no state of
 * its own: everything it shows is read from the item. Each tap is passed out through a callback
 * with the location and the screen view from AnalyticsParams.locationPickerScreen(), so the caller
 * updates the favorite flag and recomposes the row.
 */
package com.weldaza.fma.feature.location

import analytics.AnalyticsParams
import analytics.ScreenView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.weldaza.fma.core.compose.theme.highlightColor
import com.weldaza.fma.core.compose.theme.primaryTextColor
import com.weldaza.fma.core.compose.theme.secondaryTextColor
import com.weldaza.fma.util.usesMetricUnits
import com.weldaza.infinitefitnesspeninsula.R

import location.picker.LocationPickerItemModel
import app.model.Location3 as Location

import java.util.Locale

/**
 * Both callbacks default to no-ops, so the row can be shown, for example in a preview, without
 * handlers; taps then do nothing.
 */
@Composable
fun LocationPickerListItem(
    item: LocationPickerItemModel,
    onFavoriteClick: (Location, ScreenView) -> Unit = { _, _ -> },
    onItemClick: (Location, ScreenView) -> Unit = { _, _ -> },
) {
    // An empty distance label gives alpha 0f, so the distance line is drawn invisible but keeps
    // its space; rows with and without a distance stay the same height.
    val alpha = if (item.distanceLabel.isNotEmpty()) 1f else 0f
    Row(
        modifier = Modifier
            .background(color = MaterialTheme.colors.surface)
            .wrapContentHeight()
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives this column only the width left after the favorite column, so a long
        // name or address is cut with an ellipsis instead of pushing the heart out of the row.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = item.location.name,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.body1
                    .copy(color = primaryTextColor(), fontWeight = FontWeight.Medium),
            )

            Text(
                text = item.location.address,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.body1
                    .copy(color = secondaryTextColor())
            )

            // The unit wording follows the device's default locale, and distanceLabel is only
            // placed into the string; for example "3.2" reads as kilometers on a metric locale and
            // as miles otherwise, with no conversion here.
            Text(
                text = if (Locale.getDefault().usesMetricUnits) {
                    stringResource(R.string.kilometers_near_you, item.distanceLabel)
                } else {
                    stringResource(R.string.miles_near_you, item.distanceLabel)
                },
                modifier = Modifier.alpha(alpha),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.body1
                    .copy(color = secondaryTextColor())
            )

            // Only this button selects the location; the row itself has no click handler.
            OutlinedButton(
                onClick = {
                    onItemClick(item.location, AnalyticsParams.locationPickerScreen())
                },
                modifier = Modifier.padding(top = 12.dp),
                colors = ButtonDefaults.outlinedButtonColors(
                    contentColor = primaryTextColor()
                )
            ) {
                LocationPickerButtonContent()
            }
        }
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // A tap passes the current location out unchanged, so the icon switches only after the
            // caller sets the new isFavorite on the item.
            IconButton(
                onClick = {
                    onFavoriteClick(
                        item.location,
                        AnalyticsParams.locationPickerScreen()
                    )
                }
            ) {
                // A favorite shows the filled heart tinted with highlightColor; any other shows
                // the outline in the primary text color.
                Icon(
                    imageVector = if (item.location.isFavorite) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                    contentDescription = "",
                    modifier = Modifier
                        .padding(16.dp)
                        .size(24.dp),
                    tint = if (item.location.isFavorite) highlightColor() else primaryTextColor()
                )
            }
        }
    }
}
