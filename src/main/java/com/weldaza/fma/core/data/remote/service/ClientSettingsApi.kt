package com.weldaza.fma.core.data.remote.service

import com.google.gson.annotations.SerializedName
import com.weldaza.fma.core.data.remote.GenderOption
import com.weldaza.fma.model.GetRequiredClientFieldsResponse
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/** The studio's settings for its clients' profiles (gateway API, as ApiUrls names its Settings paths). */
interface ClientSettingsApi {
    @GET("Settings/Clients/GenderOptions")
    suspend fun getGenderOptions(
        @Header("SiteId") siteId: String,
        @Query("locationId") locationId: Int,
        @Query("isAddUser") isAddUser: Boolean,
        @Query("isClientAdmin") isClientAdmin: Boolean,
    ): List<GenderOption>

    @GET("Settings/Clients/RequiredFields")
    suspend fun getRequiredClientFields(@Header("SiteId") siteId: String): GetRequiredClientFieldsResponse

    @GET("Settings/Clients/ReferralTypes")
    suspend fun getReferralTypes(@Header("SiteId") siteId: String): List<String>

    @GET("Settings/LiabilityRelease")
    suspend fun getLiabilityRelease(@Header("SiteId") siteId: String): LiabilityRelease

    /** A studio's liability release: whether it has one, whether clients may agree to it in the app, its text. */
    data class LiabilityRelease(
        @SerializedName("Id") val id: String?,
        @SerializedName("Text") val text: String?,
        @SerializedName("IsEnabled") val isEnabled: Boolean?,
        @SerializedName("IsEditable") val isEditable: Boolean?,
    )
}
