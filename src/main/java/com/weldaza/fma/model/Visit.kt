package com.weldaza.fma.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A booked visit that the check-in alarm hands to the app.
 */
@Parcelize
class Visit : Parcelable
