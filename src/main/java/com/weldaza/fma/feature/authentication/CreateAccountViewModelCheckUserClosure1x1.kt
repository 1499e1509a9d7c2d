package com.weldaza.fma.feature.authentication

import com.weldaza.fma.feature.authentication.domain.UserExistsResponse

import identity.DoesUserExistsParam

// Asks whether a user with the given email already exists.
internal class CreateAccountViewModelCheckUserClosure1x1(
    private val viewModel: CreateAccountViewModel,
    private val email: String
) : suspend () -> UserExistsResponse {

    override suspend fun invoke(): UserExistsResponse {
        return viewModel.doesUserExists.execute(DoesUserExistsParam(email))
    }
}
