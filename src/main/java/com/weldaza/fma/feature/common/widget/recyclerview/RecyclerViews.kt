package com.weldaza.fma.feature.common.widget.recyclerview

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView

/** This list's adapter of type [type], also when it is one of the adapters of a [ConcatAdapter]. */
fun <T : RecyclerView.Adapter<*>> RecyclerView.getAdapter(type: Class<T>): T? {
    val adapters = (adapter as? ConcatAdapter)?.adapters ?: listOfNotNull(adapter)
    return adapters.firstOrNull { type.isInstance(it) }?.let(type::cast)
}
