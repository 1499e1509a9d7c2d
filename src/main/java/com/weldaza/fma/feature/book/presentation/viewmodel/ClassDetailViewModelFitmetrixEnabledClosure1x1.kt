/*
 * Stores in a shared reference whether Fitmetrix settings are Enabled, then publishes that flag
 * combined with the bookable flag through isBothSelected.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import app.norvora.NorvoRa
import app.norvora.FitmetrixSettings
import java.util.concurrent.atomic.AtomicReference

internal class ClassDetailViewModelFitmetrixEnabledClosure1x1(
    private val isEnabled: AtomicReference<Boolean?>,
    private val liveData: MediatorLiveData<Boolean>,
    private val isBookable: AtomicReference<Boolean?>
) : (NorvoRa) -> Unit {
    override fun invoke(norvoRa: NorvoRa) {
        // Any settings variant other than Enabled is stored as false.
        isEnabled.set(norvoRa.fitmetrixSettings is FitmetrixSettings.Enabled)
        liveData.value = ClassDetailViewModel.isBothSelected(isEnabled, isBookable)
    }
}
