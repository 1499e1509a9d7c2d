/*
 * Sets the toolbar title from its arguments, starts sign-in once, and reacts to each
 * ThirdPartyAuthState from the ViewModel. Success opens the main screen and finishes the activity,
 * and Cancelled navigates up. Error opens the error dialog with this fragment's arguments so that
 * it can retry.
 */
package com.weldaza.fma.feature.login

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import auth2.ThirdPartyAuthState
import com.mindbodyonline.connect.utils.OpenIdProvider
import com.weldaza.fma.util.NavigationActivityHelper
import com.weldaza.infinitefitnesspeninsula.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Signs in with the provider of its arguments (openIdProvider, title); on success the main screen, on failure the error dialog. */
class ThirdPartyAuthFragment : Fragment(R.layout.fragment_third_party_auth) {

    private val viewModel: ThirdPartyAuthViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.requireViewById<Toolbar>(view, R.id.toolbar).title = requireArguments().getString("title")
        // The ViewModel outlives view re-creation and signIn leaves Idle at once, so sign-in
        // starts only on the first view.
        if (viewModel.state.value == ThirdPartyAuthState.Idle) {
            viewModel.signIn(requireArguments().getSerializable("openIdProvider") as OpenIdProvider, requireActivity().activityResultRegistry)
        }
        viewModel.state.observe(viewLifecycleOwner) { state ->
            ViewCompat.requireViewById<View>(view, R.id.progress).isVisible = state == ThirdPartyAuthState.AwaitingAuthToken
            when (state) {
                ThirdPartyAuthState.Success -> {
                    NavigationActivityHelper.navigateToHome(requireActivity())
                    requireActivity().finish()
                }
                // Cancelling returns to the previous screen without showing the error dialog.
                ThirdPartyAuthState.Cancelled -> findNavController().navigateUp()
                is ThirdPartyAuthState.Error -> findNavController().navigate(
                    ThirdPartyAuthDirections.toThirdPartyAuthErrorDialog(
                        R.string.third_party_auth_error_title, R.string.third_party_auth_error_message, requireArguments(),
                    )
                )
                else -> Unit
            }
        }
    }
}
