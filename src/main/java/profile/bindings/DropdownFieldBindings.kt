/*
 * Pushes dropdown and liability waiver field states onto their views, skipping updates that would
 * repeat what is already shown.
 */
package profile.bindings

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.CompoundButton
import com.google.android.material.textfield.TextInputLayout
import com.weldaza.fma.core.functional.AutoCompleteAdapter
import com.weldaza.fma.feature.common.view.setListener
import com.weldaza.fma.feature.profile.presentation.DropdownFieldState
import com.weldaza.fma.feature.profile.presentation.LiabilityWaiverField

/** Binds a choice field: its choices to [adapter], its text, error and whether it is shown and enabled. */
internal fun <T> DropdownFieldState<T>.bindDropdownField(
    layout: TextInputLayout,
    input: AutoCompleteTextView,
    adapter: AutoCompleteAdapter<T>,
) {
    layout.visibility = if (isVisible) View.VISIBLE else View.GONE
    layout.isEnabled = isEnabled
    layout.error = error
    adapter.setItems(options)
    // The adapter is attached only when it differs, so a rebind doesn't replace an adapter that is
    // already in place.
    if (input.adapter !== adapter) input.setAdapter(adapter)
    // Text is set only when it has changed, and with filtering off, so a rebind doesn't filter the
    // suggestions.
    if (input.text.toString() != text) input.setText(text, false)
}

/** Binds the liability waiver check box. */
internal fun LiabilityWaiverField.bindLiabilityWaiverField(
    layout: TextInputLayout,
    input: CheckBox,
    listener: CompoundButton.OnCheckedChangeListener,
) {
    layout.visibility = if (isVisible) View.VISIBLE else View.GONE
    layout.isEnabled = isEnabled
    // The check box is enabled separately from its layout, so both follow isEnabled.
    input.isEnabled = isEnabled
    layout.error = error
    input.setListener(listener, isChecked)
}
