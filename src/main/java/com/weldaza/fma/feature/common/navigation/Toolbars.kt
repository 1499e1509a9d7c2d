package com.weldaza.fma.feature.common.navigation

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavController
import androidx.navigation.ui.setupWithNavController

/** A toolbar whose back arrow leaves the screen: back in the graph, or out of the activity at its start. */
fun setupToolbarWithBack(toolbar: Toolbar, navController: NavController, activity: Activity?) {
    toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
    toolbar.setNavigationOnClickListener {
        if (!navController.popBackStack()) activity?.finish()
    }
}

/** A toolbar of a top-level screen, driven by the graph (an up arrow only below its top-level destinations). */
fun setupToolbarWithMenu(toolbar: Toolbar, navController: NavController, activity: Activity?) {
    toolbar.setupWithNavController(navController)
}
