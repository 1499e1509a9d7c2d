package com.weldaza.fma.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A staff member of a site in the legacy SOAP API.
 */
@Parcelize
class Staff(
    var id: Long? = null,
    var name: String? = null,
) : Parcelable
