/*
 * Provides a stateless singleton callback for picker items that ignores whatever item it receives.
 */
package com.weldaza.fma.feature.location

import location.picker.LocationQuickPickerItemState

internal object LocationQuickPickerViewLocationQuickPickerViewClosure2 : (LocationQuickPickerItemState) -> Unit {
    // No-op default handler.
    override fun invoke(it: LocationQuickPickerItemState) {
    }
}
