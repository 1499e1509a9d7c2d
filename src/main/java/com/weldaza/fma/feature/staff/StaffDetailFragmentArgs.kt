package com.weldaza.fma.feature.staff

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of [StaffDetailFragment] (what Safe Args would generate from staff_nav): the staff member's [id], the
 * [siteId] (as the enrollment detail passes it) and the analytics [region].
 */
data class StaffDetailFragmentArgs(val id: Long, val siteId: String, val region: String) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply {
        putLong("id", id)
        putString("siteId", siteId)
        putString("region", region)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = StaffDetailFragmentArgs(
            bundle.getLong("id"),
            bundle.getString("siteId").orEmpty(),
            bundle.getString("region").orEmpty(),
        )
    }
}
