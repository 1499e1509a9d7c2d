package com.weldaza.fma.feature.book.appointment

import androidx.lifecycle.Observer

/** An [Observer] of [onChanged]. */
internal fun <T> LiveDataObserver(onChanged: (T) -> Unit): Observer<T> = Observer(onChanged)
