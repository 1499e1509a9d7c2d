/*
 * Builds the body of the appointment detail screen. It reads the fragment's appointment and user
 * view models, turns their LiveData into Compose state, and passes that state, along with click
 * handlers built from the fragment, to appointmentDetailView. It then emits the booking-success
 * and error dialogs from state the fragment exposes. The notes-dialog flag belongs to the caller
 * and is used here only to build the notes click handler.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import com.weldaza.fma.core.compose.errorDialog
import credentials.CredentialsManager
import java.time.LocalDateTime

internal class AppointmentDetailContent(
    private val fragment: AppointmentDetailFragment,
    private val showNotesDialog: MutableState<Boolean>
) : @Composable (PaddingValues) -> Unit {
    
    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        val viewModel = AppointmentDetailFragment.viewModelOf(fragment)
        val userVM = AppointmentDetailFragment.userViewModelOf(fragment)
        // These State objects are passed on without being read, so their values are read inside
        // appointmentDetailView rather than in this function.
        val appointmentData = viewModel.getAppointmentData().observeAsState(null)
        val userInfo = userVM.userInfo().observeAsState()
        // Until the LiveData has a value, the selected time falls back to LocalDateTime.now().
        val selectedDateTime = viewModel.getSelectedDateTime().observeAsState(LocalDateTime.now())
        // Notes are handed over exactly as getNotes() returns them, without observeAsState.
        val notes = viewModel.getNotes()
        val availableStartTimesForSelectedDate = viewModel.getAvailableStartTimes().observeAsState(
            listOf()
        )
        // Session length reads as 0 until a value arrives.
        val sessionLength = viewModel.getSessionLengthState().observeAsState(0)
        val context = fragment.requireContext()
        // A missing gym logo becomes an empty string, so the view always gets a non-null value.
        val gymLogo = CredentialsManager.getInstance(context).gymLogo() ?: ""
        // These flags are unwrapped with by and default to false, so this function recomposes
        // whenever any of them changes.
        val loading by viewModel.getLoadingState().observeAsState(false)
        val gymAllowed by viewModel.getGymAllowedState().observeAsState(false)
        val userSubscribed by userVM.subscribed()
            .observeAsState(false)
        val siteFlag by viewModel.getSiteFlagState().observeAsState(false)
        // These handlers are new objects on every recomposition.
        val onBookClick = AppointmentDetailFragmentOnCreateViewClosure3x1x1x4x1(fragment)
        val onCancelClick = AppointmentDetailFragmentOnCreateViewClosure3x1x1x4x2(fragment)
        // Keyed on the showNotesDialog object, so the same handler is reused until a different
        // MutableState is passed in.
        val onNotesClick =
            remember(showNotesDialog) { AppointmentDetailFragmentOnCreateViewClosure3x1x1x4x3x1(showNotesDialog) }
        // Wired to onTimeClick below, so a picked time goes to the view model's selectTime.
        val onDateSelected = TimeSelector(fragment)
        val onBack = AppointmentDetailFragmentOnCreateViewClosure3x1x1x4x5(fragment)
        appointmentDetailView(
            appointmentData = appointmentData,
            userInfo = userInfo,
            selectedDateTime = selectedDateTime,
            notes = notes,
            availableStartTimesForSelectedDate = availableStartTimesForSelectedDate,
            sessionLength = sessionLength,
            gymLogo = gymLogo,
            loading = loading,
            gymAllowed = gymAllowed,
            userSubscribed = userSubscribed,
            siteFlag = siteFlag,
            onBookClick = onBookClick,
            onCancelClick = onCancelClick,
            onNotesClick = onNotesClick,
            onTimeClick = onDateSelected,
            onPreviousClick = onBack
        )
        // Both dialogs draw their state from the fragment's static accessors, not from anything
        // read in this function.
        bookingSuccessDialog(
            errorResource = AppointmentDetailFragment.bookingSuccessState(fragment),
            onDismiss = AppointmentDetailFragmentOnCreateViewClosure3x1x1x4x6(fragment),
            onConfirm = AppointmentDetailFragmentOnCreateViewClosure3x1x1x4x7(fragment)
        )
        errorDialog(
            errorResource = AppointmentDetailFragment.errorState(fragment)
        )
    }
}
