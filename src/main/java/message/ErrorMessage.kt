package message

import androidx.annotation.StringRes

/** A message an empty screen shows instead of its content, maybe with a retry button. */
data class ErrorMessage(@StringRes val resId: Int, val showRetry: Boolean)
