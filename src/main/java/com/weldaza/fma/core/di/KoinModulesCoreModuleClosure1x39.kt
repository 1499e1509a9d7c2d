/*
 * Koin factory that returns VirtualWellnessStudioSelectionServiceImpl. It is wired with a
 * selected-location interactor and a location-flow interactor, both resolved without qualifiers,
 * and the parameters holder is ignored.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.core.data.remote.service.VirtualWellnessStudioSelectionServiceImpl
import com.weldaza.fma.feature.location.domain.interactor.GetLocationFlow
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import video.VirtualWellnessStudioSelectionService

internal object KoinModulesCoreModuleClosure1x39 : (Scope, ParametersHolder) -> VirtualWellnessStudioSelectionService {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): VirtualWellnessStudioSelectionService =
        VirtualWellnessStudioSelectionServiceImpl(
            getSelectedLocation = scope.get<GetSelectedLocation>(),
            getWapGlobalSettings = scope.get<GetLocationFlow>(),
        )
}
