package com.weldaza.fma.feature.login.presentation.param

import java.io.Serializable

/** The account the migration steps carry on with (what [com.weldaza.fma.feature.login.LoginDirections] puts into the bundle). */
data class MigrationParam(val email: String) : Serializable
