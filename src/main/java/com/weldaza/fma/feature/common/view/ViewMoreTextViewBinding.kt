@file:JvmName("ViewMoreTextViewBindingKt")

package com.weldaza.fma.feature.common.view

import android.widget.TextView
import androidx.lifecycle.LifecycleOwner

private const val COLLAPSED_LINES = 4

/** Shows [textView]'s first lines; a tap shows all of it (for as long as [owner]'s view lives). */
fun bindViewMore(textView: TextView, owner: LifecycleOwner) {
    textView.maxLines = COLLAPSED_LINES
    textView.setOnClickListener { textView.maxLines = Int.MAX_VALUE }
}
