/*
 * Use case that loads enrollment schedules for a subscriber id at the selected site, returning an
 * empty list when the params or their subscriberId are null or the repository yields null.
 */
package com.weldaza.fma.feature.familyaccounts.domain.interactor

import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import com.mindbodyonline.domain.EnrollmentSchedule
import app.model.UseCase
import params.EnrollmentScheduleParams
import app.repository.EnrollmentRepository

class GetEnrollmentSchedule(
    private val enrollmentRepository: EnrollmentRepository,
    private val getSiteId: GetSelectedLocationSubscriberId,
) : UseCase<EnrollmentScheduleParams?, List<EnrollmentSchedule>> {
    override suspend fun invoke(param: EnrollmentScheduleParams?): List<EnrollmentSchedule> {
        val subscriberId = param?.subscriberId ?: return emptyList()
        // The site id here comes from invoking the use case and converting the result to a string.
        val siteId = getSiteId().toString()
        return enrollmentRepository.getEnrollmentSchedule(subscriberId, siteId) ?: emptyList()
    }
}
