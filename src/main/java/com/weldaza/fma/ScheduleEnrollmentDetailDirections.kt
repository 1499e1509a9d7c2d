/*
 * Builds the navigation action from the enrollment detail to a staff member, carrying the staff
 * id, site id and region as arguments.
 */
package com.weldaza.fma

import android.os.Bundle
import androidx.navigation.NavDirections
import com.weldaza.infinitefitnesspeninsula.R

/** The enrollment detail's actions (what Safe Args would generate from book_nav). */
class ScheduleEnrollmentDetailDirections private constructor() {
    private data class ActionToStaff(val id: Long, val siteId: String, val region: String) : NavDirections {
        override val actionId: Int = R.id.action_to_staff

        /**
         * A new Bundle is built on each read; its keys must match the argument names that
         * action_to_staff expects.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putLong("id", id)
                putString("siteId", siteId)
                putString("region", region)
            }
    }

    companion object {
        fun actionToStaff(id: Long, siteId: String, region: String): NavDirections = ActionToStaff(id, siteId, region)
    }
}
