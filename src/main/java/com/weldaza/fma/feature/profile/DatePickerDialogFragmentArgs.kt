package com.weldaza.fma.feature.profile

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of [DatePickerDialogFragment]: the date shown first and the range offered (epoch days), whether to
 * open the year list at once ([autoClick]), and the key the chosen date is given back under.
 */
data class DatePickerDialogFragmentArgs(
    val initialDateEpochDay: Long,
    val minDateEpochDay: Long,
    val maxDateEpochDay: Long,
    val autoClick: Boolean,
    val resultKey: String,
) : NavArgs {
    fun toBundle() = Bundle().apply {
        putLong("initialDateEpochDay", initialDateEpochDay)
        putLong("minDateEpochDay", minDateEpochDay)
        putLong("maxDateEpochDay", maxDateEpochDay)
        putBoolean("autoClick", autoClick)
        putString("resultKey", resultKey)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = DatePickerDialogFragmentArgs(
            bundle.getLong("initialDateEpochDay"),
            bundle.getLong("minDateEpochDay"),
            bundle.getLong("maxDateEpochDay"),
            bundle.getBoolean("autoClick"),
            requireNotNull(bundle.getString("resultKey")),
        )
    }
}
