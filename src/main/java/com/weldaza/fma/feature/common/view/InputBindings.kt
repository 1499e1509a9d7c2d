package com.weldaza.fma.feature.common.view

import android.text.TextWatcher
import android.widget.CompoundButton
import android.widget.EditText

/** Shows [value] without telling [textWatcher], which then hears the user's typing again. */
fun EditText.setTextWatcher(textWatcher: TextWatcher, value: String) {
    removeTextChangedListener(textWatcher)
    if (text?.toString() != value) setText(value)
    addTextChangedListener(textWatcher)
}

/** Shows [checked] without telling [listener], which then hears the user's taps again. */
fun CompoundButton.setListener(listener: CompoundButton.OnCheckedChangeListener, checked: Boolean) {
    setOnCheckedChangeListener(null)
    isChecked = checked
    setOnCheckedChangeListener(listener)
}
