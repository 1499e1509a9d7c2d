/*
 * Handles the outcome of a profile save. Each result first animates the loading overlay away. A
 * Success sets RESULT_OK on the hosting activity and finishes it, an Error shows an OK-only
 * message dialog through the navigation helper, and any other result does nothing more.
 */
package com.weldaza.fma.feature.profile

import android.app.Activity
import androidx.navigation.fragment.findNavController
import app.binding.EditProfileBinding
import com.weldaza.fma.core.functional.Resource2
import com.weldaza.fma.feature.common.view.updateConstraintsAnimated
import com.weldaza.fma.feature.navigation.NavigationHelper
import com.weldaza.fma.feature.profile.domain.ClientProfile
import com.weldaza.infinitefitnesspeninsula.R

internal class ProfileUpdateResultHandler(
    private val binding: EditProfileBinding,
    private val fragment: EditProfileFragment,
) : (Resource2<ClientProfile>) -> Unit {
    override fun invoke(updateResult: Resource2<ClientProfile>) {
        // This runs before the branch, so any result that reaches this handler removes the overlay
        // that was shown during the save.
        binding.root.updateConstraintsAnimated(HideLoadingOverlay(binding))
        when (updateResult) {
            is Resource2.Success -> {
                // If the fragment has no activity, activity is null and neither the result nor
                // finish is applied.
                fragment.activity?.run {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }

            is Resource2.Error -> {
                NavigationHelper.showMessageDialog(
                    navController = fragment.findNavController(),
                    title = null,
                    message = fragment.getString(R.string.profile_updatemyinfo_error_updating, ""),
                    positiveText = fragment.getString(android.R.string.ok),
                    negativeText = null,
                    positiveFunction = null,
                )
            }

            else -> Unit
        }
    }
}
