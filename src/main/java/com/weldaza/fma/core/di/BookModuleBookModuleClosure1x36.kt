/*
 * Koin factory lambda that produces IsBookClassesV2Enabled.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.feature.book.classes.domain.interactor.IsBookClassesV2Enabled
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Definition for the IsBookClassesV2Enabled feature gate.
 *
 * @see com.weldaza.fma.feature.book.classes.domain.interactor.IsBookClassesV2Enabled
 */
internal object BookModuleBookModuleClosure1x36 : Function2<Scope, ParametersHolder, IsBookClassesV2Enabled> {
    /**
     * The remote-config argument is looked up by the constructor parameter's declared type, so
     * changing that type changes which definition gets resolved.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        IsBookClassesV2Enabled(firebaseRemoteConfig = scope.get())
}
