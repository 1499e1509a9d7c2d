package com.weldaza.fma.feature.navigation

import androidx.core.os.bundleOf
import androidx.navigation.NavController
import com.weldaza.fma.feature.profile.CallToCompleteProfileFragment
import com.weldaza.infinitefitnesspeninsula.R

/** Opens the dialogs and screens that ask the user to finish their client profile or billing info. */
object NavigationHelper {
    /** The update-info dialog; its answer comes back as the fragment result [requestKey] (see [UpdateInfoDialogFragment]). */
    fun showUpdateInfoDialog(
        navController: NavController,
        title: String,
        message: String,
        positiveButton: String,
        negativeButton: String,
        requestKey: String,
    ) {
        navController.navigate(
            R.id.updateInfoDialog,
            bundleOf(
                UpdateInfoDialogFragment.TITLE to title,
                UpdateInfoDialogFragment.MESSAGE to message,
                UpdateInfoDialogFragment.POSITIVE to positiveButton,
                UpdateInfoDialogFragment.NEGATIVE to negativeButton,
                UpdateInfoDialogFragment.REQUEST_KEY to requestKey,
            ),
        )
    }

    /** The screen that asks for the profile fields the studio requires before [action]. */
    fun showCallToCompleteProfile(
        navController: NavController,
        missingFields: List<String>,
        fieldValues: Map<String, String>,
        action: CallToCompleteProfileFragment.Action,
    ) {
        navController.navigate(
            R.id.callToCompleteProfile,
            bundleOf(
                CallToCompleteProfileFragment.MISSING_FIELDS to ArrayList(missingFields),
                CallToCompleteProfileFragment.ACTION to action.name,
            ),
        )
    }
}
