package com.weldaza.fma.feature.navigation

import kotlinx.coroutines.flow.FlowCollector
import location.LocationMode

// Emits true when the location mode is not single-location.
class LocationSelectorFlowCollector<T>(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) = collector.emit((value as LocationMode).isSingleLocation.not())
}
