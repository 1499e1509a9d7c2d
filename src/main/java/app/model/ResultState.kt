package app.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A visit's details as far as they are known: none yet. */
sealed class ResultState : Parcelable {
    @Parcelize
    data object Empty : ResultState()
}
