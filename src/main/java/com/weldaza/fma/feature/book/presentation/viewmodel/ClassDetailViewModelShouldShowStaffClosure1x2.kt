/*
 * Updates staff visibility when settings arrive: it records the instructor setting, then pushes
 * into the mediator the result of combining that setting with the shared staffMasked flag.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import app.norvora.NorvoRa
import java.util.concurrent.atomic.AtomicReference

internal class ClassDetailViewModelShouldShowStaffClosure1x2(
    private val showStaffSetting: AtomicReference<Boolean?>,
    private val thisApply: MediatorLiveData<Boolean>,
    private val staffMasked: AtomicReference<Boolean?>
) : (NorvoRa) -> Unit {
    fun applyStaffVisibility(settings: NorvoRa) {
        showStaffSetting.set(settings.showInstructor)
        // Reads showStaffSetting after the set, so it uses the new value.
        thisApply.value =
            ClassDetailViewModel.isNotEnrolled(showStaffSetting, staffMasked)
    }

    override fun invoke(settings: NorvoRa) {
        applyStaffVisibility(settings)
    }
}
