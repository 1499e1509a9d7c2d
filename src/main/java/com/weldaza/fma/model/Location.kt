package com.weldaza.fma.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A location of a site in the legacy SOAP API.
 */
@Parcelize
class Location(
    var id: Int? = null,
    var name: String? = null,
    var siteId: Int? = null,
    var address: String? = null,
    var address2: String? = null,
) : Parcelable
