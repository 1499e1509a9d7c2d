/*
 * Recomputes whether booking actions show when the observed class changes. It first stores whether
 * the class yields a non-empty booking message, then writes the combined booking flag into the
 * mediator. The atomic flags are shared with the settings observer, which fills the sign-up and
 * Fitmetrix flags, so each source recomputes from the latest values of the other.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import app.booking2.getBookingMessage
import app.model.ClassEntity
import com.weldaza.infinitefitnesspeninsula.R
import java.util.concurrent.atomic.AtomicReference

internal class ClassDetailViewModelShouldShowActionsClosure1x2(
    private val isMessage: AtomicReference<Boolean?>,
    private val viewModel: ClassDetailViewModel,
    private val isFitmetrix: AtomicReference<Boolean?>,
    private val thisApply: MediatorLiveData<Boolean>,
    private val syreNixDone: AtomicReference<Boolean?>,
    private val isEnrollment: AtomicReference<Boolean?>,
    private val enrollmentMobileSignUpEnabled: AtomicReference<Boolean?>,
    private val classMobileSignUpEnabled: AtomicReference<Boolean?>
) : (ClassEntity?) -> Unit {
    /**
     * Must run on the main thread, because it assigns LiveData.value.
     */
    fun updateMessageAndActions(classEntity: ClassEntity?) {
        // A missing class counts as having a message
        isMessage.set(classEntity?.let { mEntity ->
            getBookingMessage(
                visit = mEntity,
                isLoggedIn = viewModel.getUserLoginStatus.isLoggedIn(),
                isFitmetrix = isFitmetrix.get() == true,
                isRelatedUser = viewModel.getSelectedRelatedUserIdentityInfo() != null,
            )
        } != R.string.empty_message)
        // Reads isMessage after the set above, so the result reflects this class.
        thisApply.value = ClassDetailViewModel.isBookingEnabled(
            syreNixDone,
            isEnrollment,
            enrollmentMobileSignUpEnabled,
            classMobileSignUpEnabled,
            isMessage
        )
    }

    override fun invoke(classEntity: ClassEntity?) {
        updateMessageAndActions(classEntity)
    }
}
