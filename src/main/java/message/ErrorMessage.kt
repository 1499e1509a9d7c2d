package message

import androidx.annotation.StringRes

/** The message an empty / error screen shows instead of its content, and whether it offers to try again. */
data class ErrorMessage(@StringRes val message: Int, val isDataClear: Boolean = false, val showRetry: Boolean = false) {
    constructor(@StringRes errorMessageId: Int, showButton: Boolean) : this(errorMessageId, showRetry = showButton)

    val errorMessageId: Int get() = message

    val showButton: Boolean get() = showRetry
}
