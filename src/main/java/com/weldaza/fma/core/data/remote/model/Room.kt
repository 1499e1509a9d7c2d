package com.weldaza.fma.core.data.remote.model

import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.Parcelize

/** The room a class is held in. */
@Parcelize
data class Room(val id: Int, val name: String?) : Parcelable, Serializable
