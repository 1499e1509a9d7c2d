package com.weldaza.fma.feature.common.widget

import android.widget.AutoCompleteTextView
import android.widget.Filterable

/** Shows all of the adapter's choices again, whatever was typed. */
fun AutoCompleteTextView.clearFilter() {
    (adapter as? Filterable)?.filter?.filter(null)
}
