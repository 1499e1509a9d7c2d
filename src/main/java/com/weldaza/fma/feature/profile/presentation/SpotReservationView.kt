/*
 * Display model for a reserved spot that builds its visible label from string resources.
 */
package com.weldaza.fma.feature.profile.presentation

import android.content.Context
import com.weldaza.infinitefitnesspeninsula.R

data class SpotReservationView(
    val spotNumber: String,
    val groupName: String?,
    val iconUrl: String?,
) {

    /**
     * Uses the group-name format when groupName is non-null, otherwise the spot-number-only
     * format.
     */
    fun getDisplayLabel(context: Context): String {
        return groupName?.let {
            context.getString(R.string.label_spot_number_group_name, spotNumber, it)
        } ?: run {
            context.getString(R.string.label_spot_number, spotNumber)
        }
    }

}
