/*
 * Lazily resolves the FrictionlessLoginEnabled dependency. Each invoke looks up the Koin scope for
 * the stored component and fetches that type with the optional qualifier and parameter supplier,
 * returning it untyped as Any.
 */
package com.weldaza.fma.feature.login

import android.content.ComponentCallbacks
import com.weldaza.fma.feature.authentication.domain.interactor.FrictionlessLoginEnabled
import koincontext.KoinContextProvider
import qualifiers.Qualifier

class LoginFragmentSpecialInlinedInjectDefaultClosure(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> Any)?,
) : () -> Any {
    override fun invoke(): Any {
        return KoinContextProvider.scopeOf(callbacks).get(
            FrictionlessLoginEnabled::class,
            qualifier,
            parameters
        )
    }
}
