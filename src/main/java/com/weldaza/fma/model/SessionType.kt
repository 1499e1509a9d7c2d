package com.weldaza.fma.model

import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.Parcelize

/**
 * A session type of a site (an appointment type, such as a massage), with its default length in minutes.
 */
@Parcelize
class SessionType(
    var id: Int = 0,
    var name: String? = null,
    var defaultTimeLength: Int? = null,
    var programID: Int? = null,
    var description: String? = null,
    var programName: String? = null,
) : Parcelable, Serializable
