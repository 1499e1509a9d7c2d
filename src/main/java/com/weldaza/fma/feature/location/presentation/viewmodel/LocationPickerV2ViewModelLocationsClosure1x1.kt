/*
 * Stores a newly delivered location list in the shared reference, then rebuilds the picker items
 * from the list, position and focused location and publishes them. Sibling callbacks built with
 * the same references do this for the other two inputs, so each rebuild uses the latest value of
 * all three.
 */
package com.weldaza.fma.feature.location.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import app.model.Location3
import com.google.android.gms.maps.model.LatLng
import java.util.concurrent.atomic.AtomicReference
import location.picker.LocationPickerItemModel

internal class LocationPickerV2ViewModelLocationsClosure1x1(
    private val locations: AtomicReference<List<Location3>?>,
    private val thisApply: MediatorLiveData<List<LocationPickerItemModel>>,
    private val latLong: AtomicReference<LatLng?>,
    private val model: LocationPickerV2ViewModel,
    private val focusedLocation: AtomicReference<Location3?>,
) : Function1<List<Location3>, Unit> {
    override fun invoke(locationsValue: List<Location3>) {
        // The list must be stored before the rebuild, which reads it back from this reference.
        locations.set(locationsValue)
        thisApply.value = model.buildLocationItems(locations, latLong, focusedLocation)
    }
}
