/*
 * Implements the user repository contract on top of a users REST client and a DAO for liability
 * waiver agreement state.
 */
package com.weldaza.fma.core.data

import repository.UserRepository
import com.weldaza.fma.core.data.cache.LiabilityWaiverAgreementStateDao
import users.api.UsersRestApi

internal class UserRepositoryImpl(
    private val usersRestApi: UsersRestApi,
    private val liabilityWaiverAgreementStateDao: LiabilityWaiverAgreementStateDao,
) : UserRepository {

}
