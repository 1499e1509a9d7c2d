/*
 * Holds the navigation arguments of the class detail, written to and read from a Bundle under
 * fixed string keys. toBundle and fromBundle must use the same keys. fromBundle throws
 * IllegalArgumentException when either id key or region is missing, and a missing flag reads as
 * false.
 */
package com.weldaza.fma.feature.book

import android.os.Bundle
import androidx.navigation.NavArgs

/** The class detail's arguments (Safe-Args of the classDetail destination). */
data class LocationInfo(
    val classInstanceId: Long,
    val siteId: Long,
    val region: String,
    val isEnrollment: Boolean = false,
    val isModal: Boolean = false,
    val isSyreNixSelected: Boolean = false,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("classInstanceId", classInstanceId)
        result.putLong("siteId", siteId)
        result.putString("region", region)
        result.putBoolean("isEnrollment", isEnrollment)
        result.putBoolean("isModal", isModal)
        result.putBoolean("isSyreNixSelected", isSyreNixSelected)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LocationInfo {
            // Sets the loader the bundle unparcels with before any value is read.
            bundle.classLoader = LocationInfo::class.java.classLoader
            // Only the key's presence is checked, because getLong gives 0 for a missing key and a
            // missing id would otherwise pass unnoticed.
            require(bundle.containsKey("classInstanceId")) { "Required argument \"classInstanceId\" is missing" }
            require(bundle.containsKey("siteId")) { "Required argument \"siteId\" is missing" }
            // A region key that holds null fails the same way as an absent one.
            val region = requireNotNull(bundle.getString("region")) { "Argument \"region\" is marked as non-null but was passed a null value." }
            // Arguments are positional, so their order must match the constructor's parameter
            // order.
            return LocationInfo(
                bundle.getLong("classInstanceId"),
                bundle.getLong("siteId"),
                region,
                bundle.getBoolean("isEnrollment", false),
                bundle.getBoolean("isModal", false),
                bundle.getBoolean("isSyreNixSelected", false),
            )
        }
    }
}
