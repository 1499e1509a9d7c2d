/*
 * Applies an OptInField's visibility, enabled state and error to its TextInputLayout, then hands
 * the checkbox its listener together with the field's checked value.
 */
package profile.bindings

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import com.weldaza.fma.feature.common.view.setListener
import com.weldaza.fma.feature.profile.presentation.OptInField
import com.google.android.material.textfield.TextInputLayout

/**
 * Bind [OptInField] type to widgets on views.
 *
 * @see OptInField
 */
internal fun OptInField.bindCheckBoxField(
    layout: TextInputLayout,
    input: CheckBox,
    listener: CompoundButton.OnCheckedChangeListener
) {
    // Hidden fields use GONE, so they take no layout space.
    layout.visibility = when (isVisible) {
        true -> View.VISIBLE
        else -> View.GONE
    }
    layout.isEnabled = isEnabled
    layout.error = error
    input.setListener(listener, isChecked)
}
