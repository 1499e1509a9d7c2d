package com.weldaza.fma.core.data.remote.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import com.google.gson.annotations.SerializedName

/**
 * Represents the response structure for application links retrieved from the network.
 *
 * @property data A list of [AppLinkData] objects, each containing specific platform links,
 *              or `null` if no data is available.
 *
 * @see AppLinkData for the detailed structure of individual app link data objects.
 */
@Parcelize
data class AppLinksResponse(@SerializedName("data") val data:List<AppLinkData>?): Parcelable
