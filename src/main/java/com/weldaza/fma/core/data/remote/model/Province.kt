package com.weldaza.fma.core.data.remote.model

/** A province (state) of a country of the Connect API's world regions. */
data class Province(val id: Int, val name: String, val code: String)
