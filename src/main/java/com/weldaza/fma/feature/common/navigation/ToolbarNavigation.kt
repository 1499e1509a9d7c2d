package com.weldaza.fma.feature.common.navigation

import androidx.appcompat.widget.Toolbar

fun Toolbar.setNavigationClickListener(listener: (android.view.View) -> Unit) = setNavigationOnClickListener(listener)

/** Runs [onClick] when the toolbar's navigation (up) button is pressed. */
fun setNavigationOnClick(toolbar: Toolbar, onClick: () -> Unit) = toolbar.setNavigationOnClickListener { onClick() }

/** Shows the up button on [toolbar] and goes back in [navController] (else finishes [activity]) when it is pressed. */
fun setupNavigation(toolbar: Toolbar, navController: androidx.navigation.NavController, activity: android.app.Activity?) {
    toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
    toolbar.setNavigationOnClickListener { if (!navController.popBackStack()) activity?.finish() }
}

/** Shows a close button on [toolbar] that goes back in [navController] (else finishes [activity]). */
fun setupWithCloseButton(toolbar: Toolbar, navController: androidx.navigation.NavController, activity: android.app.Activity?) {
    setupNavigation(toolbar, navController, activity)
    toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_clear_material)
}
