package com.weldaza.fma.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A session type of a site (an appointment type, such as a massage), with its default length in minutes.
 */
@Parcelize
class SessionType(
    var id: Int = 0,
    var name: String? = null,
    var defaultTimeLength: Int? = null,
) : Parcelable
