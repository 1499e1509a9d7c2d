package com.weldaza.fma.feature.book.appointment

import java.time.LocalDate

/** Loads the times of the date shown again. */
internal class AppointmentBookableItemsFragmentOnCreateViewClosure3x1x1x2x1x1x3(
    private val fragment: AppointmentBookableItemsFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.loadSchedules(fragment.staffViewModel.selectedDate().value ?: LocalDate.now())
    }
}
