/*
 * Casts a ComponentCallbacks to both owner types and passes them to rm.a_2.c.b.
 */
package com.weldaza.fma.feature.book.appointment

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner

class AppointmentBookableItemsFragmentSpecialInlinedViewModelDefaultClosure3(
    private val callbacks: ComponentCallbacks
) : () -> rm.a_2 {
    override fun invoke(): rm.a_2 {
        // Safe cast, so null is passed when callbacks is not a SavedStateRegistryOwner.
        val registryOwner = callbacks as? SavedStateRegistryOwner
        // This plain cast throws ClassCastException when callbacks is not a ViewModelStoreOwner.
        val activity = callbacks as ViewModelStoreOwner
        return rm.a_2.c.b(activity, registryOwner)
    }
}
