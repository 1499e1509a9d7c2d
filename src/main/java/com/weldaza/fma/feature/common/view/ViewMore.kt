package com.weldaza.fma.feature.common.view

import android.widget.TextView
import androidx.lifecycle.LifecycleOwner

private const val COLLAPSED_LINES = 4

/** Long text shows its first lines only; a tap shows all of it, another tap folds it again. */
fun setupViewMore(textView: TextView, lifecycleOwner: LifecycleOwner) {
    textView.maxLines = COLLAPSED_LINES
    textView.setOnClickListener {
        textView.maxLines = if (textView.maxLines == COLLAPSED_LINES) Int.MAX_VALUE else COLLAPSED_LINES
    }
}
