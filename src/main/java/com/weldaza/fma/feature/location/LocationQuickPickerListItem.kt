/*
 * Draws a studio row of the location quick picker. The caller passes the studio in use by id, and
 * the row is marked selected when its item has that id. A tap on the row goes to `onItemClick`,
 * and a tap on the heart goes to `onFavoriteClick`. The heart's icon and tint both follow
 * `isFavorite`. The check and heart icons have no content description.
 */
package com.weldaza.fma.feature.location

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.weldaza.fma.core.compose.theme.ThemeColors
import location.picker.LocationQuickPickerItemState

/** A row of the quick picker and its divider; [currentLocationId] is the studio in use. */
@Composable
fun LocationQuickPickerItemContent(
    item: LocationQuickPickerItemState,
    currentLocationId: Long,
    onFavoriteClick: (LocationQuickPickerItemState) -> Unit,
    onItemClick: (LocationQuickPickerItemState) -> Unit,
) {
    // The row is selected when the ids match. For example, item id 12 with currentLocationId 12
    // shows the check, and 13 does not.
    LocationQuickPickerListItem(item, item.id == currentLocationId, onFavoriteClick, onItemClick)
    // The divider is inset by 20dp, the same as the row's start padding, so it lines up with the
    // text.
    Divider(modifier = Modifier.padding(horizontal = 20.dp))
}

/** A studio of the quick picker: its name and state, a check when it is [selected], and its favourite star. */
@Composable
fun LocationQuickPickerListItem(
    item: LocationQuickPickerItemState,
    selected: Boolean,
    onFavoriteClick: (LocationQuickPickerItemState) -> Unit,
    onItemClick: (LocationQuickPickerItemState) -> Unit,
) {
    // `clickable` comes before `padding`, so the padded edges of the row also take the tap.
    Row(
        modifier = Modifier.fillMaxWidth().clickable { onItemClick(item) }.padding(start = 20.dp, end = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f gives the text all the width left over, which keeps the check and heart at the
        // end of the row.
        Column(Modifier.weight(1f).padding(vertical = 12.dp)) {
            Text(item.locationName, style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.Medium))
            Text(item.state, style = MaterialTheme.typography.body2.copy(color = ThemeColors.textSecondary()))
        }
        if (selected) {
            Icon(Icons.Filled.Check, contentDescription = null, tint = MaterialTheme.colors.primary)
        }
        // The icon button takes its own taps, so tapping the heart does not also select the
        // studio.
        IconButton(onClick = { onFavoriteClick(item) }) {
            Icon(
                imageVector = if (item.isFavorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                contentDescription = null,
                tint = if (item.isFavorite) ThemeColors.favorite() else ThemeColors.textPrimary(),
            )
        }
    }
}
