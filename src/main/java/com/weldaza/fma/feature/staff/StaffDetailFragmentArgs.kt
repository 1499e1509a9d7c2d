package com.weldaza.fma.feature.staff

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of [StaffDetailFragment] (what Safe Args would generate from staff_nav): the staff member's [id], the
 * second value the callers pass ([name]: the site id, as the enrollment detail passes it) and the analytics [region].
 */
data class StaffDetailFragmentArgs(val id: Long, val name: String, val region: String) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply {
        putLong("id", id)
        putString("name", name)
        putString("region", region)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = StaffDetailFragmentArgs(
            bundle.getLong("id"),
            bundle.getString("name").orEmpty(),
            bundle.getString("region").orEmpty(),
        )
    }
}
