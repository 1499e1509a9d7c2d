package com.weldaza.fma.feature.buy

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import location.LocationMode

/** Whether the Buy tab shows the studio switcher: true when the brand has more than one studio. */
internal class BuyViewModelShouldShowLocationSelectorInlinedMapClosure(private val locationMode: Flow<LocationMode>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) = locationMode.collect(LocationSelectorCollector<LocationMode>(collector))
}
