/*
 * Re-emits each location mode downstream as whether a location selector is needed, which is true
 * unless the mode is single-location.
 */
package com.weldaza.fma.feature.buy

import kotlinx.coroutines.flow.FlowCollector
import location.LocationMode

class LocationSelectorCollector<T>(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<LocationMode> {

    override suspend fun emit(value: LocationMode) {
        collector.emit(!value.isSingleLocation)
    }
}
