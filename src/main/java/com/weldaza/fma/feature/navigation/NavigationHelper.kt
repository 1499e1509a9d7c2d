package com.weldaza.fma.feature.navigation

import androidx.appcompat.view.ContextThemeWrapper
import androidx.navigation.NavController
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
}
