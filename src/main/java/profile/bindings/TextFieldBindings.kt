/*
 * Applies a TextField's visibility, enabled state and error to its TextInputLayout, then passes
 * the text watcher and the field's value to the edit text.
 */
package profile.bindings

import android.text.TextWatcher
import com.weldaza.fma.feature.common.view.setTextWatcher
import com.weldaza.fma.feature.profile.presentation.TextField
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import android.view.View

/**
 * Bind [TextField] type to widgets on views.
 *
 * @see TextField
 */
internal fun TextField.bindTextField(
    layout: TextInputLayout,
    input: TextInputEditText,
    textWatcher: TextWatcher
) {
    // GONE rather than INVISIBLE, so a hidden field frees its layout space.
    layout.visibility = when (isVisible) {
        true -> View.VISIBLE
        else -> View.GONE
    }
    layout.isEnabled = isEnabled
    layout.error = error
    input.setTextWatcher(textWatcher, value)
}
