package com.weldaza.fma.core.data.remote.model

/** A dependent (family member) created with a new identity user. */
class CreateDependentIdentityUserRequest(val firstName: String?, val lastName: String?)
