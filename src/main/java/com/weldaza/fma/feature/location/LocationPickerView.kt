/*
 * Builds a location picker screen: a map fills the area, and a list column is drawn over it and
 * shifted down by a pixel offset. A scrim and an autocomplete dropdown are layered above both
 * while search has focus. The viewType flag picks list or map mode. A LaunchedEffect keyed on that
 * flag logs a breadcrumb and animates dragPosition either to 0 or to the measured height minus the
 * handle height. The handle receives the same dragPosition and viewType states, so it can move the
 * list and switch modes, and the effect reads the height that onGloballyPositioned last stored.
 */
package com.weldaza.fma.feature.location

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.weldaza.fma.core.compose.theme.ThemeColors
import com.google.android.gms.maps.model.LatLng
import app.model.Location3
import analytics.ScreenView
import analytics.AnalyticsParams
import location.picker.LocationPickerItemModel
import location.picker.AutocompleteResult
import kotlin.math.roundToInt

@Suppress("LongMethod", "LongParameterList")
@Composable
fun LocationPickerView(modifier: Modifier = Modifier,
                locations: State<List<LocationPickerItemModel>> = mutableStateOf(listOf()),
                latLong: State<LatLng> = mutableStateOf(LatLng(0.0, 0.0)),
                focusedLatLong: State<LatLng> = mutableStateOf(LatLng(0.0, 0.0)),
                searchFocusState: MutableState<Boolean> = mutableStateOf(false),
                autocompleteList: List<AutocompleteResult> = listOf(),
                locationPermissionState: MutableState<Boolean> = mutableStateOf(false),
                onAutocompleteClick: (AutocompleteResult) -> Unit = {},
                onFocusLocation: (Location3) -> Unit = {},
                onFavoriteClick: (Location3, ScreenView) -> Unit = { _, _ ->  },
                onItemClick: (Location3, ScreenView) -> Unit = {_, _ ->  },
                onMyLocationClick: () -> Unit = {},
                onDismissAutocomplete: () -> Unit = {},
                logViewBreadcrumb: (ScreenView) -> Unit = { _ -> }) {

    // False is list mode, where the list sits at offset 0 and covers the map; true is map mode,
    // where the list slides down.
    val viewType = remember { mutableStateOf(false) }
    // Vertical pixel offset applied to the list column; the effect animates it and the handle
    // shares it.
    val dragPosition = remember { mutableStateOf(0f) }
    // Height of the inner box in pixels, measured during layout; it stays 0 until the first
    // measurement.
    val viewHeight = remember { mutableStateOf(0f) }
    val handleHeight = 60.dp
    // Converts the handle height with the current density, so the map-mode target is exact in
    // pixels: with a height of 2000px and a density of 3, the handle is 180px and the list stops
    // at 1820px, leaving exactly the handle visible.
    val handleHeightPx = with(LocalDensity.current) {
        handleHeight.toPx()
    }

    // Keying on viewType cancels a running slide when the mode flips, and the new animation starts
    // from the current dragPosition, so a toggle mid-slide reverses from where the list is.
    LaunchedEffect(viewType.value) {
        if (viewType.value) {
            logViewBreadcrumb(AnalyticsParams.mapViewScreen())
            // Slide the list down so only its handle stays above the map
            animate(dragPosition.value,
                    viewHeight.value - handleHeightPx,
                    animationSpec = tween()
                                ) { value, _ ->
                dragPosition.value = value
            }
        } else {
            // Back in list mode, the column slides up to offset 0 so the list covers the map
            // again.
            logViewBreadcrumb(AnalyticsParams.listViewScreen())

            animate(dragPosition.value,
                0f,
                animationSpec = tween()
            ) { value, _ ->
                dragPosition.value = value
            }
        }
    }

    Box(modifier = modifier) {
        // Stores the measured height on every layout pass, so a later map-mode toggle targets the
        // current size.
        Box(modifier = Modifier.fillMaxSize()
                .onGloballyPositioned { coordinates ->
                    viewHeight.value = coordinates.size.height.toFloat()
            }
        ) {

            // Drawn first, so it sits under the list column and the overlays.
            LocationPickerMap(
                Modifier.fillMaxSize().background(color = ThemeColors.mapBackgroundColor()),
                locations,
                latLong,
                focusedLatLong,
                handleHeight,
                locationPermissionState,
                onFocusLocation,
                onFavoriteClick,
                onItemClick,
                onMyLocationClick,
            )

            // The lambda form of offset reads dragPosition during placement, so each animation
            // frame moves the column without rebuilding its contents.
            Column(modifier = Modifier.fillMaxSize()
                                    .offset { IntOffset(0, dragPosition.value.roundToInt()) },
                   verticalArrangement = Arrangement.Top,
                   horizontalAlignment = Alignment.Start,
            ) {
                // The handle appears only in map mode, at the top of the shifted column. It gets
                // the mutable states so it can drag and toggle directly, but viewHeight only as
                // the value read at this composition.
                AnimatedVisibility(
                    visible = viewType.value,
                    enter = fadeIn() + expandVertically(),
                    exit = shrinkVertically() + fadeOut()
                ) {
                    LocationPickerListHandle(
                                dragPositionState = dragPosition,
                                viewTypeState = viewType,
                                viewHeight = viewHeight.value,
                                handleHeight = handleHeight)
                }

                // The list also receives viewType, so it can see or change the mode the effect
                // reacts to.
                LocationPickerList(
                    modifier = Modifier.fillMaxSize()
                                        .background(MaterialTheme.colors.background),
                    list = locations,
                    viewTypeState = viewType,
                    onFavoriteClick = onFavoriteClick,
                    onItemClick = onItemClick)
            }

            // The scrim dims everything below it at 32% alpha. A tap on it only calls
            // onDismissAutocomplete; searchFocusState is never written in this function.
            AnimatedVisibility(
                modifier = Modifier,
                visible = searchFocusState.value,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                Box(
                    modifier = Modifier.fillMaxSize()
                                       .background(color = ThemeColors.overlayColor()
                                           .copy(alpha = 0.32f))
                                       .clickable { onDismissAutocomplete() }
                )
            }
            // Shown only while search has focus and there are results, so an empty result list
            // leaves just the scrim. It comes after the scrim, so it is drawn on top of it.
            AnimatedVisibility(
                visible = searchFocusState.value && autocompleteList.isNotEmpty(),
                enter = fadeIn() + slideInVertically(),
                exit = slideOutVertically() + fadeOut()
            ) {
                LocationSearchAutocompleteList(
                    modifier = Modifier.fillMaxWidth()
                                       .wrapContentHeight()
                                       .background(MaterialTheme.colors.surface),
                    list = autocompleteList,
                    onItemClick = onAutocompleteClick
                )
            }
        }
    }
}

    /**
     * Builds its state without remember, which the suppression annotation allows inside this
     * preview.
     */
    @SuppressLint("UnrememberedMutableState")
    @Preview
    @Composable
    fun LocationPickerViewPreview() {
        val item = LocationPickerItemModel(location = Location3(
                    gymId = 1,
                    siteId = 1,
                    locationId = 1,
                    name = "Preview Location",
                    country = "Country",
                    city = "City",
                    state = "State",
                    address = "Address",
                    studio = "Studio",
                    latitude = 0.0,
                    longitude = 0.0,
                ),
                    distanceLabel = "50.5",
                    distance = 50.5)
        // Four references to the same item fill the list with identical rows.
        val locPreview = mutableStateOf(
            listOf(item, item, item, item)
        )
        LocationPickerView(locations = locPreview)
    }
