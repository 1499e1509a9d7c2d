/*
 * Stores the add-to-calendar flag from each NorvoRa value in a reference shared with the
 * permission flag, then publishes both combined.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import app.norvora.NorvoRa
import java.util.concurrent.atomic.AtomicReference

internal class ClassDetailViewModelCalendarEnabledClosure1x1(
    private val addCalendarEnabled: AtomicReference<Boolean?>,
    private val liveData: MediatorLiveData<Boolean>,
    private val permissionNotDeniedPermanently: AtomicReference<Boolean?>
) : (NorvoRa) -> Unit {
    override fun invoke(norvoRa: NorvoRa) {
        addCalendarEnabled.set(norvoRa.enableAddToCalendar)
        // Assigning value rather than calling postValue means this must run on the main thread.
        liveData.value = ClassDetailViewModel.isBothEnabled(addCalendarEnabled, permissionNotDeniedPermanently)
    }
}
