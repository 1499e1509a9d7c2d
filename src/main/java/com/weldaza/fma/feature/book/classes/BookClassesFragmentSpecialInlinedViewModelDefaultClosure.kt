/*
 * Calls a_2.c.b with the callbacks object twice: a hard cast to ViewModelStoreOwner that throws
 * ClassCastException if it is not one, and a safe cast to SavedStateRegistryOwner that gives null
 * instead.
 */
package com.weldaza.fma.feature.book.classes

import android.content.ComponentCallbacks

import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner

import rm.a_2

class BookClassesFragmentSpecialInlinedViewModelDefaultClosure(private val callbacks: ComponentCallbacks) : () -> a_2 {
    override fun invoke(): a_2 =
        a_2.c.b(
            callbacks as ViewModelStoreOwner,
            callbacks as? SavedStateRegistryOwner,
        )
}
