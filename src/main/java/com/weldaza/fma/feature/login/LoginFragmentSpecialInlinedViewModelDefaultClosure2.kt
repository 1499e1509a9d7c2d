/*
 * Supplies the LoginViewModel on demand by handing the component, the optional qualifier, the
 * LoginViewModel class, the locator supplier and the optional parameters to a_2.a. The locator
 * supplier is passed along without being called here.
 */
package com.weldaza.fma.feature.login

import android.content.ComponentCallbacks
import org.koin.androidx.viewmodel.ext.android.a_2
import qualifiers.Qualifier
import viewmodellocator.KoinViewModelLocator

class LoginFragmentSpecialInlinedViewModelDefaultClosure2(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: () -> KoinViewModelLocator,
    private val parameters: (() -> Any)?,
) : () -> LoginViewModel {
    override fun invoke(): LoginViewModel {
        return a_2.a(
            callbacks,
            qualifier,
            LoginViewModel::class,
            owner,
            parameters
        )
    }
}
