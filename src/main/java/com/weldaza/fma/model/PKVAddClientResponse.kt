package com.weldaza.fma.model

/** The Perkville service's answer to a request (joining, redeeming a perk): success, or its errors. */
data class PKVAddClientResponse(val success: Boolean = false, val errors: List<PKVError>? = null) {
    val isSuccess: Boolean get() = success
    val isFailure: Boolean get() = !success

    data class PKVError(val message: String?)
}
