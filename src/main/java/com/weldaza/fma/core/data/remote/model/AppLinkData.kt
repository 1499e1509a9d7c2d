package com.weldaza.fma.core.data.remote.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import com.google.gson.annotations.SerializedName

/**
 * Links to the application in the different app stores.
 *
 * @property appleStore The Apple App Store link, if available.
 * @property androidStore The Android store link, if available.
 *
 * @see AppLinksResponse
 */
@Parcelize
data class AppLinkData(
    @SerializedName("apple_store")
    val appleStore: String?,
    @SerializedName("android_store")
    val androidStore: String?
) : Parcelable
