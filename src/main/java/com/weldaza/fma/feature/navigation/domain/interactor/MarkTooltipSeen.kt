/*
 * Marks the tooltip as seen by setting the storage flag to checked, ignoring the parameter.
 */
package com.weldaza.fma.feature.navigation.domain.interactor

import app.model.GymIdConsumer
import app.state3.Checkable

class MarkTooltipSeen(
    private val tooltipStorage: Checkable
) : GymIdConsumer<Unit, Unit> {
    override operator fun invoke(param: Unit?) {
        tooltipStorage.setChecked(true)
    }
}
