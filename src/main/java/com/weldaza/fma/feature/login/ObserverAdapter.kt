/*
 * Lets a Kotlin function serve as a LiveData Observer for every change.
 */
package com.weldaza.fma.feature.login

import androidx.lifecycle.Observer

/** An [Observer] calling [block]. */
class ObserverAdapter<T>(private val block: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) = block(value)
}
