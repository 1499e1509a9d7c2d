package com.weldaza.fma.core.data.remote.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName as c_2

/** A service category of the studio's catalog (a program), whose pricing options the Buy screens list. */
@Parcelize
data class ServiceCategory(
    @c_2("id") val id: Int?,
    @c_2("name") val name: String?,
    @c_2("programType") val programType: String?,
    @c_2("active") val isActive: Boolean,
    @c_2("onlineOnly") val isOnlineOnly: Boolean = false,
    @c_2("selected") val isSelected: Boolean = false,
) : Parcelable
