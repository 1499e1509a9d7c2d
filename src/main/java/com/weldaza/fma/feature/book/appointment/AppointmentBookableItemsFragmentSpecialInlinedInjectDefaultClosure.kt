/*
 * Resolves an IsAppointmentDetailV2Enabled instance from the Koin container tied to the given
 * ComponentCallbacks each time it is invoked, passing the optional qualifier and parameters
 * through to get unchanged.
 */
package com.weldaza.fma.feature.book.appointment

import android.content.ComponentCallbacks
import com.weldaza.fma.feature.book.domain.interactor.IsAppointmentDetailV2Enabled
import koin.KoinContextProvider
import qualifier.Qualifier

class AppointmentBookableItemsFragmentSpecialInlinedInjectDefaultClosure(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> Any?)?,
) : () -> Any? {
    override fun invoke(): Any? = KoinContextProvider.getKoin(callbacks).get(IsAppointmentDetailV2Enabled::class, qualifier, parameters)
}
