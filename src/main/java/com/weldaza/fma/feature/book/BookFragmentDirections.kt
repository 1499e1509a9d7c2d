/*
 * Builds the navigation actions that lead from the book screen to class detail, appointment
 * bookable items and schedule enrollment detail. Callers use the companion factory functions,
 * which return private data classes typed only as NavDirections. Each class pairs a fixed action
 * id with an arguments getter that builds a fresh Bundle on every read. For object arguments, the
 * Bundle method is picked at runtime by checking the argument's class against Parcelable and then
 * Serializable.
 */
package com.weldaza.fma.feature.book

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.weldaza.fma.model.ClassSchedule
import com.weldaza.fma.model.SessionType
import com.weldaza.infinitefitnesspeninsula.R
import java.io.Serializable

/**
 * The private constructor means no instance is ever made; only the companion functions are meant
 * to be called.
 */
class BookFragmentDirections private constructor() {
  /**
   * Being a data class, two directions built with the same five values are equal.
   */
  private data class ActionNavigationBookToClassDetail(
    val classInstanceId: Long,
    val siteId: Long,
    val region: String,
    val isEnrollment: Boolean,
    val isModal: Boolean
  ) : NavDirections {
    override val actionId: Int = R.id.action_navigationBook_to_classDetail

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // These string keys are the names the receiving side must look up, so changing one here
        // breaks that lookup.
        result.putLong("classInstanceId", this.classInstanceId)
        result.putString("region", this.region)
        result.putLong("siteId", this.siteId)
        result.putBoolean("isEnrollment", this.isEnrollment)
        result.putBoolean("isModal", this.isModal)
        return result
      }
  }

  private data class ActionNavigationBookToAppointmentBookableItemsFragment(
    val sessionType: SessionType
  ) : NavDirections {
    override val actionId: Int = R.id.action_navigationBook_to_appointmentBookableItemsFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Parcelable is tested first, so a type implementing both is stored as Parcelable; the
        // check is on the declared class, not on the runtime object.
        if (Parcelable::class.java.isAssignableFrom(SessionType::class.java)) {
          result.putParcelable("sessionType", this.sessionType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SessionType::class.java)) {
          // Kotlin and Java enums implement Serializable, so an enum type reaches this branch.
          result.putSerializable("sessionType", this.sessionType as Serializable)
        } else {
          // This throws when arguments is read, not when the factory function builds the
          // direction.
          throw UnsupportedOperationException(SessionType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionNavigationBookToScheduleEnrollmentDetail(
    val classSchedule: ClassSchedule,
    val autoSignUp: Boolean
  ) : NavDirections {
    override val actionId: Int = R.id.action_navigationBook_to_scheduleEnrollmentDetail

    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ClassSchedule::class.java)) {
          result.putParcelable("classSchedule", this.classSchedule as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ClassSchedule::class.java)) {
          result.putSerializable("classSchedule", this.classSchedule as Serializable)
        } else {
          throw UnsupportedOperationException(ClassSchedule::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // autoSignUp is put only after classSchedule succeeds, so a failing schedule type yields
        // no Bundle at all.
        result.putBoolean("autoSignUp", this.autoSignUp)
        return result
      }
  }

  companion object {
    /**
     * @param classInstanceId Class Instance ID
     * @param siteId Site ID
     * @param region Class Region
     * @param isEnrollment Is Class Enrollment
     * @param isModal Is Class Detail modal
     * @return [NavDirections]
     */
    fun actionNavigationBookToClassDetail(
      classInstanceId: Long,
      siteId: Long,
      region: String,
      isEnrollment: Boolean,
      isModal: Boolean
    ): NavDirections = ActionNavigationBookToClassDetail(classInstanceId, siteId, region,
        isEnrollment, isModal)

    /**
     * @param sessionType Session Type for bookable items
     * @return [NavDirections]
     */
    fun actionNavigationBookToAppointmentBookableItemsFragment(sessionType: SessionType):
        NavDirections = ActionNavigationBookToAppointmentBookableItemsFragment(sessionType)

    /**
     * @param classSchedule Class Schedule
     * @param autoSignUp Whether to Auto-SignUp
     * @return [NavDirections]
     */
    fun actionNavigationBookToScheduleEnrollmentDetail(
      classSchedule: ClassSchedule,
      autoSignUp: Boolean
    ): NavDirections = ActionNavigationBookToScheduleEnrollmentDetail(classSchedule, autoSignUp)
  }
}
