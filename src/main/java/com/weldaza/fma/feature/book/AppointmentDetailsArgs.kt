package com.weldaza.fma.feature.book

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments [AppointmentDetailsActivity] is started with (the visit: appointmentVisitId, siteId, region). */
data class AppointmentDetailsArgs(val category: Bundle) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AppointmentDetailsArgs = AppointmentDetailsArgs(bundle)
    }
}
