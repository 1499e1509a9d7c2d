package com.weldaza.fma.model

import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.Parcelize

/** The room (resource) a class is held in, in the legacy SOAP API. */
@Parcelize
class Resource(var id: Int? = null, var name: String? = null) : Parcelable, Serializable
