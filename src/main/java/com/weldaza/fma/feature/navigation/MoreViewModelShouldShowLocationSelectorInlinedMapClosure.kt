package com.weldaza.fma.feature.navigation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import location.LocationMode

/** Whether the More tab shows the studio switcher: true when the brand has more than one studio. */
class MoreViewModelShouldShowLocationSelectorInlinedMapClosure(private val locationMode: Flow<LocationMode>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) = locationMode.collect(LocationSelectorFlowCollector(collector))
}
