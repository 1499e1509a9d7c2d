/*
 * Stores a new map position in the shared reference, then rebuilds the picker items from the list,
 * position and focused location and sets them on the mediator.
 */
package com.weldaza.fma.feature.location.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import app.model.Location3
import com.google.android.gms.maps.model.LatLng
import java.util.concurrent.atomic.AtomicReference
import location.picker.LocationPickerItemModel

internal class LocationPickerV2ViewModelLocationsClosure1x2(
    private val latLong: AtomicReference<LatLng?>,
    private val thisApply: MediatorLiveData<List<LocationPickerItemModel>>,
    private val locations: AtomicReference<List<Location3>?>,
    private val model: LocationPickerV2ViewModel,
    private val focusedLocation: AtomicReference<Location3?>,
) : Function1<LatLng, Unit> {
    override fun invoke(use: LatLng) {
        // The rebuild reads the position from this reference, so it must be written first.
        latLong.set(use)
        // Setting value directly means this must run on the main thread.
        thisApply.value = model.buildLocationItems(locations, latLong, focusedLocation)
    }
}
