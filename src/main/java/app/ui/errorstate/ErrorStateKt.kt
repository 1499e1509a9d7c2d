/*
 * Provides extension functions that fill an ErrorStateBinding message box. showThrowable chooses
 * network or generic string resources, and showErrorRes resolves them through the root view's
 * context. showError then styles the box through applyMessageStyle and sets the header and
 * sub-header text. A sub-header action makes the sub-header underlined and clickable. Without an
 * action, the listener and underline are cleared, so a reused binding loses its earlier click
 * state.
 */
package app.ui.errorstate

import android.graphics.Paint
import android.graphics.PorterDuff
import android.view.View

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import app.binding.ErrorStateBinding

import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.feature.common.view.setClickAction
import com.weldaza.infinitefitnesspeninsula.R

fun ErrorStateBinding.showErrorRes(
    @StringRes errorTitle: Int,
    @StringRes errorMessage: Int,
    isError: Boolean = true,
    subHeaderAction: ((View) -> Unit)? = null,
) {
    // With defaults, the box is styled as an error and has no sub-header action.
    val title = root.context.getString(errorTitle)
    val message = root.context.getString(errorMessage)
    showError(title, message, isError, subHeaderAction)
}

fun ErrorStateBinding.showError(
    errorTitle: String,
    errorMessage: String,
    isError: Boolean,
    subHeaderAction: ((View) -> Unit)?,
) {
    applyMessageStyle(show = true, isError = isError)
    messageHeader.text = errorTitle
    messageSubHeader.text = errorMessage
    if (subHeaderAction != null) {
        // OR sets only the underline bit and keeps every other paint flag.
        messageSubHeader.paintFlags = messageSubHeader.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        messageSubHeader.setClickAction(subHeaderAction)
    } else {
        messageSubHeader.setOnClickListener(null)
        // AND with the inverted bit clears only the underline, so bold or strike flags survive.
        messageSubHeader.paintFlags = messageSubHeader.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
    }
}

fun ErrorStateBinding.showThrowable(throwable: Throwable) {
    // A NoNetworkException, or any subclass of it, gets the network-unavailable text. Every other
    // throwable gets the generic text, styled as an error with no action.
    if (throwable is NoNetworkException) {
        showErrorRes(
            R.string.generic_error_message_network_unavailable_header,
            R.string.generic_error_message_network_unavailable_sub_header,
        )
    } else {
        showErrorRes(
            R.string.generic_error_message_header,
            R.string.generic_error_message_sub_header,
        )
    }
}

fun ErrorStateBinding.applyMessageStyle(show: Boolean, isError: Boolean = true) {
    messageLayout.isVisible = show
    // When hiding, only visibility changes, and the previous background, icon and tint stay in
    // place.
    if (show) {
        messageLayout.setBackgroundResource(
            if (isError) R.drawable.message_box_error else R.drawable.message_box_info
        )
        messageIcon.setImageResource(
            if (isError) R.drawable.ic_error else R.drawable.ic_info
        )
        // SRC_ATOP tints only the icon's drawn pixels, using bma_error for errors and blue for
        // info.
        messageIcon.setColorFilter(
            ContextCompat.getColor(
                messageIcon.context,
                if (isError) R.color.bma_error else R.color.blue
            ),
            PorterDuff.Mode.SRC_ATOP,
        )
    }
}
