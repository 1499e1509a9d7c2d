// The Book tab's actions to the enrollment detail and the appointment times, moved out of BookFragmentDirections.kt
// until the legacy models they carry (ClassSchedule, SessionType: issues 11 and 12) are in the build
package com.weldaza.fma.feature.book

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.weldaza.fma.model.ClassSchedule
import com.weldaza.fma.model.SessionType
import com.weldaza.infinitefitnesspeninsula.R
import java.io.Serializable

private data class ActionNavigationBookToAppointmentBookableItemsFragment(
    val sessionType: SessionType
  ) : NavDirections {
    override val actionId: Int = R.id.action_navigationBook_to_appointmentBookableItemsFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(SessionType::class.java)) {
          result.putParcelable("sessionType", this.sessionType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SessionType::class.java)) {
          result.putSerializable("sessionType", this.sessionType as Serializable)
        } else {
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
        result.putBoolean("autoSignUp", this.autoSignUp)
        return result
      }
  }

    /**
     * @param sessionType Session Type for bookable items
     * @return [NavDirections]
     */
fun BookFragmentDirections.Companion.actionNavigationBookToAppointmentBookableItemsFragment(sessionType: SessionType):
        NavDirections = ActionNavigationBookToAppointmentBookableItemsFragment(sessionType)

    /**
     * @param classSchedule Class Schedule
     * @param autoSignUp Whether to Auto-SignUp
     * @return [NavDirections]
     */
fun BookFragmentDirections.Companion.actionNavigationBookToScheduleEnrollmentDetail(
      classSchedule: ClassSchedule,
      autoSignUp: Boolean
    ): NavDirections = ActionNavigationBookToScheduleEnrollmentDetail(classSchedule, autoSignUp)
