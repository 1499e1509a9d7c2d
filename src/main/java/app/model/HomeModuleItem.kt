package app.model

import com.weldaza.fma.feature.home.presentation.LastVisitState
import com.weldaza.fma.feature.home.presentation.NextVisitState
import model.ActivityVideo

/** One module of the home screen, in the order the server gives them. */
sealed class HomeModuleItem {
    data class CustomMessage(val title: String, val body: String) : HomeModuleItem()

    data class NextVisit(val visit: NextVisitState) : HomeModuleItem()

    object NoUpcomingVisit : HomeModuleItem()

    data class UpcomingClasses(val items: List<UpcomingClass>, val hasMoreClasses: Boolean) : HomeModuleItem()

    data class LastVisit(val visit: LastVisitState) : HomeModuleItem()

    data class Videos(val items: List<ActivityVideo>) : HomeModuleItem()

    /** A class of the upcoming-classes module: [id] is its instance, [referenceId] the user's visit when booked (else 0). */
    data class UpcomingClass(
        val id: Long,
        val referenceId: Long,
        val siteId: Long,
        val name: String,
        val dateTime: ClassTiming,
        val staffName: String,
        val spotReservation: SpotReservation? = null,
    ) {
        /** The spot the user reserved in the class. */
        data class SpotReservation(val spotId: String)
    }
}
