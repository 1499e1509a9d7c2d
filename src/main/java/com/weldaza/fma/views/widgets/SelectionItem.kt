package com.weldaza.fma.views.widgets

/**
 * An entry of a [SmartSpinner]: its [label], the [value] it stands for (null for the hint) and the entries the next
 * spinner offers once it is chosen.
 */
class SelectionItem(val label: String, val value: Any?, val children: List<SelectionItem> = emptyList()) {
    override fun toString() = label
}
