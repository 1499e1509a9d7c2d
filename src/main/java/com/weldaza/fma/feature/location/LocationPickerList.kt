/*
 * Shows a scrollable list of location picker rows and overlays a rounded button at the bottom
 * center that toggles a caller-supplied boolean view-type state. Favorite and item clicks pass
 * straight through to each row, so the caller handles them.
 */
package com.weldaza.fma.feature.location

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import analytics.ScreenView
import app.model.Location3 as Location
import com.weldaza.fma.feature.common.view.BrandButton
import location.picker.LocationPickerItemModel

/**
 * Both callbacks default to no-ops, so a list built without them ignores taps.
 */
@Composable
fun LocationPickerList(
    modifier: Modifier = Modifier,
    list: State<List<LocationPickerItemModel>> = mutableStateOf<List<LocationPickerItemModel>>(listOf<LocationPickerItemModel>()),
    viewTypeState: MutableState<Boolean> = mutableStateOf(false),
    onFavoriteClick:(location: Location, view: ScreenView)-> Unit
        ={_, _ ->},
    onItemClick: (location: Location, view: ScreenView) -> Unit
        ={_, _ ->}
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // The 72dp bottom padding lets the last row scroll clear of the overlaid button.
        LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 72.dp)) {

            // An empty list shows no rows, but the button still appears.
            items(list.value) { r ->
                LocationPickerListItem(
                    item = r,
                    onFavoriteClick = onFavoriteClick,
                    onItemClick = onItemClick
                        )
                    // A divider follows every row, including the last.
                    Divider(startIndent = 16.dp)

            }
        }

        // This box is drawn after the list, so the button sits on top of the rows.
        Box(
            modifier = Modifier.fillMaxSize().padding(16.dp), contentAlignment = Alignment.BottomCenter
        ) {
            // Flips the view type state on each click
            BrandButton(shape = RoundedCornerShape(50), onClick = {
                viewTypeState.value = !viewTypeState.value
            }) {
            }
        }
    }
}
