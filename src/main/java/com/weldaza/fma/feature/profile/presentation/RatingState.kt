package com.weldaza.fma.feature.profile.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A visit's rating: none yet. */
sealed class RatingState : Parcelable {
    @Parcelize
    data object None : RatingState()
}
