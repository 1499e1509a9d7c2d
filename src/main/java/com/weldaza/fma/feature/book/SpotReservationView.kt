/*
 * Builds the NavDirections for leaving the class detail. Each private data class pairs one
 * navigation action id with a Bundle of its arguments, and the companion has one factory per
 * action, so callers see only the NavDirections interface. The private constructor means the outer
 * class is never instantiated. The arguments Bundle is built anew on each read, and its keys are
 * what the target destination reads its arguments by.
 */
package com.weldaza.fma.feature.book

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.weldaza.infinitefitnesspeninsula.R

/** The class detail's actions (Safe-Args directions of the classDetail destination). */
class SpotReservationView private constructor() {
    private data class ActionToUserSelection(val region: String) : NavDirections {
        override val actionId: Int = R.id.action_classDetail_to_userSelection

        /**
         * Besides the region, passes a string resource id for the next screen's title: an Int id,
         * not the text.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putString("region", region)
                putInt("title_res_id", R.string.who_are_you_booking_for)
            }
    }

    private data class ActionToOrigin(val origin: String, val bookingAction: String) : NavDirections {
        override val actionId: Int = R.id.action_classDetail_to_origin

        override val arguments: Bundle
            get() = Bundle().apply {
                // origin is stored under the key "result", not "origin".
                putString("result", origin)
                putString("booking_action", bookingAction)
            }
    }

    /**
     * The whole classConfiguration Parcelable goes in the bundle; the ids are Strings here, though
     * LocationInfo holds siteId as a Long.
     */
    private data class ActionToSyreNix(val classConfiguration: Parcelable, val classId: String, val siteId: String) :
        NavDirections {
        override val actionId: Int = R.id.action_classDetail_to_syreNix

        override val arguments: Bundle
            get() = Bundle().apply {
                putParcelable("classConfiguration", classConfiguration)
                putString("classId", classId)
                putString("siteId", siteId)
            }
    }

    private data class ActionToSpotReservation(val visitId: String?, val siteId: String, val region: String) :
        NavDirections {
        override val actionId: Int = R.id.action_classDetail_to_spotReservation

        override val arguments: Bundle
            get() = Bundle().apply {
                // visitId may be null; putString stores the null under its key.
                putString("visitId", visitId)
                putString("siteId", siteId)
                putString("region", region)
            }
    }

    private data class ActionToPricingOptions(val parcelableClass: Parcelable) : NavDirections {
        override val actionId: Int = R.id.action_classDetail_to_pricingOptions

        /**
         * The single argument's key carries a prefix of its own rather than a plain name.
         */
        override val arguments: Bundle
            get() = Bundle().apply { putParcelable("posServicesFragment_ARG_CLASS", parcelableClass) }
    }

    /**
     * Each factory wraps a data class, so two directions with equal fields compare equal.
     */
    companion object {
        fun actionToSpotReservation(visitId: String?, siteId: String, region: String): NavDirections =
            ActionToSpotReservation(visitId, siteId, region)

        fun actionToPricingOptions(parcelableClass: Parcelable): NavDirections = ActionToPricingOptions(parcelableClass)

        fun actionToUserSelection(region: String): NavDirections = ActionToUserSelection(region)

        /**
         * actionName is the value stored under "booking_action".
         */
        fun actionToOrigin(origin: String, actionName: String): NavDirections = ActionToOrigin(origin, actionName)

        fun actionToSyreNix(classConfiguration: Parcelable, classId: String, siteId: String): NavDirections =
            ActionToSyreNix(classConfiguration, classId, siteId)
    }
}
