/*
 * Use case that enrolls the selected user in a class schedule at the selected site. It takes the
 * classScheduleId from the params, reads the site id and the user's identity info, and returns the
 * repository's result, with an EnrollmentError for missing params or a null response.
 */
package com.weldaza.fma.feature.familyaccounts.domain.interactor

import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedUserIdentityInfo
import app.model.BookEnrollmentResult
import app.model.UseCase
import params.BookEnrollmentParams
import app.repository.EnrollmentRepository

class BookEnrollment(
    private val enrollmentRepository: EnrollmentRepository,
    private val getSiteId: GetSelectedLocationSubscriberId,
    private val getSelectedUserIdentityInfo: GetSelectedUserIdentityInfo,
) : UseCase<BookEnrollmentParams?, BookEnrollmentResult> {
    override suspend operator fun invoke(param: BookEnrollmentParams?): BookEnrollmentResult {
        // The classScheduleId is what the repository receives as its subscriber id; null params or
        // a null id return an error before any lookup.
        val subscriberId = param?.classScheduleId ?: return BookEnrollmentResult.EnrollmentError()
        val siteId = getSiteId.getSuspending().value
        val userId = getSelectedUserIdentityInfo()
        val currentIdentityUserId = IdentityUserId.asCore(userId?.identityUserId)
        return enrollmentRepository.bookEnrollment(subscriberId, currentIdentityUserId.value, siteId)
            ?: BookEnrollmentResult.EnrollmentError()
    }
}
