/*
 * Koin definition that builds GetRoomLayout, resolving its repository from the scope by the
 * repository parameter's declared type.
 */
package com.weldaza.fma.core.di

import com.mindbodyonline.syrenix.domain.usecase.GetRoomLayout
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BookModuleBookModuleClosure1x37 : Function2<Scope, ParametersHolder, GetRoomLayout> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        GetRoomLayout(
            repository = scope.get(),
        )
}
