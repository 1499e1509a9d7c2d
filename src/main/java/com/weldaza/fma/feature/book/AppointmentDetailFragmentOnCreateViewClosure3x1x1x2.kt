package com.weldaza.fma.feature.book

/** The notes entered are the appointment's notes. */
internal class AppointmentDetailFragmentOnCreateViewClosure3x1x1x2(
    private val fragment: AppointmentDetailFragment,
) : (String) -> Unit {
    override fun invoke(notes: String) {
        AppointmentDetailFragment.viewModelOf(fragment).getNotes().value = notes
    }
}
