/*
 * Composables for the map view of the studio picker. LocationPickerMap reads its state holders
 * once per composition and stacks three layers in a Box: a Google MapView hosted through
 * AndroidView, a floating button, and a row of cards for the focused studios. StudioMap keeps the
 * GoogleMap in remembered state once getMapAsync hands it over. Three LaunchedEffects keyed on
 * that map then apply the camera, the focus and the markers when the map arrives or their inputs
 * change. LocationPickerListHandle writes a drag offset and a view-type flag owned by its caller.
 */
package com.weldaza.fma.feature.location

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import analytics.ScreenView
import app.model.Location3
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.weldaza.fma.feature.common.composables.BottomSheetHandle
import com.weldaza.infinitefitnesspeninsula.R
import location.picker.LocationPickerItemModel

/**
 * The map of the studio picker: a marker per studio, the camera at [latLong], the card of the focused studio above the
 * list's handle, and a button that goes to the studio nearest the camera.
 */
@Composable
fun LocationPickerMap(
    modifier: Modifier,
    locations: State<List<LocationPickerItemModel>>,
    latLong: State<LatLng>,
    focusedLatLong: State<LatLng>,
    handleHeight: Dp,
    locationPermissionState: MutableState<Boolean>,
    onFocusLocation: (Location3) -> Unit,
    onFavoriteClick: (Location3, ScreenView) -> Unit,
    onItemClick: (Location3, ScreenView) -> Unit,
    onMyLocationClick: () -> Unit,
) {
    Box(modifier) {
        // Reading each .value here makes a change to any of these states recompose the Box, so
        // StudioMap gets the new plain values as its effect keys.
        StudioMap(locations.value, latLong.value, focusedLatLong.value, locationPermissionState.value, onFocusLocation)
        FloatingActionButton(
            onClick = onMyLocationClick,
            modifier = Modifier.align(Alignment.TopEnd).padding(16.dp),
            backgroundColor = MaterialTheme.colors.surface,
        ) {
            Icon(Icons.Filled.LocationOn, contentDescription = stringResource(R.string.nearest_location))
        }
        // The bottom padding is the handle's height plus 16dp, which keeps the cards clear of the
        // list handle drawn along the map's lower edge.
        LazyRow(Modifier.align(Alignment.BottomCenter).padding(bottom = handleHeight + 16.dp)) {
            // Only items flagged focused become cards. With none focused the row is empty, and
            // with several each takes one full-width page of the row.
            items(locations.value.filter { it.focused }) { item ->
                Box(Modifier.fillParentMaxWidth().padding(horizontal = 16.dp)) {
                    LocationPickerMapItem(item, onFocusLocation, onFavoriteClick, onItemClick)
                }
            }
        }
    }
}

/**
 * The lint check is silenced because the only guard before enabling the my-location layer is the
 * myLocation flag, which comes from the caller's permission state.
 */
@SuppressLint("MissingPermission")
@Composable
private fun StudioMap(
    locations: List<LocationPickerItemModel>,
    camera: LatLng,
    focused: LatLng,
    myLocation: Boolean,
    onFocusLocation: (Location3) -> Unit,
) {
    // The map is null until getMapAsync calls back. Each effect below does nothing while it is
    // null and runs again once it is set, because map is one of its keys.
    var map by remember { mutableStateOf<GoogleMap?>(null) }
    // rememberUpdatedState lets the marker listener installed below always call the latest
    // onFocusLocation, without restarting the marker effect when the caller passes a new lambda.
    val onMarkerClick by rememberUpdatedState(onFocusLocation)
    AndroidView(factory = { context ->
        MapView(context).apply {
            // A MapView created by hand needs its lifecycle forwarded. onCreate and onResume run
            // before getMapAsync, and onRelease pairs them with onPause and onDestroy when the
            // view leaves composition.
            onCreate(null)
            onResume()
            getMapAsync { map = it }
        }
    }, onRelease = { it.onPause(); it.onDestroy() })
    // moveCamera jumps straight to camera at zoom level 11, while the next effect animates a pan
    // to focused and keeps whatever zoom the map has then.
    LaunchedEffect(map, camera) { map?.moveCamera(CameraUpdateFactory.newLatLngZoom(camera, 11f)) }
    LaunchedEffect(map, focused) { map?.animateCamera(CameraUpdateFactory.newLatLng(focused)) }
    LaunchedEffect(map, locations, myLocation) {
        val googleMap = map ?: return@LaunchedEffect
        // Clearing first means a new list replaces the markers instead of adding to them. The
        // whole effect reruns when the list, the permission flag or the map changes.
        googleMap.clear()
        googleMap.isMyLocationEnabled = myLocation
        locations.forEach { item ->
            val position = LatLng(item.location.latitude, item.location.longitude)
            // The tag carries the Location3 so the click listener can recover it. addMarker can
            // return null, in which case the safe call skips the tag.
            googleMap.addMarker(MarkerOptions().position(position).title(item.location.name))?.tag = item.location
        }
        googleMap.setOnMarkerClickListener { marker ->
            (marker.tag as? Location3)?.let(onMarkerClick)
            // Returning false leaves the map's default marker handling, such as its info window,
            // to run after the callback.
            false
        }
    }
}

/** The grip of the list over the map: a tap or a drag up brings the list back. */
@Composable
fun LocationPickerListHandle(
    dragPositionState: MutableState<Float>,
    viewTypeState: MutableState<Boolean>,
    viewHeight: Float,
    handleHeight: Dp,
) {
    Box(
        modifier = Modifier.fillMaxWidth().height(handleHeight)
            .background(MaterialTheme.colors.background)
            .clickable { viewTypeState.value = false }
            .draggable(
                orientation = Orientation.Vertical,
                state = rememberDraggableState { delta ->
                    dragPositionState.value = (dragPositionState.value + delta).coerceIn(0f, viewHeight)
                },
                onDragStopped = { if (dragPositionState.value < viewHeight / 2) viewTypeState.value = false },
            ),
        contentAlignment = Alignment.TopCenter,
    ) {
        BottomSheetHandle()
    }
}

/** The label of a studio's button in the list. */
@Composable
fun LocationPickerButtonContent() {
    Text(stringResource(R.string.select_location), style = MaterialTheme.typography.button)
}
