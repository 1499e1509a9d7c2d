/*
 * Emits once the Book tabs the gym's settings switch on, in the fixed order classes, enrollments,
 * appointments.
 */
package com.weldaza.fma.feature.book.domain.interactor

import app.model.TabItem
import app.model.UseCase2
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The Book tab's tabs, as the gym's settings enable them: classes, enrollments (workshops), appointments. */
class GetSubscriberTabs(
    private val getGymSettings: GetGymSettings,
) : UseCase2<Unit, List<TabItem>> {
    override fun invoke(param: Unit?): Flow<List<TabItem>> = flow {
        // The param is unused; null settings fail every check and give an empty list, while
        // enableClasses and enableAppointments alone give Classes then AppointmentsTab.
        val settings = getGymSettings()
        emit(
            listOfNotNull(
                TabItem.Classes(emptyList()).takeIf { settings?.enableClasses == true },
                TabItem.EnrollmentsTab(emptyList()).takeIf { settings?.enableWorkshops == true },
                TabItem.AppointmentsTab(emptyList()).takeIf { settings?.enableAppointments == true },
            )
        )
    }
}
