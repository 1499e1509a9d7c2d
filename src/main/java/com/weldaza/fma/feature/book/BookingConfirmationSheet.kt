package com.weldaza.fma.feature.book

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.dp
import com.weldaza.fma.core.compose.theme.BmaTheme

/** The booking confirmation shown in the class detail (when the bottom sheet is off): the booking and its buttons. */
class BookingConfirmationSheet {
    private var state by mutableStateOf<BookingSuccessBottomSheetState?>(null)

    /** Adds the class to the calendar; the sheet offers it only when set. */
    var onAddToCalendar: (() -> Unit)? = null

    fun update(status: BookingStatus2, hideCalendar: Boolean) {
        state = BookingSuccessBottomSheetState(status, hideCalendar)
    }

    @Composable
    operator fun invoke() {
        val shown = state ?: return
        BmaTheme {
            val addToCalendar = onAddToCalendar
            // on the theme's surface, as the app's other bottom sheets (BottomSheetWrapper) are drawn
            Surface(shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp), elevation = 16.dp) {
                BookingSuccessBottomSheet(
                    state = if (addToCalendar == null) shown.copy(hideAddToCalendar = true) else shown,
                    onAddToCalendarClick = { addToCalendar?.invoke() },
                    closeSheet = { state = null },
                )
            }
        }
    }
}
