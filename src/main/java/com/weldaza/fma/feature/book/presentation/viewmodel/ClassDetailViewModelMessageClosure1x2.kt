/*
 * Recomputes the booking message resource id from a NorvoRa value. It works out whether mobile
 * booking is on for this kind of class and whether Fitmetrix is enabled, and stores both flags. It
 * then resolves the id from them together with the class and the view model.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import app.norvora.NorvoRa
import app.norvora.FitmetrixSettings
import app.model.ClassEntity
import java.util.concurrent.atomic.AtomicReference

internal class ClassDetailViewModelMessageClosure1x2(
    private val isMobileBookingEnabled: AtomicReference<Boolean?>,
    private val isEnrollment: AtomicReference<Boolean?>,
    private val isFitmetrix: AtomicReference<Boolean?>,
    private val liveData: MediatorLiveData<Int?>,
    private val classEntity: AtomicReference<ClassEntity?>,
    private val model: ClassDetailViewModel
) : (NorvoRa) -> Unit {
    override fun invoke(norvoRa: NorvoRa) {
        // Enrollments use enableEnrollmentBooking and all other classes use enableClassBooking, so
        // a null isEnrollment counts as not an enrollment.
        isMobileBookingEnabled.set(
            (isEnrollment.get() == true && norvoRa.enableEnrollmentBooking)
                    || (isEnrollment.get() != true && norvoRa.enableClassBooking)
        )
        isFitmetrix.set(norvoRa.fitmetrixSettings is FitmetrixSettings.Enabled)
        liveData.value = ClassDetailViewModel.resolveBookingMessageResIdFor(
            isMobileBookingEnabled, classEntity, model, isFitmetrix
        )
    }
}
