/*
 * A bookable-times load ends either with a loaded response or an error carrying an optional
 * message.
 */
package state

import com.mindbodyonline.domain.AppointmentBookableTimes

sealed class BookableTimesState {
    class Loaded(val response: AppointmentBookableTimes) : BookableTimesState()

    class Error(val message: String? = null) : BookableTimesState()
}
