/*
 * Cancels a class visit or waitlist entry for the selected identity user, clears the home module
 * cache and emits true. Errors from the lookup or the repository are thrown out of the flow; false
 * is never emitted.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.model.UseCase2
import app.repository.HomeModuleRepository
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import params2.CancelClassParam
import repository.ClassRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class CancelClass(
    private val getSelectedIdentityUserId: GetSelectedIdentityUserId,
    private val classRepo: ClassRepository,
    private val homeModuleRepo: HomeModuleRepository,
) : UseCase2<CancelClassParam, Boolean> {
    override fun invoke(param: CancelClassParam?): Flow<Boolean> {
        requireNotNull(param) { "Missing param" }
        return flow {
            val id = getSelectedIdentityUserId()
            val userId =
                requireNotNull(id?.value?.takeIf { it.isNotEmpty() }) { "Missing userId" }
            classRepo.cancelClass(param.siteId, userId, "${param.visitId}", param.isWaitlist)
            homeModuleRepo.clearCache()
            // This is reached only if cancelClass returned without throwing.
            emit(true)
        }
    }
}
