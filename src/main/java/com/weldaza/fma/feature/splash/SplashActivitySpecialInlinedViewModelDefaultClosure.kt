/*
 * Builds a value from the component treated as a ViewModelStoreOwner, plus a
 * SavedStateRegistryOwner when it is one. A component that is not a store owner makes the cast
 * throw.
 */
package com.weldaza.fma.feature.splash

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import rm.a_2

class SplashActivitySpecialInlinedViewModelDefaultClosure(
    private val componentCallbacks: ComponentCallbacks
) : () -> a_2 {
    override fun invoke(): a_2 =
        a_2.c.b(this.componentCallbacks as ViewModelStoreOwner, this.componentCallbacks as? SavedStateRegistryOwner)
}
