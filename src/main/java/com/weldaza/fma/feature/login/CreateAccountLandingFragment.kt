/*
 * Shows the create-account landing screen and sends the user on to third-party sign-up or to
 * sign-in. All wiring happens in onViewCreated, so each listener and observer belongs to the
 * current view. It binds the inflated layout, sets the toolbar title and back action, and observes
 * the view model's provider settings to decide which of the Apple, Google and Facebook buttons
 * stay visible. Each provider button navigates to third-party auth with its provider, and the
 * underlined sign-in link navigates to login.
 */
package com.weldaza.fma.feature.login

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.weldaza.fma.core.compose.theme.BmaTheme
import com.weldaza.fma.core.functional.Resource2
import com.weldaza.fma.feature.common.navigation.setNavigationClickListener
import com.weldaza.fma.feature.common.view.setClickListener
import com.weldaza.infinitefitnesspeninsula.R
import com.mindbodyonline.connect.utils.OpenIdProvider
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import app.binding.FragmentCreateAccountLandingBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

@Instrumented
class CreateAccountLandingFragment : Fragment(R.layout.fragment_create_account_landing),
    TraceFieldInterface {

    val viewModel: LoginRoutingViewModel by viewModel()

    // Required by TraceFieldInterface; the trace is not kept here
    override fun _nr_setTrace(trace: Trace?) {
    }

    /*
     * Lifecycle
     */

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binds to the view already inflated from the layout id given to the Fragment constructor,
        // rather than inflating it a second time.
        val binding = FragmentCreateAccountLandingBinding.bind(view)

        binding.toolbarLayout.toolbar.let { toolbar ->
            toolbar.title = getString(R.string.create_account)
            toolbar.setNavigationClickListener {
                // Finishes the hosting activity rather than popping the navigation back stack.
                activity?.finish()
            }
        }

        // Observed with viewLifecycleOwner so that updates stop once the view is destroyed and
        // never reach a stale binding; any state other than Success or Error leaves visibility as
        // it was.
        viewModel.providerSettings().observe(viewLifecycleOwner, ObserverAdapter {
            when (it) {
                is Resource2.Success -> {
                    // A provider that is already connected hides its button, so only unconnected
                    // providers are offered.
                    binding.continueWithAppleButton.isGone = it.data.isAppleConnected
                    binding.continueWithFacebookButton.isGone = it.data.isFacebookConnected
                    binding.continueWithGoogleButton.isGone = it.data.isGoogleConnected
                }
                is Resource2.Error -> {
                    // When the settings fail to load, none of the third-party options is shown.
                    binding.continueWithAppleButton.isGone = true
                    binding.continueWithFacebookButton.isGone = true
                    binding.continueWithGoogleButton.isGone = true
                }
                else -> Unit
            }
        })

        binding.composeView.setContent {
            BmaTheme(CreateAccountLandingFragmentOnViewCreatedClosure1x3x1(this@CreateAccountLandingFragment))
        }

        binding.continueWithAppleButton.setClickListener {
            navigateToSignUp(OpenIdProvider.APPLE)
        }
        binding.continueWithGoogleButton.setClickListener {
            navigateToSignUp(OpenIdProvider.GOOGLE)
        }
        binding.continueWithFacebookButton.setClickListener {
            navigateToSignUp(OpenIdProvider.FACEBOOK)
        }

        binding.signInLink.let {
            // OR-ing keeps the existing paint flags and adds only the underline.
            it.paintFlags = it.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            it.setClickListener {
                findNavController().navigate(CreateAccountLandingDirections.toLogin())
            }
        }
        binding.studioLogo.contentDescription = getString(R.string.studio_logo_narration, getString(R.string.bma_app_name))
    }

    /**
     * Passes the create-account string as the title for the third-party auth destination, along
     * with the chosen provider.
     */
    private fun navigateToSignUp(openIdProvider: OpenIdProvider) {
        findNavController().navigate(
            CreateAccountLandingDirections.toThirdPartyAuth(
                openIdProvider,
                getString(R.string.create_account)
            )
        )
    }

}
