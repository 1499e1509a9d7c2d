/*
 * Wraps the call that yields an AppointmentBookableTimesViewModel in a no-argument function, so
 * the caller decides when it runs. Nothing is cached here, and each invoke repeats the call with
 * the same captured values.
 */
package com.weldaza.fma.feature.book.appointment

import androidx.savedstate.SavedStateRegistryOwner
import com.weldaza.fma.feature.book.appointment.presentation.viewmodel.AppointmentBookableTimesViewModel
import org.koin.androidx.viewmodel.ext.android.SavedStateRegistryOwnerExtKt

class AppointmentBookableItemsFragmentSpecialInlinedStateViewModelDefaultClosure(
    private val owner: SavedStateRegistryOwner,
    private val qualifier: bn.a_2?,
    private val state: () -> Any?,
    private val parameters: (() -> Any?)?
) : () -> AppointmentBookableTimesViewModel {

    override fun invoke(): AppointmentBookableTimesViewModel {
        // Arguments go in the order owner, qualifier, state producer, requested class, parameters,
        // and the result is returned unchanged.
        return SavedStateRegistryOwnerExtKt.a(
            owner, qualifier, state,
            AppointmentBookableTimesViewModel::class, parameters
        )
    }

}
