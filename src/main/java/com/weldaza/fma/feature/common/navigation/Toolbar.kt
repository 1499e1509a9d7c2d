package com.weldaza.fma.feature.common.navigation

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavController

/** Gives [toolbar] a back arrow that goes up in [navController], or closes [activity] at the top of its graph. */
fun setupToolbar(toolbar: Toolbar, navController: NavController, activity: Activity?) {
    toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
    toolbar.setNavigationOnClickListener {
        if (!navController.navigateUp()) activity?.finish()
    }
}

/** Gives [toolbar] of a screen shown over another a close icon that goes up in [navController], or closes [activity]. */
fun setupModalToolbar(toolbar: Toolbar, navController: NavController, activity: Activity?) {
    toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_clear_material)
    toolbar.setNavigationOnClickListener {
        if (!navController.navigateUp()) activity?.finish()
    }
}

/** Gives [toolbar] a close icon that runs [onClick]. */
fun setupNavigation(toolbar: Toolbar, onClick: android.view.View.OnClickListener) {
    toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_clear_material)
    toolbar.setNavigationOnClickListener(onClick)
}
