/*
 * Builds the navigation actions that leave the bookable-items screen for one of two appointment
 * detail destinations. Each factory in the companion object returns a private NavDirections data
 * class. Its actionId picks the destination, and its arguments getter packs the constructor values
 * into a Bundle under fixed key names. A new Bundle is made on every read of arguments, so
 * changing one Bundle does not affect later reads.
 */
package com.weldaza.fma.feature.book.appointment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.weldaza.fma.model.ScheduleItem
import com.weldaza.infinitefitnesspeninsula.R
import java.io.Serializable

class AppointmentBookableItemsFragmentDirections {
  /**
   * Carries region as well as the shared values; data-class equality means two actions with the
   * same five values compare equal.
   */
  private data class ActionAppointmentBookableItemsFragmentToAppointmentDetailFragment(
    val appointmentVisitId: Long,
    val siteId: Long,
    val region: String?,
    val scheduleItem: ScheduleItem?,
    val isModal: Boolean,
  ) : NavDirections {
    override val actionId: Int = R.id.action_appointmentBookableItemsFragment_to_appointmentDetailFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("appointmentVisitId", this.appointmentVisitId)
        result.putLong("siteId", this.siteId)
        // The check runs against the ScheduleItem class, not the instance, so every call takes the
        // same branch. A null scheduleItem is still written under the key as null. If the class
        // were neither Parcelable nor Serializable, the key would be left out entirely.
        if (Parcelable::class.java.isAssignableFrom(ScheduleItem::class.java)) {
          result.putParcelable("scheduleItem", this.scheduleItem as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ScheduleItem::class.java)) {
          result.putSerializable("scheduleItem", this.scheduleItem as Serializable?)
        }
        result.putBoolean("isModal", this.isModal)
        result.putString("region", this.region)
        return result
      }
  }

  /**
   * Same as the action above but without region, so the receiving destination gets no "region"
   * key.
   */
  private data class ActionAppointmentBookableItemsFragmentToScheduleAppointmentDetailFragmentLegacy(
    val appointmentVisitId: Long,
    val siteId: Long,
    val scheduleItem: ScheduleItem?,
    val isModal: Boolean,
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_appointmentBookableItemsFragment_to_scheduleAppointmentDetailFragmentLegacy

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("appointmentVisitId", this.appointmentVisitId)
        result.putLong("siteId", this.siteId)
        if (Parcelable::class.java.isAssignableFrom(ScheduleItem::class.java)) {
          result.putParcelable("scheduleItem", this.scheduleItem as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ScheduleItem::class.java)) {
          result.putSerializable("scheduleItem", this.scheduleItem as Serializable?)
        }
        result.putBoolean("isModal", this.isModal)
        return result
      }
  }

  /**
   * These two functions are the only way callers can build the private action classes.
   */
  companion object {
    public fun actionToAppointmentDetail(
      appointmentVisitId: Long,
      siteId: Long,
      region: String?,
      scheduleItem: ScheduleItem?,
      isModal: Boolean,
    ): NavDirections = ActionAppointmentBookableItemsFragmentToAppointmentDetailFragment(
        appointmentVisitId, siteId, region, scheduleItem, isModal)

    public fun actionToScheduleAppointmentDetailLegacy(
      appointmentVisitId: Long,
      siteId: Long,
      scheduleItem: ScheduleItem?,
      isModal: Boolean,
    ): NavDirections = ActionAppointmentBookableItemsFragmentToScheduleAppointmentDetailFragmentLegacy(
        appointmentVisitId, siteId, scheduleItem, isModal)
  }
}
