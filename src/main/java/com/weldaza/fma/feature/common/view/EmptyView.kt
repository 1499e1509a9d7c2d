/*
 * Extension functions that fill one shared empty-state layout binding in three modes: a plain
 * message, a message with an optional action button, or an error with a refresh button. Each tints
 * its icon with the same neutral colour, hides a blank sub-header and sets the visibility of both
 * buttons, so a reused binding carries no button state over from an earlier mode.
 */
package com.weldaza.fma.feature.common.view

import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.weldaza.infinitefitnesspeninsula.R
import app.binding.EmptyLayoutBinding
import app.ui.util.getTintedDrawable
import ui.tintAll

fun EmptyLayoutBinding.bindEmptyMessage(header: String, subHeader: String, @DrawableRes iconResource: Int) {
    val drawable = root.context.getTintedDrawable(
        ContextCompat.getColor(root.context, R.color.bma_neutral_2),
        iconResource,
    )
    emptyActionButton.visibility = View.GONE
    emptyIcon.setImageDrawable(drawable)
    emptyHeader.text = header
    // A blank sub-header such as "  " is hidden, but its text is still assigned on the next line.
    emptySubHeader.visibility = if (subHeader.isNotBlank()) View.VISIBLE else View.GONE
    emptySubHeader.text = subHeader
    refreshButton.visibility = View.GONE
}

fun EmptyLayoutBinding.bindEmptyMessageWithAction(
    header: String,
    subHeader: String,
    @DrawableRes iconResource: Int,
    buttonActionText: String? = null,
    buttonAction: ((View) -> Unit)? = null,
) {
    val drawable = root.context.getTintedDrawable(
        ContextCompat.getColor(root.context, R.color.bma_neutral_2),
        iconResource,
    )
    // The button shows only when an action is given, so buttonActionText with a null action leaves
    // it hidden; the listener below is set either way and does nothing when the action is null.
    emptyActionButton.visibility = if (buttonAction != null) View.VISIBLE else View.GONE
    emptyActionButton.text = buttonActionText
    emptyActionButton.setDebouncedClickListener { buttonAction?.invoke(it) }
    emptyIcon.setImageDrawable(drawable)
    emptyHeader.text = header
    emptySubHeader.visibility = if (subHeader.isNotBlank()) View.VISIBLE else View.GONE
    emptySubHeader.text = subHeader
    refreshButton.visibility = View.GONE
}
fun EmptyLayoutBinding.bindErrorMessage(header: String, subHeader: String, refreshAction: (View) -> Unit) {
    val drawable = root.context.getTintedDrawable(
        ContextCompat.getColor(root.context, R.color.bma_neutral_2),
        R.drawable.ic_error,
    )
    emptyIcon.setImageDrawable(drawable)
    emptyHeader.text = header
    emptySubHeader.visibility = if (subHeader.isNotBlank()) View.VISIBLE else View.GONE
    emptySubHeader.text = subHeader
    emptyActionButton.visibility = View.GONE
    refreshButton.visibility = View.VISIBLE
    // The refresh button's compound drawables take the brand secondary theme colour, not the
    // neutral colour used for the icon.
    refreshButton.compoundDrawables.tintAll(
        root.context,
        R.attr.brandColorSecondary,
    )
    refreshButton.setDebouncedClickListener { refreshAction(it) }
}
