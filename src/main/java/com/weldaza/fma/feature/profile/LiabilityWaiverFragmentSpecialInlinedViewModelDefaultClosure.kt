/*
 * Wraps a component in a no-argument function that, when invoked, builds an a_2 from the
 * component's store and saved-state owners.
 */
package com.weldaza.fma.feature.profile

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import rm.a_2

class LiabilityWaiverFragmentSpecialInlinedViewModelDefaultClosure(private val component: ComponentCallbacks) : () -> a_2 {
    override fun invoke(): a_2 {
        // The hard cast throws ClassCastException unless the component is a ViewModelStoreOwner,
        // while the safe cast passes null instead.
        return a_2.c.b(
            component as ViewModelStoreOwner,
            component as? SavedStateRegistryOwner,
        )
    }
}
