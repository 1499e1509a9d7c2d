/*
 * Refreshes the Fitmetrix flag from a NorvoRa value. setPrimaryActionText then recomputes the
 * primary action label from the class, SyreNix and check-in references together with that flag.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import app.norvora.NorvoRa
import app.norvora.FitmetrixSettings
import app.model.ClassEntity
import java.util.concurrent.atomic.AtomicReference

internal class ClassDetailViewModelPrimaryActionTextClosure1x4(
    private val isFitmetrix: AtomicReference<Boolean?>,
    private val liveData: MediatorLiveData<Int?>,
    private val data: AtomicReference<ClassEntity?>,
    private val model: ClassDetailViewModel,
    private val syreNix: AtomicReference<Boolean?>,
    private val allowedToCheckIn: AtomicReference<Boolean?>
) : (NorvoRa) -> Unit {
    override fun invoke(norvoRa: NorvoRa) {
        isFitmetrix.set(norvoRa.fitmetrixSettings is FitmetrixSettings.Enabled)
        // setPrimaryActionText writes to the LiveData itself, so nothing is assigned here.
        ClassDetailViewModel.setPrimaryActionText(
            liveData, data, model, syreNix, allowedToCheckIn, isFitmetrix
        )
    }
}
