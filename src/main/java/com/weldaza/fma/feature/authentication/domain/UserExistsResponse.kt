package com.weldaza.fma.feature.authentication.domain

/** Whether an account with an e-mail address already exists. */
sealed class UserExistsResponse {
    object ExistingUser : UserExistsResponse()
    object NewUser : UserExistsResponse()
}
