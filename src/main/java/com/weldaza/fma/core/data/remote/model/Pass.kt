/*
 * Holds one pass record that Gson decodes from JSON with capitalized keys, each mapped to a
 * camelCase property through its SerializedName.
 */
package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so an absent or null field comes through as null and callers must
 * check each one; the three dates stay raw strings with no parsing here.
 */
data class Pass(
    @SerializedName("Id") val id: Long?,
    @SerializedName("ProductId") val productId: Long?,
    @SerializedName("Name") val name: String?,
    @SerializedName("TotalSessions") val totalSessions: Int?,
    @SerializedName("SessionsRemaining") val sessionsRemaining: Int?,
    @SerializedName("ExpirationDate") val expirationDate: String?,
    @SerializedName("ActivatedDate") val activatedDate: String?,
    @SerializedName("PaymentDate") val paymentDate: String?,
    @SerializedName("IsUnlimited") val isUnlimited: Boolean?,
    @SerializedName("ProgramId") val programId: Int?,
    @SerializedName("ProgramType") val programType: String?,
    @SerializedName("SiteName") val siteName: String?,
    @SerializedName("SiteId") val siteId: Long?,
    @SerializedName("ClientId") val clientId: Long?,
    @SerializedName("MasterLocationIdLastBookedAt") val masterLocationIdLastBookedAt: Long?,
)
