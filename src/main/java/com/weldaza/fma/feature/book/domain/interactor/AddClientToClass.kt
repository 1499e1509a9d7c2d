/*
 * Books the selected user into a class at the selected location, passing the param's isWaitlist
 * flag on to the repository, then clears the home module cache.
 */
package com.weldaza.fma.feature.book.domain.interactor

import repository.ClassRepository
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import app.model.UseCase
import params.AddClientToClassParam
import app.repository.HomeModuleRepository

class AddClientToClass(
    private val getSelectedLocationSubscriberId: GetSelectedLocationSubscriberId,
    private val getSelectedIdentityUserId: GetSelectedIdentityUserId,
    private val classRepo: ClassRepository,
    private val homeModuleRepo: HomeModuleRepository
) : UseCase<AddClientToClassParam, Unit> {

    override suspend operator fun invoke(param: AddClientToClassParam?) {
        requireNotNull(param) { "Missing param" }
        val siteId = getSelectedLocationSubscriberId.getSuspending().value
        // If either the user id result or its value is null, this throws IllegalArgumentException
        // "Missing userId" before any booking call is made.
        val userId = requireNotNull(getSelectedIdentityUserId()?.value) { "Missing userId" }
        // The cache is cleared only after bookClass returns; if bookClass throws, the exception
        // propagates and the cache is left as it was.
        classRepo.bookClass(
            siteId,
            userId,
            param.classId,
            param.isWaitlist
        )

        // Refresh home module
        homeModuleRepo.clearCache()
    }
}
