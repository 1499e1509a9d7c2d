/*
 * Wires the sign-in form to LoginViewModel: the button validates both fields, shows any errors and
 * starts the login, and a single observer of loginResult decides what follows. Success with
 * AUTHORIZATION_SUCCESS leaves for the main screen and finishes the activity. An error whose
 * reason is EMAIL_NOT_VERIFIED resends the verification e-mail and shows the dialog, and any other
 * error shows its detail or a generic message. The create-account button and the global-settings
 * observer are set up in between.
 */
package com.weldaza.fma.feature.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.binding.LoginBinding
import com.weldaza.fma.core.data.remote.exception.LoginAttemptException
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.feature.authentication.CheckYourEmailDialogFragment
import com.weldaza.fma.feature.login.domain.interactor.result.LoginValidationResult
import com.weldaza.fma.util.NavigationActivityHelper
import com.weldaza.infinitefitnesspeninsula.R
import com.mindbodyonline.connect.utils.OpenIdProvider
import credentials.CredentialsManager
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Sign-in with e-mail and password: on success the user goes on to the main screen; an unverified e-mail gets the
 * verification e-mail again and [CheckYourEmailDialogFragment]. The providers the owner does not hide lead to third-party
 * sign-in; create account, where the studio's settings allow it, leads to its landing screen.
 */
class LoginFragment : Fragment(R.layout.login) {

    private val viewModel: LoginViewModel by viewModel()
    private val credentialsManager: CredentialsManager by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = LoginBinding.bind(view)
        // Pre-fills the e-mail only when the arguments carry userEmail.
        arguments?.getString("userEmail")?.let(binding.email::setText)
        binding.signInButton.setOnClickListener {
            val username = binding.email.text.toString()
            val password = binding.password.text.toString()
            // Field errors are shown, but login is called whatever the validation found. A null
            // first failure clears the field's error.
            binding.email.error = viewModel.validateUsername(username).firstOrNull()?.let { getString(R.string.error_username_presence) }
            binding.password.error = viewModel.validatePassword(password).firstOrNull()?.let { getString(R.string.error_password_presence) }
            // Hides the last attempt's message before the new attempt starts.
            binding.messageLayout.isVisible = false
            viewModel.login(username, password)
        }
        binding.forgotPasswordButton.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, viewModel.forgotPasswordUri))
        }
        viewModel.globalSettings.observe(viewLifecycleOwner, ObserverAdapter(LoginFragmentOnViewCreatedClosure1x2(binding, this)))
        // Read once at view creation. The button is hidden when the studio settings are absent.
        binding.createAccountButton.isVisible = credentialsManager.gymSettings?.enableCreateAccount == true
        binding.createAccountButton.setOnClickListener {
            findNavController().navigate(LoginDirections.toCreateAccountLanding())
        }
        viewModel.loginResult.observe(viewLifecycleOwner) { result ->
            binding.signInButton.isEnabled = result !is Resource.Loading
            if (result is Resource.Success && result.data == LoginValidationResult.AUTHORIZATION_SUCCESS) {
                NavigationActivityHelper.navigateToHome(requireActivity())
                // Finishing the activity keeps back from returning to the sign-in screen.
                requireActivity().finish()
            } else if (result is Resource.Error) {
                // Errors that are not LoginAttemptException leave exception null and fall through
                // to the generic message.
                val exception = result.exception as? LoginAttemptException
                if (exception?.reason() == EMAIL_NOT_VERIFIED) {
                    // Uses the field's text as it stands when the result arrives.
                    val email = binding.email.text.toString()
                    viewModel.sendVerificationEmail(email)
                    CheckYourEmailDialogFragment.newInstance(email).show(childFragmentManager, null)
                } else {
                    binding.message.text = exception?.detail ?: getString(R.string.generic_error_message)
                    LoginFragmentOnViewCreatedClosure1x7x1x1(this, binding).invoke()
                }
            }
        }
    }

    /**
     * Internal so that the click closures can start a provider's sign-in, titled with
     * sign_in_title.
     */
    internal fun navigateToThirdPartyAuth(openIdProvider: OpenIdProvider) {
        findNavController().navigate(LoginDirections.toThirdPartyAuth(openIdProvider, getString(R.string.sign_in_title)))
    }

    /**
     * Shows the view only while the message has text.
     */
    fun showErrorState(binding: LoginBinding, view: View) {
        view.isVisible = binding.message.text.isNotEmpty()
    }

    private companion object {
        /** The identity server's type of a refused sign-in whose e-mail address is not verified yet. */
        const val EMAIL_NOT_VERIFIED = "EmailNotVerified"
    }
}
