package com.weldaza.fma.model

import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.Parcelize

/** The user's place on a class's waitlist. */
@Parcelize
class WaitlistEntry(val ID: Long? = null, val position: Int? = null) : Parcelable, Serializable
