package app.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The studio's answer to a review, if any. */
sealed class ResponseState : Parcelable {
    @Parcelize
    data class Present(val info: ResponseInfo) : ResponseState()

    @Parcelize
    object Absent : ResponseState()
}

/** The studio's answer to a review: its [text] and when it was written. */
@Parcelize
data class ResponseInfo(val text: String, val createdDate: String) : Parcelable
