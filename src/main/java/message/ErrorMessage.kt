package message

import androidx.annotation.StringRes

/** The message an empty screen shows instead of its content, and whether it offers to retry. */
data class ErrorMessage(@StringRes val message: Int, val isDataClear: Boolean = false, val showRetry: Boolean = false)
