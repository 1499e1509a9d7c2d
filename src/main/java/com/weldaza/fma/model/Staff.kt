package com.weldaza.fma.model

import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.Parcelize

/**
 * A staff member of a site in the legacy SOAP API.
 */
@Parcelize
class Staff(
    var id: Long? = null,
    var name: String? = null,
    var firstName: String? = null,
    var lastName: String? = null,
    var bio: String? = null,
    var imageUrl: String? = null,
    var male: Boolean? = null,
) : Parcelable, Serializable
