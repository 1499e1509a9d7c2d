/*
 * Applies a global-settings result to the three social sign-in buttons on the login screen. On
 * success, each button's visibility follows its own hidden flag and each button gets a click
 * handler built around the fragment. On error, all three buttons are hidden, and any other
 * Resource value leaves them as they are.
 */
package com.weldaza.fma.feature.login

import androidx.core.view.isGone
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.feature.common.view.setClickListener
import app.binding.LoginBinding
import com.weldaza.fma.model.WapGlobalSettings as Location

internal class LoginFragmentOnViewCreatedClosure1x2(
    private val binding: LoginBinding,
    private val fragment: LoginFragment
) : (Resource<Location>) -> Unit {
    override fun invoke(result: Resource<Location>) {
        if (result is Resource.Success) {
            val location = result.data
            binding.continueWithAppleButton.isGone = location.isAppleLoginHidden()
            binding.continueWithFacebookButton.isGone = location.isFacebookLoginHidden()
            binding.continueWithGoogleButton.isGone = location.isGoogleLoginHidden()

            // Listeners are set on every success, including on buttons that their flag has just
            // hidden.
            binding.continueWithAppleButton.setClickListener(LoginFragmentOnViewCreatedClosure1x2x1(fragment))
            binding.continueWithGoogleButton.setClickListener(LoginFragmentOnViewCreatedClosure1x2x2(fragment))
            binding.continueWithFacebookButton.setClickListener(LoginFragmentOnViewCreatedClosure1x2x3(fragment))
        } else if (result is Resource.Error) {
            binding.continueWithAppleButton.isGone = true
            binding.continueWithFacebookButton.isGone = true
            binding.continueWithGoogleButton.isGone = true
        }
    }
}
