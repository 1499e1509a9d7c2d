/*
 * Shows a location picker sheet: a handle, a title, a scrollable list of location rows and an
 * optional button for viewing other locations, with a progress bar faded in over the top while
 * loading. The caller owns the list and loading State objects. Reading their values during
 * composition makes the view redraw whenever the caller updates them. Each row receives
 * currentLocationId along with the favorite and item callbacks, and passes taps straight back to
 * the caller.
 */
package com.weldaza.fma.feature.location

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.weldaza.fma.core.compose.theme.ThemeColors
import com.weldaza.fma.feature.common.composables.BottomSheetHandle
import com.weldaza.fma.feature.common.view.BrandButton
import com.weldaza.infinitefitnesspeninsula.R
import location.picker.LocationQuickPickerItemState

@Composable
fun LocationQuickPickerView(
    modifier: Modifier = Modifier,
    list: State<List<LocationQuickPickerItemState>> = mutableStateOf(listOf()),
    loading: State<Boolean> = mutableStateOf(false),
    currentLocationId: Long = 0L,
    showOtherLocationsButton: Boolean = false,
    onViewOtherLocationsClick: () -> Unit = {},
    onFavoriteClick: (item: LocationQuickPickerItemState) -> Unit = {},
    onItemClick: (item: LocationQuickPickerItemState) -> Unit = {}
) {
    // fillMaxHeight takes a fraction of the incoming maximum height, so a sheet that offers 800dp
    // gives this picker exactly 480dp no matter how many rows the list holds.
    Box(
        modifier = modifier.fillMaxHeight(0.60f),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            BottomSheetHandle()
            Text(
                text = stringResource(R.string.change_location),
                modifier = Modifier.padding(top = 10.dp, bottom = 16.dp),
                style = MaterialTheme.typography.h6.copy(
                    color = ThemeColors.titleTextColor(),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            )
            // weight(1f) gives the list whatever height the handle, title and button leave over,
            // so a long list scrolls inside this area instead of pushing the button out of view.
            Box(
                modifier = Modifier.fillMaxWidth().weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                // No item key is given, so rows are identified by position. An empty list draws
                // nothing here, and the area stays blank rather than collapsing.
                LazyColumn {
                    items(list.value) { item ->
                        LocationQuickPickerItemContent(
                            item = item,
                            currentLocationId = currentLocationId,
                            onFavoriteClick = onFavoriteClick,
                            onItemClick = onItemClick
                        )
                    }
                }
                // Because this Box comes after the LazyColumn inside the same parent, it is drawn
                // over the list's bottom 32dp. It is shown under the same condition as the button
                // below, so the fade only appears when the button sits beneath the list.
                if (showOtherLocationsButton) {
                    // Fades the bottom of the list into the surface above the button
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(32.dp)
                            .background(
                                brush = Brush.verticalGradient(
                                    listOf(Color.Transparent, MaterialTheme.colors.surface)
                                )
                            )
                            .align(Alignment.BottomCenter)
                    )
                }
            }
            if (showOtherLocationsButton) {
                BrandButton(
                    onClick = { onViewOtherLocationsClick() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                ) {
                    Text(stringResource(R.string.locations_view_other_locations))
                }
            }
        }
        // This comes after the Column in the outer Box, so the progress bar is drawn on top of the
        // title and list rather than taking space from them. tween() uses its default duration for
        // both the fade in and the fade out.
        AnimatedVisibility(
            visible = loading.value,
            enter = fadeIn(tween()),
            exit = fadeOut(tween()),
        ) {
            Box(modifier = Modifier.fillMaxSize()) {
                // The transparent track and 0.7 alpha let only the moving bar show over the
                // sheet's top edge.
                LinearProgressIndicator(
                    modifier = Modifier.fillMaxWidth().alpha(0.7f).align(Alignment.TopCenter),
                    color = MaterialTheme.colors.onSurface,
                    backgroundColor = Color.Transparent
                )
            }
        }
    }
}
