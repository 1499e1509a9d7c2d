/*
 * Represents whether a visit has a reserved spot. A reservation becomes a display label built from
 * string resources, while an unreserved visit has neither a label nor an icon.
 */
package com.weldaza.fma.feature.home.presentation

import android.content.Context
import com.weldaza.infinitefitnesspeninsula.R

sealed class SpotReservationState {
    abstract val iconUrl: String?
    data class Reserved(
        val spotNumber: String,
        val groupName: String?,
        override val iconUrl: String?,
        val isConfirmed: Boolean,
    ) : SpotReservationState()

    object Unreserved : SpotReservationState() {
        override val iconUrl: String?
            get() = null
    }

    fun formatLabel(context: Context): String? = when (this) {
        Unreserved -> null
        is Reserved -> {
            // The group name appears only when it is present, which picks the two-argument
            // resource. Otherwise only the spot number is formatted.
            if (groupName != null) {
                context.getString(R.string.label_spot_number_group_name, spotNumber, groupName)
            } else {
                context.getString(R.string.label_spot_number, spotNumber)
            }
        }
    }
}
