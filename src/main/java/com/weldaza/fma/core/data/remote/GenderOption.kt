/*
 * Holds one gender option as received from the remote API.
 */
package com.weldaza.fma.core.data.remote

/**
 * Gson maps the PascalCase JSON keys such as "Id" and "IsActive" onto these fields.
 */
data class GenderOption(
    @field:com.google.gson.annotations.SerializedName("Id")
    var id: Int,
    @field:com.google.gson.annotations.SerializedName("Name")
    var name: String,
    @field:com.google.gson.annotations.SerializedName("IsActive")
    var isActive: Boolean,
    @field:com.google.gson.annotations.SerializedName("IsSystem")
    var isSystem: Boolean
)
