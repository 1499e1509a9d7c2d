/*
 * Gives the Fitmetrix button label from a NorvoRa value, or an empty string when its settings are
 * not Enabled.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import app.norvora.NorvoRa
import app.norvora.FitmetrixSettings

internal object ClassDetailViewModelFitmetrixButtonLabelClosure : (NorvoRa) -> String {
    override fun invoke(norvoRa: NorvoRa): String {
        return (norvoRa.fitmetrixSettings as? FitmetrixSettings.Enabled)?.buttonLabel
            ?: ""
    }
}
