/*
 * Builds the NavDirections for every navigation action that leaves the More screen. Companion
 * factory methods return ActionOnlyNavDirections for actions with no arguments. The two actions
 * with arguments use private classes that keep their values and pack them into a Bundle under
 * fixed keys only when the navigation component reads `arguments`. These classes compare by value,
 * so two directions with equal arguments are equal and hash alike.
 */
package com.weldaza.fma.feature.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.weldaza.fma.core.domain.WapPromoGroupEntity
import com.weldaza.fma.feature.authentication.AuthenticationActivity.StartMode
import com.weldaza.infinitefitnesspeninsula.R
import java.io.Serializable

class MoreFragmentDirections {
  companion object {
    fun actionMoreFragmentToSettingsFragment(): NavDirections =
      ActionOnlyNavDirections(R.id.action_moreFragment_to_settingsFragment)

    fun actionMoreFragmentToBuyActivity(): NavDirections =
      ActionOnlyNavDirections(R.id.action_moreFragment_to_buyActivity)

    fun actionMoreFragmentToProfileMemberCardFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_moreFragment_to_profileMemberCardFragment)

  fun actionMoreFragmentToReviewsFragment(): NavDirections =
    ActionOnlyNavDirections(R.id.action_moreFragment_to_reviewsFragment)

    /**
     * The start mode reaches the destination in the Bundle under the key "launchMode".
     */
    fun actionMoreFragmentToAuthenticationActivity(launchMode: StartMode): NavDirections =
        ActionMoreFragmentToAuthenticationActivity(launchMode)

    fun actionMoreFragmentToPerkvilleMainFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_moreFragment_to_perkvilleMainFragment)

    fun actionMoreFragmentToNotificationFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_moreFragment_to_notificationFragment)

    /**
     * The destination receives promoGroup under "promoGroup" and region as a String under
     * "region".
     */
    fun actionMoreFragmentToWhatsHotActivity(promoGroup: WapPromoGroupEntity, region: String): NavDirections =
        MoreToWhatsHotAction(promoGroup, region)

    fun actionMoreFragmentToContactFragment(): NavDirections =
      ActionOnlyNavDirections(R.id.action_moreFragment_to_contactFragment)
  }

    private class ActionMoreFragmentToAuthenticationActivity(private val launchMode: StartMode) :
        NavDirections {
        override val actionId: Int = R.id.action_moreFragment_to_authenticationActivity

        @Suppress("UNCHECKED_CAST")
        override val arguments: Bundle
            get() {
                // The getter builds a new Bundle on every read, so changing a returned Bundle does
                // not affect later reads.
                val result = Bundle()
                // The class check runs at runtime against the declared type, and Parcelable wins
                // if both apply. Java enums implement Serializable, so an enum StartMode takes the
                // second branch. If neither applies, the failure happens when arguments are read,
                // not when the direction is created.
                if (Parcelable::class.java.isAssignableFrom(StartMode::class.java)) {
                    result.putParcelable("launchMode", launchMode as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(StartMode::class.java)) {
                    result.putSerializable("launchMode", launchMode as Serializable)
                } else {
                    throw UnsupportedOperationException(StartMode::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Any object of another class is unequal even if it has the same launchMode, which
            // keeps equals symmetric.
            if (other == null || javaClass != other.javaClass) return false
            val that = other as ActionMoreFragmentToAuthenticationActivity
            return launchMode == that.launchMode
        }

        override fun hashCode(): Int {
            // The hash depends only on launchMode, matching equals, so equal directions share a
            // hash.
            return launchMode.hashCode()
        }

        override fun toString(): String =
            "ActionMoreFragmentToAuthenticationActivity(launchMode=$launchMode)"
    }

    private class MoreToWhatsHotAction(
        private val promoGroup: WapPromoGroupEntity,
        private val region: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_moreFragment_to_whatsHotActivity

        @Suppress("UNCHECKED_CAST")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // This uses the same Parcelable-then-Serializable choice as the authentication
                // action. The exception is thrown before region is added, so no partial Bundle is
                // returned.
                if (Parcelable::class.java.isAssignableFrom(WapPromoGroupEntity::class.java)) {
                    result.putParcelable("promoGroup", promoGroup as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(WapPromoGroupEntity::class.java)) {
                    result.putSerializable("promoGroup", promoGroup as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        WapPromoGroupEntity::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                result.putString("region", region)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || javaClass != other.javaClass) return false
            val that = other as MoreToWhatsHotAction
            // Both fields must match. The entity's own equals decides whether two promo groups are
            // the same.
            if (promoGroup != that.promoGroup) return false
            if (region != that.region) return false
            return true
        }

        /**
         * This combines the two hashes with the usual multiplier of 31. For example, a promoGroup
         * hash of 2 and a region hash of 5 give 31*2+5 = 67, so swapping field values changes the
         * result.
         */
        override fun hashCode(): Int = 31 * promoGroup.hashCode() + region.hashCode()

        override fun toString(): String {
            return "ActionMoreFragmentToWhatsHotActivity(" +
                    "promoGroup=$promoGroup, " +
                    "region=$region" +
                    ")"
        }
    }
}
