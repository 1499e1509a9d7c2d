package com.weldaza.fma.feature.navigation

import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import com.weldaza.fma.feature.profile.CallToCompleteProfileFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.weldaza.infinitefitnesspeninsula.R

/** Dialogs the screens show over their navigation host. */
object NavigationHelper {
    /** A message with an OK button (and a second one when [negativeText] is given); [positiveFunction] runs on OK. */
    fun showMessageDialog(
        navController: NavController,
        title: String?,
        message: String,
        positiveText: String,
        negativeText: String?,
        positiveFunction: (() -> Unit)?,
    ) {
        MaterialAlertDialogBuilder(ContextThemeWrapper(navController.context, R.style.FitnessBmaTheme))
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveText) { _, _ -> positiveFunction?.invoke() }
            .apply { if (negativeText != null) setNegativeButton(negativeText, null) }
            .show()
    }

    /**
     * Asks the user to complete their profile: the positive button answers [requestKey] (fragment result, action 3)
     * to [fragment], which opens the form.
     */
    @JvmStatic
    fun showCompleteProfileDialog(
        fragment: Fragment,
        title: String,
        message: String,
        positiveText: String,
        negativeText: String,
        requestKey: String,
    ) {
        MaterialAlertDialogBuilder(fragment.requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveText) { _, _ ->
                fragment.parentFragmentManager.setFragmentResult(requestKey, bundleOf("book.info.dialog.result.action" to 3))
            }
            .setNegativeButton(negativeText, null)
            .show()
    }

    /** Tells the user to call the studio (its phone numbers) to complete their profile before [action]. */
    @JvmStatic
    fun navigateToCallToCompleteProfile(
        fragment: Fragment,
        rawPhone: String?,
        displayPhone: String?,
        action: CallToCompleteProfileFragment.Action,
    ) {
        CallToCompleteProfileFragment.newInstance(rawPhone, displayPhone, action)
            .show(fragment.childFragmentManager, CallToCompleteProfileFragment::class.java.simpleName)
    }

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

    /** Asks the user to call the studio (its phone numbers) to complete their profile before [action]. */
    fun showCallToCompleteProfile(
        navController: NavController,
        rawPhone: String?,
        displayPhone: String?,
        action: CallToCompleteProfileFragment.Action,
    ) {
        navController.navigate(R.id.callToCompleteProfile, CallToCompleteProfileFragment.arguments(rawPhone, displayPhone, action))
    }
}
