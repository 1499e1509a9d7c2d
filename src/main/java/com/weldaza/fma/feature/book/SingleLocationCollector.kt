package com.weldaza.fma.feature.book

import kotlinx.coroutines.flow.FlowCollector
import location.LocationMode

/** Forwards whether each emitted location mode is a single location. */
class SingleLocationCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<LocationMode> {
    override suspend fun emit(value: LocationMode) {
        collector.emit(value.isSingleLocation)
    }
}
