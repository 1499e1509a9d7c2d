/*
 * Wraps a Material alert dialog builder so a caller sets a message and a positive and a negative
 * button from string resources, chaining each setter, and then calls show to build and display the
 * dialog.
 */
package alert

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** A message with a positive and a negative button. */
class AlertBuilder(context: Context) {
    private val builder = MaterialAlertDialogBuilder(context)

    /**
     * apply returns this AlertBuilder, not the inner builder, so a chain of calls stays on this
     * type.
     */
    fun setMessage(@StringRes message: Int) = apply { builder.setMessage(message) }

    fun setPositiveButton(@StringRes text: Int, listener: DialogInterface.OnClickListener) = apply { builder.setPositiveButton(text, listener) }

    fun setNegativeButton(@StringRes text: Int, listener: DialogInterface.OnClickListener) = apply { builder.setNegativeButton(text, listener) }

    /**
     * Builds the dialog from everything set so far, displays it and returns it.
     */
    fun show() = builder.show()
}
