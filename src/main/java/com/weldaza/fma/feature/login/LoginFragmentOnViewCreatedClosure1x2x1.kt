/*
 * A click listener that starts Apple sign-in through the LoginFragment it holds.
 */
package com.weldaza.fma.feature.login

import android.view.View
import com.mindbodyonline.connect.utils.OpenIdProvider

internal class LoginFragmentOnViewCreatedClosure1x2x1(private val fragment: LoginFragment) : (View) -> Unit {
    override fun invoke(view: View) = fragment.navigateToThirdPartyAuth(OpenIdProvider.APPLE)
}
