/*
 * Defers producing an AppointmentFilterViewModel behind a no-argument function that forwards the
 * captured callbacks, qualifier, owner producer and parameters on each invoke.
 */
package com.weldaza.fma.feature.book.appointment

import android.content.ComponentCallbacks
import com.weldaza.fma.feature.book.appointment.presentation.viewmodel.AppointmentFilterViewModel

class AppointmentBookableItemsFragmentSpecialInlinedViewModelDefaultClosure2(
    private val callbacks: ComponentCallbacks,
    private val qualifier: bn.a_2?,
    private val owner: () -> rm.a_2,
    private val parameters: (() -> Any?)?
) : () -> AppointmentFilterViewModel {
    override fun invoke(): AppointmentFilterViewModel {
        // The owner lambda is passed on without being invoked here; a Closure3 instance has the
        // matching type.
        return org.koin.androidx.viewmodel.ext.android.a_2.a(
            callbacks, qualifier, AppointmentFilterViewModel::class, owner, parameters
        )
    }
}
