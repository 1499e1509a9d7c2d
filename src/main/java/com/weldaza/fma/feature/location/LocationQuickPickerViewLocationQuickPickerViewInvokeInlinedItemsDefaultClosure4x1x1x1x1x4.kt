/*
 * Renders the lazy-list row at a given index: the item, marked selected when its id matches
 * currentLocationId, followed by an inset divider.
 */
package com.weldaza.fma.feature.location

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import location.picker.LocationQuickPickerItemState

class LocationQuickPickerViewLocationQuickPickerViewInvokeInlinedItemsDefaultClosure4x1x1x1x1x4(
    private val items: List<LocationQuickPickerItemState>,
    private val currentLocationId: Long,
    private val onFavoriteClick: (LocationQuickPickerItemState) -> Unit,
    private val onItemClick: (LocationQuickPickerItemState) -> Unit
) : @Composable LazyItemScope.(Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws.
        val item = items[index]
        // Only an id match selects the row; for example, currentLocationId 7 selects the item with
        // locationId 7.
        LocationQuickPickerListItem(
            item = item,
            selected = item.locationId == currentLocationId,
            onFavoriteClick = onFavoriteClick,
            onItemClick = onItemClick
        )
        // Every row, including the last, gets a divider inset 20dp on each side.
        Divider(modifier = Modifier.padding(horizontal = 20.dp))
    }
}
