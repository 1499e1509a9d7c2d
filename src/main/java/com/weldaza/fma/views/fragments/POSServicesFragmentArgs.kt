/*
 * Holds the pricing screen's navigation arguments. Each field is optional and has a default for
 * direct construction. From a bundle they are read by fixed keys.
 */
package com.weldaza.fma.views.fragments

import android.os.Bundle
import androidx.navigation.NavArgs
import com.mindbodyonline.domain.ClassTypeObject
import com.weldaza.fma.core.data.remote.model.ServiceCategory
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.ClassSchedule

/** The pricing options screen's arguments: a class, appointment or enrollment to pay for, or a service category. */
data class POSServicesFragmentArgs(
    val appointment: Appointment? = null,
    val classType: ClassTypeObject? = null,
    val isEligible: Boolean = false,
    val classSchedule: ClassSchedule? = null,
    val source: String = "",
    val serviceCategory: ServiceCategory? = null,
) : NavArgs {
    companion object {
        /**
         * A missing key gives null for each parcelable, false for eligibility and an empty source.
         * The enrollment key fills classSchedule and the region key fills source, so these keys
         * must match the graph's argument names exactly.
         */
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle) = POSServicesFragmentArgs(
            bundle.getParcelable("posServicesFragment_ARG_APPOINTMENT"),
            bundle.getParcelable("posServicesFragment_ARG_CLASS"),
            bundle.getBoolean("posServicesFragment_ARG_IS_ELIGIBLE"),
            bundle.getParcelable("posServicesFragment_ARG_ENROLLMENT"),
            bundle.getString("posServicesFragment_ARG_REGION").orEmpty(),
            bundle.getParcelable("serviceCategory"),
        )
    }
}
