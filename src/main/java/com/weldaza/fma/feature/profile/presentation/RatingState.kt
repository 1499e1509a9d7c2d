package com.weldaza.fma.feature.profile.presentation

import android.os.Parcelable
import app.model.RatingEntity
import kotlinx.parcelize.Parcelize

/** A visit's rating: none yet, the user's review, not reviewed yet, or not open to reviews. */
sealed class RatingState : Parcelable {
    /**
     * Each state is Parcelable so it can travel in a Bundle; the objects carry no fields.
     */
    @Parcelize
    data object None : RatingState()

    @Parcelize
    data class Rated(val rating: RatingEntity) : RatingState()

    @Parcelize
    data object Unrated : RatingState()

    @Parcelize
    data object NotEligible : RatingState()
}
