/*
 * Defers producing a BookClassesViewModel2 behind a no-argument function that forwards the
 * captured callbacks, qualifier, owner producer and parameters on each invoke. It matches Closure2
 * except for the requested class.
 */
package com.weldaza.fma.feature.book.appointment

import android.content.ComponentCallbacks
import com.weldaza.fma.feature.common.composables.BookClassesViewModel2

class AppointmentBookableItemsFragmentSpecialInlinedViewModelDefaultClosure4(
    private val callbacks: ComponentCallbacks,
    private val qualifier: bn.a_2?,
    private val owner: () -> rm.a_2,
    private val parameters: (() -> Any?)?
) : () -> BookClassesViewModel2 {
    override fun invoke(): BookClassesViewModel2 {
        return org.koin.androidx.viewmodel.ext.android.a_2.a(
            callbacks, qualifier, BookClassesViewModel2::class, owner, parameters
        )
    }
}
