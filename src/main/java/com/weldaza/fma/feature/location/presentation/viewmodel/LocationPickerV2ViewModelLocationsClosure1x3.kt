/*
 * Records which location is focused, null included, and rebuilds the picker items from the shared
 * list, position and focus references.
 */
package com.weldaza.fma.feature.location.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import app.model.Location3
import com.google.android.gms.maps.model.LatLng
import java.util.concurrent.atomic.AtomicReference
import location.picker.LocationPickerItemModel

internal class LocationPickerV2ViewModelLocationsClosure1x3(
    private val focusedLocation: AtomicReference<Location3?>,
    private val thisApply: MediatorLiveData<List<LocationPickerItemModel>>,
    private val locations: AtomicReference<List<Location3>?>,
    private val latLong: AtomicReference<LatLng?>,
    private val model: LocationPickerV2ViewModel,
) : Function1<Location3?, Unit> {
    override fun invoke(use: Location3?) {
        // A null focus is stored as-is and passed on to the rebuild.
        focusedLocation.set(use)
        // Shares its result target with the list and position callbacks.
        thisApply.value = model.buildLocationItems(locations, latLong, focusedLocation)
    }
}
