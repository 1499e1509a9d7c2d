/*
 * Recomputes whether the secondary action shows when settings arrive. It first refreshes the
 * Fitmetrix and book-multiple flags, then combines them with the booking flags set by other
 * observers.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import app.norvora.NorvoRa
import app.norvora.FitmetrixSettings
import java.util.concurrent.atomic.AtomicReference

internal class ClassDetailViewModelShouldShowSecondaryActionClosure1x1(
    private val isFitmetrix: AtomicReference<Boolean?>,
    private val isBookMultipleEnabled: AtomicReference<Boolean?>,
    private val isEnrollment: AtomicReference<Boolean?>,
    private val thisApply: MediatorLiveData<Boolean>,
    private val isBookable: AtomicReference<Boolean?>,
    private val isSyreNixEnabled: AtomicReference<Boolean?>,
    private val viewModel: ClassDetailViewModel,
    private val isBookedOrWaitlisted: AtomicReference<Boolean?>
) : (NorvoRa) -> Unit {
    fun applySecondaryActionState(settings: NorvoRa) {
        isFitmetrix.set(settings.fitmetrixSettings is FitmetrixSettings.Enabled)
        // Book multiple is off for enrollments, and an unset isEnrollment counts as not an
        // enrollment. For example, showBookMultiple true with isEnrollment null stores true.
        isBookMultipleEnabled.set(settings.showBookMultiple && isEnrollment.get() != true)
        // Runs after both sets so that the waitlist check sees the fresh flags.
        thisApply.value = ClassDetailViewModel.isWaitlistAvailable(
            isBookMultipleEnabled,
            isBookable,
            isFitmetrix,
            isSyreNixEnabled,
            viewModel,
            isBookedOrWaitlisted
        )
    }

    override fun invoke(settings: NorvoRa) {
        applySecondaryActionState(settings)
    }
}
