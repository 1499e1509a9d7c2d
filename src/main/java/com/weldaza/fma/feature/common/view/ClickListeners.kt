package com.weldaza.fma.feature.common.view

import android.os.SystemClock
import android.view.View

/** Runs [action] on a click, but not for a click that follows the last one within half a second (a double tap). */
fun View.setDebouncedClickListener(action: (View) -> Unit) {
    var lastClick: Long? = null
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (lastClick.let { it == null || now - it >= 500 }) {
            lastClick = now
            action(view)
        }
    }
}
