/*
 * Applies club settings to the booking-action flags whenever settings arrive. It then recomputes
 * the mediator's booking flag from those flags together with the message and enrollment flags
 * filled by other observers.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import app.norvora.NorvoRa
import app.norvora.FitmetrixSettings
import java.util.concurrent.atomic.AtomicReference

internal class ClassDetailViewModelShouldShowActionsClosure1x3(
    private val classMobileSignUpEnabled: AtomicReference<Boolean?>,
    private val enrollmentMobileSignUpEnabled: AtomicReference<Boolean?>,
    private val isFitmetrix: AtomicReference<Boolean?>,
    private val thisApply: MediatorLiveData<Boolean>,
    private val syreNixDone: AtomicReference<Boolean?>,
    private val isEnrollment: AtomicReference<Boolean?>,
    private val isMessage: AtomicReference<Boolean?>
) : (NorvoRa) -> Unit {
    fun applyBookingFlags(settings: NorvoRa) {
        classMobileSignUpEnabled.set(settings.enableClassBooking)
        enrollmentMobileSignUpEnabled.set(settings.enableEnrollmentBooking)
        // Any FitmetrixSettings other than Enabled stores false, and the class-change observer
        // reads this value when it builds the booking message.
        isFitmetrix.set(settings.fitmetrixSettings is FitmetrixSettings.Enabled)
        // The three sets above must come first so that this call combines the new settings.
        thisApply.value = ClassDetailViewModel.isBookingEnabled(
            syreNixDone,
            isEnrollment,
            enrollmentMobileSignUpEnabled,
            classMobileSignUpEnabled,
            isMessage
        )
    }

    override fun invoke(settings: NorvoRa) {
        applyBookingFlags(settings)
    }
}
