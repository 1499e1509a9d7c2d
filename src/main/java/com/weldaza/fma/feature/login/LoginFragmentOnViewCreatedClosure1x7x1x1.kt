/*
 * Deferred action that, when invoked, asks the fragment to show its error state inside the
 * binding's message layout.
 */
package com.weldaza.fma.feature.login

import app.binding.LoginBinding

internal class LoginFragmentOnViewCreatedClosure1x7x1x1(
    private val fragment: LoginFragment,
    private val binding: LoginBinding
) : () -> Unit {
    override fun invoke() {
        fragment.showErrorState(binding, binding.messageLayout)
    }
}
