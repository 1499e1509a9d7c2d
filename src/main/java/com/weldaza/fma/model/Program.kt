package com.weldaza.fma.model

import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.Parcelize

/**
 * A program of a site, which session types belong to.
 */
@Parcelize
class Program(
    var id: Int? = null,
    var name: String? = null,
    var scheduleType: String? = null,
) : Parcelable, Serializable
