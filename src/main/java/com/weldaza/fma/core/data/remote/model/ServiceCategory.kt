package com.weldaza.fma.core.data.remote.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

/** A service category of the studio's catalog (a program), whose pricing options the Buy screens list. */
@Parcelize
data class ServiceCategory(
    @SerializedName("id") val id: Int?,
    @SerializedName("name") val name: String?,
    @SerializedName("programType") val programType: String?,
    @SerializedName("active") val isActive: Boolean,
    @SerializedName("onlineOnly") val isOnlineOnly: Boolean = false,
    @SerializedName("selected") val isSelected: Boolean = false,
) : Parcelable
