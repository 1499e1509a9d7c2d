package message

import androidx.annotation.StringRes

/** The message an empty / error screen shows, and whether it offers to try again. */
data class ErrorMessage(@StringRes val errorMessageId: Int, val showButton: Boolean = false)
