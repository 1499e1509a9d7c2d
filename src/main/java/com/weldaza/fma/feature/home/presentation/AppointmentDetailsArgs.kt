package com.weldaza.fma.feature.home.presentation

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments [AppointmentDetailsActivityLegacy] is started with (the visit: appointmentVisitId, siteId). */
data class AppointmentDetailsArgs(val details: Bundle) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AppointmentDetailsArgs = AppointmentDetailsArgs(bundle)
    }
}
