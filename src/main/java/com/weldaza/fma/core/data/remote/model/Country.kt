package com.weldaza.fma.core.data.remote.model

/** A country of the Connect API's world regions. */
data class Country(val id: Int, val name: String, val code: String, val phoneCode: String?)
