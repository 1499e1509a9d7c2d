package com.weldaza.fma.views.fragments

import android.os.Bundle

/** The start arguments of the legacy appointment detail graph. */
object AppointmentDetailsNavParams {
    /** The visit shown, and whether the legacy screen shows it. */
    data class Mode(
        val appointmentVisitId: Long,
        val siteId: Long,
        val isLegacy: Boolean = false,
    ) {
        fun toBundle(): Bundle = Bundle().apply {
            putLong("appointmentVisitId", appointmentVisitId)
            putLong("siteId", siteId)
            putBoolean("isLegacy", isLegacy)
        }

        companion object {
            fun from(bundle: Bundle): Mode = Mode(bundle.getLong("appointmentVisitId"), bundle.getLong("siteId"), bundle.getBoolean("isLegacy"))
        }
    }
}
