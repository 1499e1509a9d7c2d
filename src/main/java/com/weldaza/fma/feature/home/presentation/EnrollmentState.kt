package com.weldaza.fma.feature.home.presentation

/** The user's place in a visit: booked, or already checked in. */
sealed class EnrollmentState {
    object Booked : EnrollmentState()

    object CheckedIn : EnrollmentState()
}
