package com.weldaza.fma.core.data.remote.model

/**
 * A user related to another (a family member), as the Connect user API lists them.
 */
data class RelatedUser(
    val identityUserId: String,
    val firstName: String?,
    val lastName: String?,
)
