package com.weldaza.fma.feature.book

import android.content.Context
import androidx.compose.material.Chip
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.ui.platform.ComposeView
import com.weldaza.fma.core.compose.theme.BmaTheme
import com.weldaza.fma.model.ClassData
import com.weldaza.infinitefitnesspeninsula.R
import java.time.ZoneId

/**
 * The status chip of a booked visit: confirmed (checked in), or the time left until it starts; and whether adding
 * the class to the device's calendar went through ([Success]) or not ([Failure]). [BookingResult] is what a booking of
 * several classes at once (the recurring sign-up) gave, for its confirmation.
 */
sealed class BookingStatus {
    object Confirmed : BookingStatus()

    data class Countdown(val seconds: Long) : BookingStatus()

    object Success : BookingStatus()

    object Failure : BookingStatus()

    /** The [classes] a booking of several answered (each with its messages when not booked), their times in [zone]. */
    data class BookingResult(val classes: List<ClassData>, val zone: ZoneId) : BookingStatus2()

    fun text(context: Context): String = when (this) {
        Confirmed -> context.getString(R.string.booking_status_confirmed)
        // An hour or more away in hours and minutes, then in minutes and seconds
        is Countdown -> if (seconds >= 3600) {
            context.getString(R.string.booking_status_starts_in_hours, seconds / 3600, seconds % 3600 / 60)
        } else {
            context.getString(R.string.booking_status_starts_in_minutes, seconds / 60, seconds % 60)
        }
        Success -> context.getString(R.string.calendar_added_success)
        Failure -> context.getString(R.string.calendar_not_available)
    }
}

@OptIn(ExperimentalMaterialApi::class)
fun ComposeView.setBookingStatusChip(status: BookingStatus) {
    val text = status.text(context)
    setContent {
        BmaTheme { Chip(onClick = {}) { Text(text) } }
    }
}
