/*
 * Builds the `NavDirections` objects used to navigate away from the home destination. Each
 * companion factory wraps its arguments in a private value class, or returns
 * `ActionOnlyNavDirections` when there are none. Each value class pairs a fixed `actionId`
 * resource with an `arguments` getter that packs its fields into a new `Bundle` under fixed string
 * keys. Those classes also define `equals` and `hashCode` over every field, so two directions
 * built from equal arguments compare equal. Callers only ever see the `NavDirections` interface,
 * so the concrete classes can change without touching call sites.
 */
package com.weldaza.fma.feature.home.presentation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.weldaza.fma.core.domain.WapPromoGroupEntity
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.performancemetrics.presentation.state.PerformanceMetricsScreenArgs
import com.weldaza.infinitefitnesspeninsula.R
import java.io.Serializable

/**
 * The class itself holds no state; all entry points are in the companion, and callers use them as
 * `HomeDirections.appointmentDetails(...)` and so on.
 */
class HomeDirections {

    companion object {

        /**
         * Passes all three values through unchanged; the receiving screen reads them under the
         * keys `appointmentVisitId`, `siteId` and `region`.
         */
        fun appointmentDetails(
            appointmentVisitId: Long,
            siteId: Long,
            region: String,
        ): NavDirections = HomeToAppointmentDetailsDirections(
            appointmentVisitId,
            siteId,
            region,
        )

        /**
         * Same as `appointmentDetails` but without `region`, and it targets the separate
         * `...Legacy` action id, so the bundle carries only the two ids.
         */
        fun appointmentDetailsLegacy(
            appointmentVisitId: Long,
            siteId: Long,
        ): NavDirections = HomeToAppointmentDetailsLegacyDirections(
            appointmentVisitId,
            siteId,
        )

        /**
         * `launchMode` is not checked here; its type is checked only when `arguments` is read, so
         * an unsupported type fails at navigation time rather than at this call.
         */
        fun authentication(launchMode: AuthenticationActivity.StartMode): NavDirections =
            HomeToAuthenticationDirections(launchMode)

        /**
         * `region` and `isEnrollment` have defaults so callers can pass just the ids. The defaults
         * are still written into the bundle, so the receiver always finds all four keys.
         */
        fun classDetails(
            classInstanceId: Long,
            siteId: Long,
            region: String = "",
            isEnrollment: Boolean = false,
        ): NavDirections = HomeToClassDetailsDirections(
            classInstanceId,
            siteId,
            region,
            isEnrollment,
        )

        /**
         * `ActionOnlyNavDirections` carries an empty arguments bundle, so the target gets only the
         * action id.
         */
        fun initLocation(): NavDirections = ActionOnlyNavDirections(R.id.action_navigationHome_to_initLocationActivity)

        /**
         * A null `performanceMetricsScreenArgs` is accepted and is still written under its key as
         * null.
         */
        fun performanceMetrics(performanceMetricsScreenArgs: PerformanceMetricsScreenArgs?): NavDirections =
            HomeToPerformanceMetricsDirections(performanceMetricsScreenArgs)

        /**
         * `resultListenerKey` may be null; `putString` stores the null, so the key is present
         * either way.
         */
        fun quickPicker(
            resultListenerKey: String?,
            region: String,
        ): NavDirections = HomeToQuickPickerDirections(
            resultListenerKey,
            region,
        )

        /**
         * The id is stored under the key `video_id`, not `videoId`, which is what the receiver
         * must read.
         */
        fun videoDetails(videoId: String?): NavDirections = HomeToVideoDetailsDirections(videoId)

        /**
         * Takes no arguments, like `initLocation`, and only selects the navigation action.
         */
        fun videoNav(): NavDirections = ActionOnlyNavDirections(R.id.action_navigationHome_to_video_nav)

        fun whatsHot(
            promoGroup: WapPromoGroupEntity,
            region: String,
        ): NavDirections = HomeToWhatsHotDirections(promoGroup, region)
    }

    /**
     * Private so that only the companion factory can create it; `NavDirections` is the only public
     * view of it.
     */
    private class HomeToAppointmentDetailsDirections(
        private val appointmentVisitId: Long,
        private val siteId: Long,
        private val region: String,
    ) : NavDirections {

        /**
         * Fixed per class, so every instance navigates along the same action regardless of its
         * arguments.
         */
        override val actionId: Int = R.id.action_navigationHome_to_appointmentDetailsActivity

        override val arguments: Bundle
            get() {
                // A new `Bundle` is built on each read, so changing a returned bundle does not
                // affect later reads or other callers.
                val result = Bundle()
                result.putLong("appointmentVisitId", this.appointmentVisitId)
                result.putLong("siteId", this.siteId)
                result.putString("region", this.region)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            // Compares exact runtime classes rather than using `is`, so an object of any other
            // `NavDirections` type is never equal even if its fields match.
            if (other == null || other::class != this::class) {
                return false
            }
            other as HomeToAppointmentDetailsDirections

            if (this.appointmentVisitId != other.appointmentVisitId) {
                return false
            }
            if (this.siteId != other.siteId) {
                return false
            }
            if (this.region != other.region) {
                return false
            }

            return true
        }

        override fun hashCode(): Int {
            // The usual 31-multiplier fold. For example, `appointmentVisitId = 1` and `siteId = 2`
            // give 1, then 31·1 + 2 = 33, then 33·31 + `region.hashCode()` = 1023 + that hash.
            // (`Long.hashCode` of a small non-negative value is the value itself.)
            var result = appointmentVisitId.hashCode()
            result = 31 * result + siteId.hashCode()
            result = 31 * result + region.hashCode()
            return result
        }

        /**
         * The label names the navigation action, not this class, so logs show the action the
         * object stands for.
         */
        override fun toString(): String =
            "ActionNavigationHomeToAppointmentDetailsActivity(appointmentVisitId=$appointmentVisitId, siteId=$siteId, region=$region)"
    }

    private class HomeToAppointmentDetailsLegacyDirections(
        private val appointmentVisitId: Long,
        private val siteId: Long,
    ) : NavDirections {

        /**
         * A separate action from the non-legacy class, so the two can lead to different
         * destinations with different argument sets.
         */
        override val actionId: Int = R.id.action_navigationHome_to_appointmentDetailsActivityLegacy

        override val arguments: Bundle
            get() {
                // Only the two ids are packed; a receiver that expects `region` will not find it
                // in this bundle.
                val result = Bundle()
                result.putLong("appointmentVisitId", this.appointmentVisitId)
                result.putLong("siteId", this.siteId)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other == null || other::class != this::class) {
                return false
            }
            other as HomeToAppointmentDetailsLegacyDirections

            if (this.appointmentVisitId != other.appointmentVisitId) {
                return false
            }
            if (this.siteId != other.siteId) {
                return false
            }

            return true
        }

        override fun hashCode(): Int {
            var result = appointmentVisitId.hashCode()
            result = 31 * result + siteId.hashCode()
            return result
        }

        override fun toString(): String =
            "ActionNavigationHomeToAppointmentDetailsActivityLegacy(appointmentVisitId=$appointmentVisitId, siteId=$siteId)"
    }

    private class HomeToAuthenticationDirections(
        private val launchMode: AuthenticationActivity.StartMode,
    ) : NavDirections {

        override val actionId: Int = R.id.action_navigationHome_to_authenticationActivity

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Chooses the bundle method from `StartMode`'s declared type at runtime. An enum
                // type would take the Serializable branch, because `java.lang.Enum` implements
                // `Serializable`.
                if (Parcelable::class.java.isAssignableFrom(AuthenticationActivity.StartMode::class.java)) {
                    result.putParcelable("launchMode", this.launchMode as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(AuthenticationActivity.StartMode::class.java)) {
                    result.putSerializable("launchMode", this.launchMode as Serializable)
                } else {
                    // Thrown from the `arguments` getter, so it surfaces wherever the navigation
                    // component reads the arguments.
                    throw UnsupportedOperationException(AuthenticationActivity.StartMode::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other == null || other::class != this::class) {
                return false
            }
            other as HomeToAuthenticationDirections

            if (this.launchMode != other.launchMode) {
                return false
            }

            return true
        }

        override fun hashCode(): Int {
            // Only one field, so its hash is the whole result.
            var result = launchMode.hashCode()
            return result
        }

        override fun toString(): String =
            "ActionNavigationHomeToAuthenticationActivity(launchMode=$launchMode)"
    }

    private class HomeToClassDetailsDirections(
        private val classInstanceId: Long,
        private val siteId: Long,
        private val region: String,
        private val isEnrollment: Boolean,
    ) : NavDirections {

        override val actionId: Int = R.id.action_navigationHome_to_classDetailsActivity

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The keys match the property names; the receiver must read exactly these four
                // keys.
                result.putLong("classInstanceId", this.classInstanceId)
                result.putLong("siteId", this.siteId)
                result.putString("region", this.region)
                result.putBoolean("isEnrollment", this.isEnrollment)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other == null || other::class != this::class) {
                return false
            }
            other as HomeToClassDetailsDirections

            if (this.classInstanceId != other.classInstanceId) {
                return false
            }
            if (this.siteId != other.siteId) {
                return false
            }
            if (this.region != other.region) {
                return false
            }
            if (this.isEnrollment != other.isEnrollment) {
                return false
            }

            return true
        }

        override fun hashCode(): Int {
            // Same fold as the other classes, now over four fields, with the boolean turned into
            // an int on the next line.
            var result = classInstanceId.hashCode()
            result = 31 * result + siteId.hashCode()
            result = 31 * result + region.hashCode()
            // The flag contributes 1 or 0
            result = 31 * result + if (isEnrollment) 1 else 0
            return result
        }

        override fun toString(): String =
            "ActionNavigationHomeToClassDetailsActivity(classInstanceId=$classInstanceId, siteId=$siteId, region=$region, isEnrollment=$isEnrollment)"
    }

    private class HomeToPerformanceMetricsDirections(
        private val performanceMetricsScreenArgs: PerformanceMetricsScreenArgs? = null,
    ) : NavDirections {

        override val actionId: Int = R.id.action_navigationHome_to_performanceMetricsActivity

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Unlike the other type checks, this one has no throwing branch. If the type is
                // neither Parcelable nor Serializable, the key is left out and the bundle comes
                // back empty.
                if (Parcelable::class.java.isAssignableFrom(PerformanceMetricsScreenArgs::class.java)) {
                    // The nullable cast lets a null value pass through, so the key is stored with
                    // a null value.
                    result.putParcelable("performanceMetricsScreenArgs",
                            this.performanceMetricsScreenArgs as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(PerformanceMetricsScreenArgs::class.java)) {
                    result.putSerializable("performanceMetricsScreenArgs",
                            this.performanceMetricsScreenArgs as Serializable?)
                }
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other == null || other::class != this::class) {
                return false
            }
            other as HomeToPerformanceMetricsDirections

            if (this.performanceMetricsScreenArgs != other.performanceMetricsScreenArgs) {
                return false
            }

            return true
        }

        override fun hashCode(): Int {
            // Kotlin's `Any?.hashCode()` returns 0 for null, so a null argument hashes to 0
            // instead of throwing.
            var result = performanceMetricsScreenArgs.hashCode()
            return result
        }

        override fun toString(): String =
            "ActionNavigationHomeToPerformanceMetricsActivity(performanceMetricsScreenArgs=$performanceMetricsScreenArgs)"
    }

    private class HomeToQuickPickerDirections(
        private val resultListenerKey: String?,
        private val region: String,
    ) : NavDirections {

        override val actionId: Int = R.id.action_navigationHome_to_quickPickerDialogFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Both values go in as strings; a null `resultListenerKey` is stored as a null
                // entry rather than being omitted.
                result.putString("resultListenerKey", this.resultListenerKey)
                result.putString("region", this.region)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other == null || other::class != this::class) {
                return false
            }
            other as HomeToQuickPickerDirections

            if (this.resultListenerKey != other.resultListenerKey) {
                return false
            }
            if (this.region != other.region) {
                return false
            }

            return true
        }

        override fun hashCode(): Int {
            // A null `resultListenerKey` hashes to 0 through `Any?.hashCode()`, so the result is
            // just `region.hashCode()`.
            var result = resultListenerKey.hashCode()
            result = 31 * result + region.hashCode()
            return result
        }

        override fun toString(): String =
            "ActionNavigationHomeToQuickPickerDialogFragment(resultListenerKey=$resultListenerKey, region=$region)"
    }

    private class HomeToVideoDetailsDirections(
        private val videoId: String?,
    ) : NavDirections {

        override val actionId: Int = R.id.action_navigationHome_to_videoDetailsActivity

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The key differs in style from the property name; changing it requires the same
                // change wherever the target reads `video_id`.
                result.putString("video_id", this.videoId)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other == null || other::class != this::class) {
                return false
            }
            other as HomeToVideoDetailsDirections

            if (this.videoId != other.videoId) {
                return false
            }

            return true
        }

        override fun hashCode(): Int {
            // A null `videoId` gives 0, so every null-id instance shares one hash, which fits
            // `equals` treating them as equal.
            val result = videoId.hashCode()
            return result
        }

        override fun toString(): String =
            "ActionNavigationHomeToVideoDetailsActivity(videoId=$videoId)"
    }

    private class HomeToWhatsHotDirections(
        private val promoGroup: WapPromoGroupEntity,
        private val region: String,
    ) : NavDirections {

        override val actionId: Int = R.id.action_navigationHome_to_whatsHotActivity

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Same runtime type dispatch as for `launchMode`, with the same exception when
                // `WapPromoGroupEntity` supports neither interface.
                if (Parcelable::class.java.isAssignableFrom(WapPromoGroupEntity::class.java)) {
                    result.putParcelable("promoGroup", this.promoGroup as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(WapPromoGroupEntity::class.java)) {
                    result.putSerializable("promoGroup", this.promoGroup as Serializable)
                } else {
                    throw UnsupportedOperationException(WapPromoGroupEntity::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // Written after `promoGroup`, so if the type check throws, `region` is never
                // added.
                result.putString("region", this.region)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other == null || other::class != this::class) {
                return false
            }
            other as HomeToWhatsHotDirections

            // Uses `WapPromoGroupEntity`'s own `equals`, so whether two directions match depends
            // on how that type defines equality.
            if (this.promoGroup != other.promoGroup) {
                return false
            }
            if (this.region != other.region) {
                return false
            }

            return true
        }

        override fun hashCode(): Int {
            // Combines the `promoGroup` hash with the `region` hash by the same 31-multiplier
            // fold.
            var result = promoGroup.hashCode()
            result = 31 * result + region.hashCode()
            return result
        }

        override fun toString(): String =
            "ActionNavigationHomeToWhatsHotActivity(promoGroup=$promoGroup, region=$region)"
    }
}
