package com.weldaza.fma.feature.book

import android.os.Bundle

/** The start arguments of the appointment detail graph: the visit shown, and whether the screen came from a link. */
data class NavGraphParams(
    val appointmentVisitId: Long,
    val siteId: Long,
    val region: String?,
    val shouldRedirect: Boolean = false,
) {
    fun toBundle(): Bundle = Bundle().apply {
        putLong("appointmentVisitId", appointmentVisitId)
        putLong("siteId", siteId)
        putString("region", region)
        putBoolean("shouldRedirect", shouldRedirect)
    }

    companion object {
        fun from(bundle: Bundle): NavGraphParams = NavGraphParams(
            bundle.getLong("appointmentVisitId"),
            bundle.getLong("siteId"),
            bundle.getString("region"),
            bundle.getBoolean("shouldRedirect"),
        )
    }
}
