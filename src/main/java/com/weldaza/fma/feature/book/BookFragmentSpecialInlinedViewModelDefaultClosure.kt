/*
 * Produces an rm.a_2 from the callbacks. The cast to ViewModelStoreOwner throws if the callbacks
 * are not one, and the saved-state argument is null unless they implement SavedStateRegistryOwner.
 */
package com.weldaza.fma.feature.book

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner

public class BookFragmentSpecialInlinedViewModelDefaultClosure(
    private val callbacks: ComponentCallbacks,
) : Function0<rm.a_2> {
    public override fun invoke(): rm.a_2 =
        rm.a_2.c.b(callbacks as ViewModelStoreOwner, callbacks as? SavedStateRegistryOwner)
}
